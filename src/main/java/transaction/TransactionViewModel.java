package transaction;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

import app.card3.CardOperation;
import app.card3.CardOperationImpl;
import app.crypto.IssueSoResult;
import app.mimero.MimeRoFramework;
import app.model2.Transaction;
import app.net.ReaderDevice;
import app.nfc2.AsyncNfcWorker;

/**
 * One card session on a tapped card (the transfer's first and second tap): runs the card operation
 * on the reader and posts the card record it ends with, or the error. The NFC state is true while
 * the session runs.
 */
public class TransactionViewModel extends ViewModel {

    private final CardOperation cardOperation = new CardOperationImpl();
    private final MutableLiveData<Transaction> transactionLiveData = new MutableLiveData<>();
    private final MutableLiveData<Throwable> errorLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> nfcStateLiveData = new MutableLiveData<>();

    /** First tap: reads the card (number, remaining value). */
    public void connectReader(Context context, ReaderDevice reader) {
        run(context, MimeRoFramework.MimeRoMode.TYPE_0, reader, new HashMap<>());
    }

    /** Second tap: moves the card's value out for the transfer request of the given issue result. */
    public void startTransfer(Context context, ReaderDevice reader, IssueSoResult issueSoResult) {
        Map<String, String> supplement = new HashMap<>();
        supplement.put("transferRequestId", issueSoResult == null ? null : issueSoResult.getTransferRequestId());
        run(context, MimeRoFramework.MimeRoMode.TYPE_S2, reader, supplement);
    }

    private void run(Context context, MimeRoFramework.MimeRoMode mode, ReaderDevice reader, Map<String, String> supplement) {
        nfcStateLiveData.setValue(true);
        cardOperation.startOperation(context, mode, 0, reader, null, supplement, null, null,
                new AsyncNfcWorker.StateListener() {
                }, null);
        cardOperation.fetchResult(new CardOperation.Callback() {
            @Override
            public void onResult(Transaction result) {
                nfcStateLiveData.setValue(false);
                transactionLiveData.setValue(result);
            }

            @Override
            public void onError(Throwable throwable) {
                nfcStateLiveData.setValue(false);
                errorLiveData.setValue(throwable);
            }
        });
    }

    public LiveData<Transaction> getTransactionLiveData() {
        return transactionLiveData;
    }

    public LiveData<Throwable> getErrorLiveData() {
        return errorLiveData;
    }

    public LiveData<Boolean> getNfcStateLiveData() {
        return nfcStateLiveData;
    }
}
