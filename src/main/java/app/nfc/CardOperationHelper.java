/*
 * Turns the outcome of a card tap into observable results for a page: network failures,
 * unsupported cards, server result codes and count-down timeouts each become an OperationResult
 * posted on resultLiveData. A reference number goes to messageLiveData, and a transaction to
 * record as incomplete goes to incompleteLiveData. Before responses arrive, a page calls
 * startOperation or startIncompletePayment and setPageType to load the message prefix, fallback
 * text, card ID and pending incomplete record that later handling reads. Several failure paths
 * first offer the case to handleBadTap, and they reset, play the failure sound, call notifyResult
 * and post only when it returns false. incompleteFlag and incompleteSaved carry state between and
 * within these calls.
 */
package app.nfc;

import android.text.TextUtils;

import app.mimero.MimeRoFramework;
import androidx.lifecycle.MutableLiveData;
import app.model2.Transaction;
import app.result.UnsupportedCardRecord;
import app.validation.AmountFormatter;
import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.pojo.IncompleteInfo;
import core2.LocaleManager;
import core2.StringResourceHelper;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLPeerUnverifiedException;

public class CardOperationHelper extends TapCardViewModel {

    /**
     * Receives the OperationResult from each handler below; postValue lets the handlers run off
     * the main thread.
     */
    private MutableLiveData<OperationResult> resultLiveData = new MutableLiveData<>();
    /**
     * Receives the transaction reference number in the INCOMPLETE case, only when that number is
     * non-empty.
     */
    private MutableLiveData<String> messageLiveData = new MutableLiveData<>();
    /**
     * Receives a transaction for the page to record as incomplete, posted only when the server
     * itself returned INCOMPLETE and not when a failure was rewritten from incompleteInfo.
     */
    private MutableLiveData<Transaction> incompleteLiveData = new MutableLiveData<>();

    /**
     * Card ID of the current operation, compared with incompleteInfo's token to decide whether a
     * failure belongs to a pending incomplete record. handleNetworkException calls equals on this
     * value, so it has to be set before a network failure arrives while incompleteInfo holds a
     * token.
     */
    private String incompleteCardId;
    /**
     * Becomes true on an INCOMPLETE result or on a matching token in handleNetworkException, and
     * is cleared only by a BAD_TAP on an AAVS or REWARDS page. It is copied into every result
     * except SUCCESS.
     */
    private boolean incompleteFlag;//incomplete flag
    /**
     * Joined with the status code minus its first character to form the StringResourceHelper key;
     * for example, status R47 gives the prefix followed by 47.
     */
    private String messagePrefix;//get message key
    /**
     * Passed to handleBadTap for network failures and unsupported cards.
     */
    private String fallbackMessage;// timeout and bad tap message
    /**
     * Replaces the looked-up message when a failure is rewritten to INCOMPLETE; only
     * startIncompletePayment sets it.
     */
    private String defaultErrorMessage;
    /**
     * Passed to StringResourceHelper.setDefaultResource on every failure message lookup.
     */
    private int operationType;//get default error message
    private PageType pageType;
    /**
     * Pending incomplete record whose token marks the card that failures are reported against.
     * setIncompleteInfo or startIncompletePayment sets it, but startOperation never does, so it
     * persists between operations.
     */
    private IncompleteInfo incompleteInfo;

    /**
     * Set when a failure is rewritten to INCOMPLETE from incompleteInfo, so the INCOMPLETE case
     * skips posting incompleteLiveData for a record that already exists. This field is private and
     * is cleared again once the INCOMPLETE case has read it.
     */
    private boolean incompleteSaved;


    public void setIncompleteInfo(IncompleteInfo incompleteInfo) {
        this.incompleteInfo = incompleteInfo;
    }

