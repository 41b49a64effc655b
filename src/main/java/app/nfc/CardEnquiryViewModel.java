/*
 * Turns the outcome of a card enquiry into LiveData updates for a screen. After initialize stores
 * the mode, the bad-tap flag, the resource prefix and the default resource index, each CardData
 * given to onCardEnquiryResult is wrapped in an OperationResult. Success is posted straight to
 * resultData. Every other code gets a localized message and goes through a per-code switch that
 * clears the pending timeout, plays the failure sound and logs the result. Bad taps are first
 * offered to the base class's retry logic, and a bad-tap timeout comes back through onTimeout as a
 * COUNT_DOWN_TIMEOUT result.
 */
package app.nfc;

import android.text.TextUtils;

import app.card2.CardData;
import app.mimero.MimeRoFramework;
import androidx.lifecycle.MutableLiveData;
import app.logging.Logger;
import app.model2.Transaction;
import com.brabeto.tourist.AndroidApplication;
import core2.LocaleManager;
import core2.StringResourceHelper;

public class CardEnquiryViewModel extends TapCardViewModel {

    /**
     * Carries every outcome to observers such as TapResultObserver; it is written with postValue,
     * so it can be filled from any thread.
     */
    private MutableLiveData<OperationResult> resultData = new MutableLiveData<>();
    /**
     * Receives the card registration hex string, but only when it is non-empty and only on the
     * success and INCOMPLETE paths.
     */
    private MutableLiveData<String> errorMessageData = new MutableLiveData<>();
    /**
     * Joined with the error code suffix to form the string resource key in handleCardResult.
     */
    private String accountPrefix;
    /**
     * Set from the keyVersion argument and handed to StringResourceHelper as its default resource.
     */
    private int keyIndex;

    public CardEnquiryViewModel() {
    }

    public MutableLiveData<String> getErrorMessageData() {
        return errorMessageData;
    }

    public MutableLiveData<OperationResult> getResultData() {
        return resultData;
    }

    /**
     * Must run before any result is handled, since handleCardResult reads accountPrefix and
     * keyIndex and the base class reads the mode and flags stored by configure.
     */
    public void initialize(MimeRoFramework.MimeRoMode mode, String accountPrefix, String keyplanId,
                           int keyVersion, boolean enableBadTap, boolean operation) {
        configure(mode, enableBadTap, operation);
        this.accountPrefix = accountPrefix;
        this.keyIndex = keyVersion;

    }

    public void onCardEnquiryResult(CardData cardData) {

        OperationResult operationResult = new OperationResult<>();
        operationResult.data = cardData;

        Logger.info("card enquiry result=" + cardData.getCardOperationResult());
        Logger.debug("card enquiry result=" + cardData.getBaymaxHexString());
        if (cardData.getCardOperationResult() == Transaction.ResultCode.SUCCESS) {

            Logger.debug("transcieve retry22");
            // Disabling polling makes onNewIntent ignore further taps until something re-enables
            // the controller.
            getPollingController().setEnabled(false);
            // The success sound uses the card's alert code as the stream type, and notifyResult
            // resets the tap counters before the result is posted.
            startMediaPlayerWithStream(AndroidApplication.instance, true, cardData.getAlertCode());
            notifyResult(AndroidApplication.instance, cardData.getStatus());
            if (!TextUtils.isEmpty(cardData.getCardRegHexString())) {
                errorMessageData.postValue(cardData.getCardRegHexString());
            }
            operationResult.resultCode = Transaction.ResultCode.SUCCESS;
            resultData.postValue(operationResult);
            return;
        }
        // Every non-success code, bad taps included, goes through the lookup-and-dispatch path.
        handleCardResult(cardData, operationResult);

    }


    /**
     * Derives the status code and the resource key from the card status, then dispatches on the
     * result code. The status must be non-null, because contains is called on it directly.
     */
    private void handleCardResult(CardData cardData, OperationResult operationResult) {

        Logger.debug("transcieve dismissDialog");
        String errorMessage, hexStatusCode;
        String statusCode = cardData.getStatus();

        // A status containing R keeps its full text as the status code and drops its first
        // character for the key. For example, R05 gives the key accountPrefix+05 and the status
        // code R05, while 105 gives accountPrefix+XX and RXX, which startTimeout later uses
        // unformatted.
        if (statusCode.contains("R")) {
            errorMessage = statusCode.substring(1);
            hexStatusCode = statusCode;

        } else {
            errorMessage = "XX";
            hexStatusCode = "RXX";

        }

        StringResourceHelper resourceHelper = new StringResourceHelper(AndroidApplication.instance,
                accountPrefix + errorMessage);
        resourceHelper.setDefaultResource(this.keyIndex);
        // Resolved in the language LocaleManager reports as current; it becomes the message of the
        // posted result and of any bad-tap timeout.
        String errorDescription = resourceHelper.getStringForLanguage(LocaleManager.getInstance().getLanguage(AndroidApplication.instance));

        operationResult.resultCode = cardData.getCardOperationResult();
        operationResult.statusCode = hexStatusCode;
        operationResult.message = errorDescription;


        switch (cardData.getCardOperationResult()) {
            case CARD_BLOCKED:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, cardData.getStatus());
                resultData.postValue(operationResult);
                break;
            case BAD_TAP:
                Logger.debug("transcieve real badtap");
                // handleBadTap returns true when it takes over, either by reposting the session
                // for a retry or by arming the delayed timeout. Only a false return, which happens
                // outside the bad-tap window or with bad taps disabled, posts the result here.
                boolean unsuccessfulCardOperationResultHandling = handleBadTap(errorDescription, cardData.getStatus());
                if (!unsuccessfulCardOperationResultHandling) {
                    Logger.debug("badtap unsuccessfulCardOperationResultHandling");
                    resetHandler();
                    startMediaPlayer(AndroidApplication.instance, false);
                    notifyResult(AndroidApplication.instance, cardData.getStatus());
                    resultData.postValue(operationResult);
                }
                break;
            // Like the other failure cases, this one clears the timeout state.
            case NOT_REGISTERED:
                Logger.debug("not registered");
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, cardData.getStatus());
                resultData.postValue(operationResult);
                break;
            case CARD_INVALID:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, cardData.getStatus());
                resultData.postValue(operationResult);
                break;
            case UPDATE:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, cardData.getStatus());
                resultData.postValue(operationResult);
                break;
            // Handled like the failures above, but it also forwards the registration hex string,
            // as the success path does.
            case INCOMPLETE:
                startMediaPlayer(AndroidApplication.instance, false);
                resetHandler();
                notifyResult(AndroidApplication.instance, cardData.getStatus());
                if (!TextUtils.isEmpty(cardData.getCardRegHexString())) {
                    errorMessageData.postValue(cardData.getCardRegHexString());
                }
                resultData.postValue(operationResult);
                break;

            // Codes without their own case still clear the timeout, play the failure sound and
            // post the result unchanged.
            default:
                startMediaPlayer(AndroidApplication.instance, false);
                resetHandler();
                notifyResult(AndroidApplication.instance, cardData.getStatus());

                resultData.postValue(operationResult);
        }
    }

    /**
     * Called from the base class's delayed runnable when no retry tap arrived; the message is the
     * already formatted bad-tap text.
     */
    @Override
    protected void onTimeout(String message) {
        OperationResult result = new OperationResult<>();
        result.message = message;
        result.resultCode = Transaction.ResultCode.COUNT_DOWN_TIMEOUT;
        resultData.postValue(result);

    }

}
