/*
 * Holds the shared tap-handling state for NFC screens: it gates tag reads on a polling controller,
 * runs bad-tap retries and a delayed bad-tap timeout, and plays result sounds.
 * setPollingController and configure must run before onNewIntent. onNewIntent reads a tag only
 * while polling is enabled, disables polling, and posts the ReaderDevice to cardResultData.
 * Subclasses receive the card result and call handleBadTap, resetHandler and notifyResult. A bad
 * tap inside the window reposts the same session, and once the retries run out polling is
 * re-enabled and startTimeout waits for a new tap. The counters, the timestamps and the
 * handler/runnable pair are shared by all of these steps.
 */
package app.nfc;

import android.content.Context;
import android.media.MediaPlayer;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.ViewModel;

import analytics.AnalyticsManager;
import app.mimero.MimeRoFramework;
import androidx.lifecycle.MutableLiveData;
import app.logging.Logger;
import app.model2.Description;
import app.model2.LocalizedName;
import app.model2.Transaction;
import app.net.LifecycleController;
import app.net.ReaderDevice;
import app.reader.CardReader;
import app.util.AppHelper;
import app.validation.AmountFormatter;
import com.brabeto.tourist.AndroidApplication;
import core2.PreferenceManager;

import java.math.BigDecimal;

public abstract class TapCardViewModel extends ViewModel {

    /**
     * Session from the latest real tap; handleBadTap reposts this same object to retry without a
     * new read.
     */
    protected ReaderDevice cardSession;
    private MutableLiveData<ReaderDevice> cardResultData = new MutableLiveData<>();
    protected String transactionId;
    protected LifecycleController pollingController;
    protected int tapCounter;
    /**
     * Recorded only while attemptCount is zero, so it marks the first tap after the last
     * notifyResult.
     */
    protected long firstTapTime;

    protected MimeRoFramework.MimeRoMode operationMode;
    protected boolean operationEnabled;
    protected boolean badTapEnabled;
    /**
     * Counts real taps and retry reposts since the last notifyResult, which resets it to zero.
     */
    protected int attemptCount;

    protected Handler handler;
    protected Runnable timeoutRunnable;
    /**
     * Static, so it is shared by every instance; a bad tap counts as retryable only if it comes
     * within this many milliseconds of lastTapTime.
     */
    protected static int badTapTimeoutMillis = 10000; // 10sec
    /**
     * Updated only while timeoutEnabled is true, so during a retry sequence the window keeps
     * running from the tap that started it.
     */
    protected long lastTapTime;
    /**
     * Cleared by handleBadTap and restored by resetHandler or by the timeout runnable.
     */
    protected boolean timeoutEnabled = true;
    /**
     * Counts consecutive reposts; it is reset by a real tap and when the retry limit hands control
     * to the timeout.
     */
    protected int retryCount;
    private MediaPlayer mediaPlayer;

    protected abstract void onTimeout(String message);

