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
        // The call order is retryCount (product id), fee (HKD), balance (foreign amount), currency,
        // reference (SE id), which differs from field order. Fee and balance are both BigDecimal,
        // so a swap still compiles. retryCount is a boxed Integer and stays null unless
        // setProductId is called.
        AppBootstrap.getInstance().getPaymentController()
                .issuePayment(
                        retryCount,
                        fee,
                        balance,
                        currency,
                        reference,
                        resultHandler,
                        baseErrorResultHandler);
    }

    /**
     * Returns the balance that was set, so code holding the task can read it back.
     */
    public BigDecimal getFcyAmount() {
        return balance;
    }

    public void setSeId(String reference) {
        this.reference = reference;
    }

    public void setFcyAmount(BigDecimal balance) {
        this.balance = balance;
    }

    public void setAmount(BigDecimal fee) {
        this.fee = fee;
    }

    public void setProductId(Integer retryCount) {
        this.retryCount = retryCount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
