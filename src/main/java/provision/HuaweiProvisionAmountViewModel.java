package provision;

import java.math.BigDecimal;

import app.crypto.CurrencyRate;
import app.task.BalanceTopUpTask;
import app.task.CardStatusUpdateTask;
import app.task.StatusCheckTask;

import com.brabeto.tourist.pojo.IssuePaymentResultImpl;
import com.brabeto.tourist.pojo.ProductDataImpl;

/**
 * The amount step of a new card: the product, the HKD amount (top-up plus deposit), its foreign-currency
 * total at the current rate, and the three server calls: exchange rates, issuePayment (gives the UnionPay
 * transaction number) and issueSo once paid.
 */
public class HuaweiProvisionAmountViewModel extends HuaweiProvisionViewModelBase {

    private final StatusCheckTask exchangeRateModel = new StatusCheckTask();
    private final BalanceTopUpTask issuePaymentViewModel = new BalanceTopUpTask();
    private final CardStatusUpdateTask cardOperationViewModel = new CardStatusUpdateTask();

    private ProductDataImpl productData;
    private String seId;
    private BigDecimal amount;
    private BigDecimal totalAmount;
    private CurrencyRate currencyRate;
    private IssuePaymentResultImpl issuePaymentResult;
    private long operationStartTime;

    public StatusCheckTask getExchangeRateModel() {
        return exchangeRateModel;
    }

    public BalanceTopUpTask getIssuePaymentViewModel() {
        return issuePaymentViewModel;
    }

    public CardStatusUpdateTask getCardOperationViewModel() {
        return cardOperationViewModel;
    }

    public ProductDataImpl getProductData() {
        return productData;
    }

    public void setProductData(ProductDataImpl productData) {
        this.productData = productData;
    }

    public String getSeId() {
        return seId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public CurrencyRate getCurrencyRate() {
        return currencyRate;
    }

    public void setCurrencyRate(CurrencyRate currencyRate) {
        this.currencyRate = currencyRate;
    }

    public IssuePaymentResultImpl getIssuePaymentResult() {
        return issuePaymentResult;
    }

    public void setIssuePaymentResult(IssuePaymentResultImpl issuePaymentResult) {
        this.issuePaymentResult = issuePaymentResult;
    }

    public long getOperationStartTime() {
        return operationStartTime;
    }

    public void setOperationStartTime(long operationStartTime) {
        this.operationStartTime = operationStartTime;
    }
}
