package viewmodel;

import androidx.lifecycle.ViewModel;

import com.brabeto.tourist.pojo.AgreementType;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.error.BaseError;
import app.platform.ResultHandler;

/**
 * Downloads an agreement PDF (the start privacy policy or a reference document) for the screen
 * that shows it.
 */
public class StartPolicyViewModel extends ViewModel {

    private PdfDownloadTask pdfState;

    public void initialize() {
        if (pdfState == null) {
            pdfState = new PdfDownloadTask();
        }
    }

    public PdfDownloadTask getPdfState() {
        return pdfState;
    }

    /**
     * Set the agreement type and URL, then execute(); the bytes arrive in getSuccessData, a failure
     * in getErrorData. getData() keeps the type for the screen that opens next.
     */
    public static class PdfDownloadTask extends BaseTask<byte[]> {
        private AgreementType agreementType;
        private String url;

        @Override
        protected void execute(ResultHandler<byte[]> resultHandler, ResultHandler<BaseError> errorHandler) {
            AppBootstrap.getInstance().getAnalyticsTracker().downloadSettingPdf(url, null, resultHandler, errorHandler);
        }

        public void setAgreementType(AgreementType agreementType) {
            this.agreementType = agreementType;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public AgreementType getData() {
            return agreementType;
        }
    }
}
