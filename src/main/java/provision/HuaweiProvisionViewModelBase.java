package provision;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import com.brabeto.tourist.AndroidApplication;

import app.crypto.IssueSoResult;

/**
 * State of an issue into the wallet, shared by the provision screens and huawei.nfc.HuaweiFragmentHelper:
 * the step reached, the issueSo result the wallet call needs, and the pending issue kept in the issue store
 * until the card is issued or the issue is given up.
 */
public abstract class HuaweiProvisionViewModelBase extends ViewModel {

    public enum Step {
        START, ISSUE_CARD_API
    }

    public interface PendingIssue {
        String getId();
    }

    /**
     * What the wallet's issueCard takes, in the order HuaweiFragmentHelper passes it on to
     * IssueCardViewModel: issuer id slot = order no. (issue request id), product id slot = crypto OTP,
     * applet AID slot = card account data.
     */
    public interface IssueRequest {
        String getIssuerId();

        String getProductId();

        String getAppletAid();
    }

    private Step step;
    private IssueSoResult issueSoResult;

    public void initialize() {
        if (step == null) {
            step = Step.START;
        }
    }

    public Step getStep() {
        return step;
    }

    public void setStep(Step step) {
        this.step = step;
    }

    public IssueSoResult getIssueSoResult() {
        return issueSoResult;
    }

    public void setIssueSoResult(IssueSoResult issueSoResult) {
        this.issueSoResult = issueSoResult;
        if (issueSoResult != null) {
            getIssueStore().putString(issueSoResult.getIssueRequestId(), issueSoResult.getIssuerId()).commit();
        }
    }

    public IssueRequest getIssueRequest() {
        final IssueSoResult result = issueSoResult;
        return new IssueRequest() {
            @Override
            public String getIssuerId() {
                return result.getIssueRequestId();
            }

            @Override
            public String getProductId() {
                return result.getCryptoOTP();
            }

            @Override
            public String getAppletAid() {
                return result.getCardAccountData();
            }
        };
    }

    public PendingIssue getPendingIssue() {
        final IssueSoResult result = issueSoResult;
        return result == null ? null : result::getIssueRequestId;
    }

    /** Issue requests paid for but not yet issued into the wallet (issue request id -> issuer id). */
    public SharedPreferences.Editor getIssueStore() {
        return AndroidApplication.instance.getSharedPreferences("pending_issue", Context.MODE_PRIVATE).edit();
    }
}
