/*
 * Callback contract reporting either a success with a token string or an error message.
 */
package app.callback;

public interface ResultCallback {
    void onSuccess(String token);
    void onError(String error);
}