    /**
     * Posts COUNT_DOWN_TIMEOUT with the parameter's text, which shadows the field of the same
     * name. Unlike the other failure paths, this method does not reset, play a sound or call
     * notifyResult.
     */
    @Override
    protected void onTimeout(String fallbackMessage){
        OperationResult operationResult = new OperationResult();
        operationResult.message = fallbackMessage;
        operationResult.incompleteFlag = incompleteFlag;
        operationResult.resultCode = Transaction.ResultCode.COUNT_DOWN_TIMEOUT;
        resultLiveData.postValue(operationResult);
    }

    public void handleNetworkException(Throwable e) {
        app.logging.Logger.debug("transcieve fake bad tap");
        OperationResult operationResult = new OperationResult();
        // The flag is copied before the token check below, so a flag raised there shows in later
        // results, not in this one.
        operationResult.incompleteFlag = incompleteFlag;
        String errorStatusCode = "RXX";
        // A matching pending token switches the status code from RXX to R47 and marks the helper
        // incomplete for later calls.
        if (incompleteInfo != null && !TextUtils.isEmpty(incompleteInfo.getToken()) && incompleteCardId.equals(incompleteInfo.getToken())) {
            incompleteFlag = true;
            errorStatusCode = "R47";
        }
        // SocketTimeoutException and SSLPeerUnverifiedException are both IOException subclasses,
        // so they must be tested before the IOException branch or they would be reported as
        // IO_EXCEPTION.
        if (e instanceof SocketTimeoutException) {
            if (!handleBadTap(fallbackMessage, errorStatusCode)) {
                this.pollingController.setEnabled(false);

                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, errorStatusCode);

                operationResult.resultCode = Transaction.ResultCode.SOCKET_TIMEOUT_EXCEPTION;
                resultLiveData.postValue(operationResult);
            }
        } else if (e instanceof SSLPeerUnverifiedException) {
            // SSL verification failures skip handleBadTap and notifyResult and are reported
            // straight away.
            this.pollingController.setEnabled(false);

            resetHandler();

            startMediaPlayer(AndroidApplication.instance, false);
            operationResult.resultCode =  Transaction.ResultCode.SSL_PEER_UNVERIFIED_EXCEPTION;
            resultLiveData.postValue(operationResult);
        } else if (e instanceof IOException) {
            if (!handleBadTap(fallbackMessage, errorStatusCode)) {
                this.pollingController.setEnabled(false);

                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, errorStatusCode);
                operationResult.resultCode = Transaction.ResultCode.IO_EXCEPTION;
                resultLiveData.postValue(operationResult);
            }
        } else {
            // Any other throwable takes the same steps as IOException and is reported with the
            // IO_EXCEPTION code.
            if (!handleBadTap(fallbackMessage, errorStatusCode)) {
                this.pollingController.setEnabled(false);

                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, errorStatusCode);
                operationResult.resultCode = Transaction.ResultCode.IO_EXCEPTION;
                resultLiveData.postValue(operationResult);
            }

        }
    }

    public void onCardOperationResponse(Transaction transactionBase) {
        OperationResult operationResult = new OperationResult();
        operationResult.data = transactionBase;
        //increase tap count
        this.tapCounter = this.tapCounter + 1;
        // Unsupported cards are offered to handleBadTap with status RXX before being reported as
        // CARD_OPERATION_EXCEPTION. The transaction is attached as data on every result this
        // method posts.
        if (transactionBase instanceof UnsupportedCardRecord) {
            if (!handleBadTap(fallbackMessage, "RXX")) {

                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, "RXX");
                operationResult.resultCode = Transaction.ResultCode.CARD_OPERATION_EXCEPTION;
                operationResult.incompleteFlag = incompleteFlag;
                resultLiveData.postValue(operationResult);
            }

        } else {

            Transaction.ResultCode resultCode = transactionBase.getResult();
            app.logging.Logger.debug("executeCardOperationResponse" + resultCode);
            // Success plays the success sound with the transaction count, posts the result and
            // then calls notifyResult with the device ID, the reverse of the failure paths' order.
            // incompleteFlag is not copied here, so this result reports false.
            if (resultCode == Transaction.ResultCode.SUCCESS) {

                resetHandler();
                app.logging.Logger.debug("online payment playSound");
                startMediaPlayerWithStream(AndroidApplication.instance, true, transactionBase.getCount());
                TextUtils.isEmpty(transactionBase.getRefNo());

                operationResult.resultCode = Transaction.ResultCode.SUCCESS;
                resultLiveData.postValue(operationResult);

                notifyResult(AndroidApplication.instance, transactionBase.getDeviceId());

            } else {

                handleCardOperationResult(transactionBase, resultCode, operationResult);
            }
        }
    }

    private void handleCardOperationResult(Transaction transactionBase, Transaction.ResultCode resultCode, OperationResult operationResult) {
        String errorMsg;
        // The terminal ID is formatted as the card number shown to the user. It is replaced by
        // incompleteInfo's number if the failure is rewritten below.
        String paymentCardNumber = AmountFormatter.formatCardNumber(transactionBase.getTerminalId());

        app.logging.Logger.debug("paymentCardNumber=" + paymentCardNumber);
        String originalDeviceId = transactionBase.getDeviceId();
        String appMode = "XX";
        // The device ID serves as a status code. For R47 the key suffix is 47, and a value with no
        // R becomes RXX while keeping suffix XX. The test uses contains, not startsWith, and
        // substring(1) drops the first character, so A12R would give suffix 12R.
        if (originalDeviceId.contains("R")) {
            appMode = originalDeviceId.substring(1);
        } else {
            originalDeviceId = "RXX";
        }
        app.logging.Logger.debug("unsuccessfulCardOperationResultHandling start get message" + messagePrefix + appMode);

        // Looks up the message keyed by messagePrefix plus the suffix, in the app's current
        // language. defaultErrorMessage can still replace it below.
        StringResourceHelper stringResourceHelper = new StringResourceHelper(AndroidApplication.instance, messagePrefix + appMode);
        stringResourceHelper.setDefaultResource(operationType);
        errorMsg = stringResourceHelper.getStringForLanguage(LocaleManager.getInstance().getLanguage(AndroidApplication.instance));
        app.logging.Logger.debug("unsuccessfulCardOperationResultHandling finish get message" + errorMsg);

        // a failure on a card with a matching pending incomplete record is reported as incomplete
        if ((getPageType() == PageType.PAYMENT || getPageType() == PageType.DOLLAR || getPageType() == PageType.FUND_TRANSFER || getPageType() == PageType.CARD_TRANSFER || getPageType() == PageType.PTS_COLLECT)
                && !(resultCode == Transaction.ResultCode.BRUTE_FORCE || resultCode == Transaction.ResultCode.TIMEOUT
                || resultCode == Transaction.ResultCode.UNCONFIRMABLE || resultCode == Transaction.ResultCode.NOT_REGISTERED
                || resultCode == Transaction.ResultCode.WRITE_CARD_NETWORK_EXCEPTION)) {
            // A failure qualifies only when the card's ID equals a non-empty pending token. The
            // code then becomes INCOMPLETE with status R47, the default message and the pending
            // record's card number.
            if (incompleteInfo != null && !TextUtils.isEmpty(incompleteInfo.getToken()) &&
                    incompleteInfo.getToken().equals(incompleteCardId)) {
                resultCode = Transaction.ResultCode.INCOMPLETE;
                errorMsg = defaultErrorMessage;
                paymentCardNumber = AmountFormatter.formatCardNumber(incompleteInfo.getOctopusNo());
                incompleteSaved = true;
                originalDeviceId = "R47";
            }
        }
        app.logging.Logger.debug("cardOperationResult=" + resultCode);

        // All fields are filled before the switch, so changes to errorMsg or incompleteFlag inside
        // a case do not reach the posted result.
        operationResult.resultCode = resultCode;
        operationResult.message = errorMsg;
        operationResult.statusCode = originalDeviceId;
        operationResult.incompleteFlag = incompleteFlag;
        operationResult.maskedCardNumber = paymentCardNumber;


        // Each case from NOT_REGISTERED to INPUT_INCORRECT runs the same steps as default. Only
        // INCOMPLETE and BAD_TAP consult handleBadTap first, and they may post nothing.
        switch (resultCode) {

            case NOT_REGISTERED:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, originalDeviceId);
                resultLiveData.postValue(operationResult);
                break;
            case REGISTRATION_IN_PROGRESS:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, originalDeviceId);
                resultLiveData.postValue(operationResult);
                break;
            case REGISTRATION_REMOVED:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, originalDeviceId);
                resultLiveData.postValue(operationResult);
                break;
            case TIMEOUT:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, originalDeviceId);
                resultLiveData.postValue(operationResult);
                break;
            case UNCONFIRMABLE:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, originalDeviceId);
                resultLiveData.postValue(operationResult);
                break;
            case UPDATE:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, originalDeviceId);
                resultLiveData.postValue(operationResult);
                break;
            case NO_AAVS_RECORD:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, originalDeviceId);
                resultLiveData.postValue(operationResult);
                break;
            case AAVS_NO_UPDATE_REQUIRED:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, originalDeviceId);
                resultLiveData.postValue(operationResult);
                break;
            case AAVS_UPDATE_FAILED:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, originalDeviceId);
                resultLiveData.postValue(operationResult);
                break;
            case TOO_MANY_FAIL_ATTEMPT:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, originalDeviceId);
                resultLiveData.postValue(operationResult);
                break;
            case AAVS_UNABLE_CREATE_TRANSACTION:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, originalDeviceId);
                resultLiveData.postValue(operationResult);
                break;
            case NO_REWARDS_RECORD:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, originalDeviceId);
                resultLiveData.postValue(operationResult);
                break;
            case REWARDS_ALREADY_ACTIVATED:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, originalDeviceId);
                resultLiveData.postValue(operationResult);
                break;
            case PASS_RECORD_NOT_FOUND:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, originalDeviceId);
                resultLiveData.postValue(operationResult);
                break;
            case PASS_SSP_BLOCK_ENCODE:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, originalDeviceId);
                resultLiveData.postValue(operationResult);
                break;
            case PASS_PRIVILEGE_FOUND_EXCEPTION:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, originalDeviceId);
                resultLiveData.postValue(operationResult);
                break;
            case INPUT_INCORRECT:
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance, originalDeviceId);
                resultLiveData.postValue(operationResult);
                break;
            case INCOMPLETE:
                // Set before any check, so later results from this helper report incomplete until
                // a BAD_TAP on an AAVS or REWARDS page clears the flag.
                this.incompleteFlag = true;
                app.logging.Logger.debug("INCOMPLETE page type=" + getPageType());

                // On the five payment-type pages, an INCOMPLETE reported by the server hands the
                // transaction to the page through incompleteLiveData; a rewritten failure already
                // has its record.
                if ((getPageType() == PageType.PAYMENT || getPageType() == PageType.DOLLAR || getPageType() == PageType.FUND_TRANSFER || getPageType() == PageType.CARD_TRANSFER || getPageType() == PageType.PTS_COLLECT) && !incompleteSaved) {
                    incompleteSaved = false;

                    //save incomplete info
                    app.logging.Logger.debug("ExecuteCardOperationHelper saveIncompletePaymentInfo");
                    incompleteLiveData.postValue(transactionBase);
                } else if (getPageType() == PageType.AAVS || getPageType() == PageType.REWARDS) {
                    app.logging.Logger.debug("INCOMPLETE page type= in");

                    // For AAVS and REWARDS pages, the card number is appended to the message
                    // passed to handleBadTap, while operationResult.message keeps the text without
                    // it.
                    errorMsg += paymentCardNumber;
                    app.logging.Logger.debug("INCOMPLETE page type= in errorMsg=" + errorMsg);
                }
                // Cleared for every page type so the next response starts without a rewrite mark.
                incompleteSaved = false;

                app.logging.Logger.debug("transcieve badtap 4747");
                if (!handleBadTap(errorMsg, originalDeviceId)) {

                    resetHandler();
                    startMediaPlayer(AndroidApplication.instance, false);
                    notifyResult(AndroidApplication.instance, originalDeviceId);
                    // The reference number is posted before the result itself, and only when it is
                    // non-empty.
                    if (!TextUtils.isEmpty(transactionBase.getRefNo())) {
                        messageLiveData.postValue(transactionBase.getRefNo());
                    }
                    resultLiveData.postValue(operationResult);
                }
                break;

            case BAD_TAP:
                app.logging.Logger.debug("transcieve real bad tap");
                // AAVS and REWARDS pages drop the incomplete state on a real bad tap, but the
                // result built above still carries the earlier value.
                if (getPageType() == PageType.AAVS || getPageType() == PageType.REWARDS) {
                    this.incompleteFlag = false;
                }
                if (!handleBadTap(errorMsg, originalDeviceId)) {

                    resetHandler();
                    startMediaPlayer(AndroidApplication.instance, false);
                    notifyResult(AndroidApplication.instance,originalDeviceId);
                    resultLiveData.postValue(operationResult);
                }
                break;
            // Covers result codes not named above, such as BRUTE_FORCE and
            // WRITE_CARD_NETWORK_EXCEPTION, with the common failure steps.
            default:
                app.logging.Logger.debug("unsuccessfulCardOperationResultHandling other case");
                resetHandler();
                startMediaPlayer(AndroidApplication.instance, false);
                notifyResult(AndroidApplication.instance,originalDeviceId);
                resultLiveData.postValue(operationResult);

        }
    }

    /**
     * PAYMENT, DOLLAR, FUND_TRANSFER, CARD_TRANSFER and PTS_COLLECT enable the incomplete rewrite
     * and incompleteLiveData. AAVS and REWARDS get the card-number message and the flag clearing,
     * and the rest take only the common paths.
     */
    public enum PageType {AAVS, PAYMENT, DOLLAR, FUND_TRANSFER, REWARDS, ENQUIRY_CARD_INFO, CARD_TRANSFER, PTS_COLLECT, UPLIFT, DELETE}

    public MutableLiveData<String> getMessageLiveData() {
        return messageLiveData;
    }

    public MutableLiveData<OperationResult> getResultLiveData() {
        return resultLiveData;
    }

    public MutableLiveData<Transaction> getIncompleteLiveData() {
        return incompleteLiveData;
    }

    public PageType getPageType() {
        return pageType;
    }

    /**
     * Starts an operation that may resume a pending incomplete record. After configuring the base
     * view model, it stores the token source and the default message used when a failure is
     * rewritten to INCOMPLETE.
     */
    public void startIncompletePayment(MimeRoFramework.MimeRoMode mode, String incompleteCardId, IncompleteInfo incompleteInfo, String messagePrefix, String fallbackMessage, String defaultErrorMessage, int operationType, boolean vibrate) {

        super.configure(mode, vibrate, true);

        this.incompleteCardId = incompleteCardId;
        this.incompleteInfo = incompleteInfo;
        this.messagePrefix = messagePrefix;
        this.fallbackMessage = fallbackMessage;
        this.defaultErrorMessage = defaultErrorMessage;
        this.operationType = operationType;

    }


    /**
     * Starts an ordinary operation and leaves incompleteInfo and defaultErrorMessage as they were,
     * so values from an earlier startIncompletePayment or setIncompleteInfo still apply.
     */
    public void startOperation(MimeRoFramework.MimeRoMode mode, String incompleteCardId, String messagePrefix, String fallbackMessage, int operationType, boolean vibrate) {
        super.configure(mode, vibrate, true);
        this.incompleteCardId = incompleteCardId;
        this.messagePrefix = messagePrefix;
        this.fallbackMessage = fallbackMessage;
        this.operationType = operationType;
    }

    /**
     * Must be set before responses arrive; a null page type matches none of the page checks, so no
     * rewrite or incomplete posting happens.
     */
    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

}
