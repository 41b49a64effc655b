/*
 * Starts a card session through MimeRoFrameworkImpl, then reads its result on a pooled background
 * thread and hands back a Transaction or an error. startOperation must run before fetchResult,
 * because it lazily builds the shared thread pool that fetchResult submits to, and it replaces the
 * framework instance the task reads. Each CardOperationTask reads the framework's result in
 * doInBackground and wraps it as a JsonCardRecord tagged with operationMarker. It reports that
 * record or the caught exception in onPostExecute.
 */
package app.card3;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Interceptor;

import org.json.JSONException;

import app.mimero.MimeRoException;
import app.mimero.MimeRoFramework;
import app.mimero.MimeRoFrameworkImpl;
import app.logging.Logger;
import app.model2.Transaction;
import app.net.ReaderDevice;
import app.nfc2.AsyncNfcWorker;
import app.result.JsonCardRecord;
import app.result.UnsupportedCardRecord;

public final class CardOperationImpl implements CardOperation {
  /**
   * Replaced on every startOperation call; a task reads whichever instance is current when it
   * runs.
   */
  private MimeRoFramework cardOperation;
  /**
   * volatile so a value assigned on one thread is seen by the background task. It tags every
   * record the task builds and stays null until assigned.
   */
  volatile MimeRoMarker operationMarker;
  /**
   * Created on the first startOperation call and reused by later calls and every fetchResult.
   */
  private ThreadPoolExecutor threadPoolExecutor;
  private BlockingQueue<Runnable> queue;

  @Override
  public void fetchResult(final Callback callback) {
    Logger.cardDebug("getCardOperationResult");
    new CardOperationTask(callback).executeOnExecutor(threadPoolExecutor);
  }

  @Override
  public void startOperation(final Context context,
                             final MimeRoFramework.MimeRoMode mode,
                             final int device,
                             final ReaderDevice reader,
                             final String customKeySet,
                             Map<String, String> customSupplement,
                             final String customKeyFrom, final String customKeyTo,
                             final AsyncNfcWorker.StateListener stateListenerListener, @Nullable Interceptor interceptor) {
    Logger.debug("CardUtilImpl startCardOperation");
    // The non-short-circuit | evaluates both tests; if either is null, both queue and pool are
    // rebuilt together.
    if (queue == null | threadPoolExecutor == null) {
      queue = new LinkedBlockingQueue<Runnable>(40);
      // Keeps 20 core threads and adds threads up to 40 only once the 40-slot queue is full; extra
      // idle threads end after 10 seconds. A task arriving when both are full is rejected by the
      // default policy.
      threadPoolExecutor = new ThreadPoolExecutor(20, 40, 10, TimeUnit.SECONDS, queue);
      threadPoolExecutor.setThreadFactory(new CardThreadFactory());
    }
    Logger.debug("CardUtilImpl finish set threadPoolExecutor");
    // A new framework instance replaces the previous one on each call, so a later fetchResult
    // reads the newest session.
    cardOperation = new MimeRoFrameworkImpl(context, mode, device, reader, customKeySet, 90, customSupplement, customKeyFrom, customKeyTo, interceptor);
    Logger.debug("CardUtilImpl finish init MimeRoFrameworkImpl");
    cardOperation.start(stateListenerListener);
  }

  class CardThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
      // Every pool thread gets this same fixed name.
      return new Thread(r, "CardUtilImpl thread ");
    }
  }

  /**
   * Raw AsyncTask: doInBackground runs on a pool thread and onPostExecute on the main thread, so
   * callbacks reach the caller on the main thread.
   */
  public class CardOperationTask extends AsyncTask {

    private Throwable error;
    private Transaction transaction;
    private CardOperation.Callback callback;

    public CardOperationTask(CardOperation.Callback callback) {
      super();
      Logger.cardDebug("getCardOperationResult 11");
      this.callback = callback;

    }

    @Override
    protected Object doInBackground(Object[] objects) {
      Logger.cardDebug("getCardOperationResult 22");
      // With no started operation, the task returns an UnsupportedCardRecord. onPostExecute
      // reports it through onResult if it is a Transaction; otherwise neither callback fires.
      if (cardOperation == null) {
        Logger.cardDebug("no Octopus present.");
        return new UnsupportedCardRecord(operationMarker);
      }
      String mimeRoResult = null;
      // Only these four exception types are caught and stored in error; any other exception leaves
      // doInBackground.
      try {
        mimeRoResult = cardOperation.getResult();
        Logger.cardDebug("mimero result=" + mimeRoResult);
        transaction = new JsonCardRecord(operationMarker, mimeRoResult);
      } catch (SSLPeerUnverifiedException pe) {
        pe.printStackTrace();
        error = pe;
      } catch (MimeRoException ce) {
        ce.printStackTrace();
        error = ce;
      } catch (JSONException je) {
        je.printStackTrace();
        error = je;
      } catch (NullPointerException ne) {
        ne.printStackTrace();
        error = ne;
      }
      // On this path the outcome travels in the transaction and error fields, which onPostExecute
      // reads once the background work is done.
      return null;
    }

    @Override
    protected void onPostExecute(Object o) {
      super.onPostExecute(o);
      Logger.cardDebug("onPostExecute");
      // A Transaction returned from doInBackground replaces the field value before reporting.
      if (o instanceof Transaction) {
        this.transaction = (Transaction) o;
      }
      // onResult is checked before onError, and each field is cleared once it has been delivered.
      if (this.transaction != null) {
        this.callback.onResult(this.transaction);
        this.transaction = null;
      }
      if (this.error != null) {
        this.callback.onError(this.error);
        this.error = null;
      }
    }
  }

}