    /**
     * Removes only the runnable stored most recently, since startTimeout replaces both fields each
     * time; any exception from the removal is swallowed.
     */
    private void cancelTimeout() {
        if (handler != null && timeoutRunnable != null) {
            try {
                handler.removeCallbacks(timeoutRunnable);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns true when the bad tap is taken over here, and then the caller must not post its own
     * result. Example: with retryCount at 0, a bad tap 2 s after the last tap reposts the session
     * and makes retryCount 1. Reposts are allowed while retryCount is 0 to 3, so the fifth bad tap
     * in a row resets it to 0, re-enables polling and starts the timeout.
     */
    protected boolean handleBadTap(String errorMessage, String errorCode) {
        Logger.debug("badtap 10 sec timeout= " + (System.currentTimeMillis() - lastTapTime));
        Logger.debug("badtap 10 sec timeout= " + badTapEnabled);
        // lastTapTime starts at zero, so before any tap the elapsed time is far past the window
        // and the method returns false.
        if (badTapEnabled && (System.currentTimeMillis() - lastTapTime) < badTapTimeoutMillis) {
            Logger.debug("transcieve R1R2" + retryCount);
            // Stops onNewIntent from moving lastTapTime, which keeps the window anchored to the
            // original tap.
            timeoutEnabled = false;
            if (retryCount <= 3) {
                try {
                    Logger.debug("transcieve retry11");
                    // Reposting the stored session lets observers of cardResultData receive the
                    // same session again without a new read, while polling stays off.
                    cardResultData.postValue(cardSession);
                    pollingController.setEnabled(false);
                    retryCount = retryCount + 1;
                    attemptCount = attemptCount + 1;
                } catch (Exception e) {
                    Logger.debug("badtap transcieve retry exception");
                    // If reposting throws, it takes the same path as running out of retries.
                    pollingController.setEnabled(true);
                    retryCount = 0;
                    startTimeout(errorMessage, errorCode);
                }

            } else {
                Logger.debug("badtap transcieve recall card Enquiry");
                pollingController.setEnabled(true);
                retryCount = 0;
                startTimeout(errorMessage, errorCode);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Arms one delayed check using a Handler bound to the calling thread's Looper, so it must be
     * called from a thread that has one.
     */
    protected void startTimeout(final String message, final String statusCode) {
        // if polling is still enabled after the delay, no retry tap came in and the bad tap result is shown
        int customDelayTime = 3000;
        handler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {

                Logger.debug("transcieve dismissDialogWhenTimeout");
                Logger.debug("badTapTimeoutViewModel" + pollingController.isEnabled());
                // A new tap reaches onNewIntent, which disables polling and cancels this runnable,
                // so only a wait that no tap interrupted gets past this check to the report.
                if (pollingController.isEnabled()) {
                    Logger.debug("badTapTimeoutViewModel");
                    pollingController.setEnabled(false);
                    timeoutEnabled = true;

                    String badTapMessage;
                    // RXX marks a status without an R, and its message is used as is; any other
                    // status code is passed with the message to AmountFormatter.format.
                    if (statusCode.equals("RXX")) {
                        badTapMessage = message;
                    } else {
                        badTapMessage = AmountFormatter.format(message, statusCode);
                    }
                    startMediaPlayer(AndroidApplication.instance, false);
                    notifyResult(AndroidApplication.instance, statusCode);
                    onTimeout(badTapMessage);


                }
            }
        };
        // Fires after 3000 ms; this delay is a local value, separate from badTapTimeoutMillis.
        handler.postDelayed(timeoutRunnable, customDelayTime);

    }

    public MutableLiveData<ReaderDevice> getCardResultData() {
        return cardResultData;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public LifecycleController getPollingController() {
        return pollingController;
    }

    public void configure(MimeRoFramework.MimeRoMode mode, boolean enableBadTap, boolean operation) {
        this.operationMode = mode;
        this.badTapEnabled = enableBadTap;
        this.operationEnabled = operation;
    }

    /**
     * Ignores tags while polling is disabled, which holds from a read until something re-enables
     * polling.
     */
    public void onNewIntent(Tag tag) {
        Logger.debug("TapCardFragment onNewIntent check AllowPolling=" + pollingController.isEnabled());
        if (pollingController.isEnabled()) {
            pollingController.setEnabled(false);
            // A new tap cancels any pending bad-tap timeout before the read.
            cancelTimeout();
            Logger.debug("onNewintent allowPolling");
            // Overwrites cardSession, so later retries repost this newest session.
            cardSession = CardReader.read(null, tag, operationMode);
            Logger.debug("fund transfer updateExecuteCardOperation=");
            cardResultData.postValue(cardSession);
            // A real tap starts a fresh retry sequence.
            retryCount = 0;

            if (attemptCount == 0) {
                firstTapTime = System.currentTimeMillis();
            }
            attemptCount = attemptCount + 1;
            if (timeoutEnabled) {
                Logger.debug("badtap into hasTimeout");
                lastTapTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Releases the last player after 3000 ms, but only if polling is enabled at that moment; with
     * a null player or a thrown exception, nothing is released.
     */
    public void releaseMediaPlayer(){

        int customDelayTime = 3000;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.debug("online payment release");
                    if (mediaPlayer != null && pollingController.isEnabled()) {
                        mediaPlayer.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, customDelayTime);
    }
    /**
     * Plays nothing unless operationEnabled and the volume preference are both on; when skipped,
     * mediaPlayer keeps the player it held before.
     */
    protected void startMediaPlayer(Context context, boolean success) {
        if (operationEnabled && PreferenceManager.getInstance().isVolumeEnabled(context)) {
            mediaPlayer = AppHelper.playSound(context, success, null);
        }
    }

    protected void startMediaPlayerWithStream(Context context, boolean success, Integer streamType) {
        if (operationEnabled && PreferenceManager.getInstance().isVolumeEnabled(context)) {
            mediaPlayer = AppHelper.playSound(context, success, streamType);
        }
    }

    /**
     * Lets the next tap update lastTapTime again and cancels the pending timeout; subclasses call
     * it once a card result is final.
     */
    protected void resetHandler() {
        Logger.debug("transcieve resetHandler");
        timeoutEnabled = true;
        cancelTimeout();
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setPollingController(LifecycleController pollingController) {
        this.pollingController = pollingController;
    }

    /**
     * Resets attemptCount and firstTapTime so the next tap counts as a new attempt. It then logs a
     * RESULT analytics event with the current transactionId and the result code under the key
     * result.
     */
    protected void notifyResult(Context context, String resultCode) {
        System.currentTimeMillis();
        attemptCount = 0;
        firstTapTime = 0;
        Bundle bundle = new Bundle();
        bundle.putString("result", resultCode);
        AnalyticsManager.getInstance().logEventWithBundle(AndroidApplication.instance, getTransactionId(), AnalyticsManager.EventType.RESULT, bundle);
    }

    public interface CompleteCallback<T> {
        void onComplete(T data);
    }

    /**
     * The main callback set: TapResultObserver requires it and falls back to onGenericError for
     * codes whose optional listener is absent.
     */
    public interface TapCallback<T> {
        void onSuccessResult(T data);

        void onNotRegistered(T data, String message, String resultCode);

        void onUpdateRequired(String message, String resultCode);

        void onGenericError(String message, String resultCode);

        void onCardOperationException(boolean incomplete);

        void onBadTap(boolean incomplete, String message, String resultCode);

        void onWriteCardError(String message, String resultCode);

        void onInputIncorrect(String message, String resultCode);

        void onIoError(boolean incomplete);

        void onSocketTimeout(boolean incomplete);

        void onCountDownTimeout(boolean incomplete, String message);

        void onSslUnverified();

    }

    public interface ErrorCallback<T> {
        void onError(String errorTitle, String errorMessage);

        void onWarning(String errorTitle, String errorMessage);
    }

    public interface ValueCallback<T> {
        void onValue(T data);
    }

    public interface RegistrationCallback<T> {
        void onSuccess(T data);

        void onRegistrationInProgress(String message, String resultCode);

        void onCardIdMismatch(String message, String resultCode);

        void onRegistrationRemoved(String message, String resultCode);

        void onIncompleteWithInfo(String message, String resultCode, String info);

        void onTimeoutOrUnconfirmable(String message, String resultCode);

        void onMonthlyLimitExceeded(String message, String resultCode);
    }

    public interface AavsCallback<T> {
        void onIncomplete(String message, String resultCode, String cardNumber);

        void onAavsFailure(String message, String resultCode);

        void onAavsUpgradeMissing(String message, String resultCode);

        void onAavsNoRecord(String message, String resultCode);
    }

    /**
     * TapResultObserver casts its registration listener to this type for the pass-related codes.
     */
    public interface PassCallback<T> extends RegistrationCallback<T> {
        void onKmbError(String message, String resultCode);

        void onPassEncodeFailed(String message, String resultCode, LocalizedName passItem);

        void onPassPrivilege(String message, String resultCode, LocalizedName passItem, Transaction.ProtocolType privilege, String info);

        void onPassPrivilegeDescribed(String message, String resultCode, LocalizedName passItem, Description privilege, String colorCode, BigDecimal newAmount);

        void onPassNotFound(String message, String resultCode);
    }
}
