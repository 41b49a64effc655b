/*
 * Describes a card operation driven in two calls: startOperation sets up and starts the reader
 * session with its keys, supplement and listener, and fetchResult later reports the outcome
 * through a Callback.
 */
package app.card3;

import android.content.Context;

import java.util.Map;

import okhttp3.Interceptor;

import app.mimero.MimeRoFramework;
import app.model2.Transaction;
import app.net.ReaderDevice;
import app.nfc2.AsyncNfcWorker;

public interface CardOperation {

  void fetchResult(final Callback callback);

  void startOperation(final Context context,
                      final MimeRoFramework.MimeRoMode mode,
                      final int device,
                      final ReaderDevice reader,
                      final String customKeySet,
                      Map<String, String> customSupplement,
                      final String customKeyFrom, final String customKeyTo,
                      final AsyncNfcWorker.StateListener stateListener, Interceptor interceptor);

  /**
   * Receives either the Transaction produced by the operation or the Throwable that ended it.
   */
  interface Callback {

    void onResult(Transaction result);

    void onError(Throwable throwable);
  }

  /**
   * Declares no methods; implementing types are only tagged by it.
   */
  public interface MimeRoMarker {
  }

}
