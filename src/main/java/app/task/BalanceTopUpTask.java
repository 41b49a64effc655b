package app.task;

import androidx.annotation.Nullable;

import java.math.BigDecimal;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.error.BaseError;
import app.platform.ResultHandler;
import com.brabeto.androidsdk.model.huawei.IssuePaymentResult;

public class BalanceTopUpTask extends BaseTask<IssuePaymentResult> {

    private BigDecimal balance;
    private String reference;
    private BigDecimal fee;
    private String currency;
    private Integer retryCount;

    @Nullable
    @Override
    protected void execute(ResultHandler<IssuePaymentResult> resultHandler, ResultHandler<BaseError> baseErrorResultHandler) {
        // The call order is retryCount, fee, balance, reference, currency, which differs from
        // field order. Fee and balance are both BigDecimal, so a swap still compiles. retryCount
        // is a boxed Integer and stays null unless setRetryCount is called.
        AppBootstrap.getInstance().getPaymentController()
                .balanceTopUp(
                        retryCount,
                        fee,
                        balance,
                        reference,
                        currency,
                        resultHandler,
                        baseErrorResultHandler);
    }

    /**
     * Returns the balance that was set, so code holding the task can read it back.
     */
    public BigDecimal getBalance() {
        return balance;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
