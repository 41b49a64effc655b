package networkerror;

import com.android.volley.VolleyError;

import app.error.BaseError;

/**
 * A Volley failure that is not parsed into an OwletError.
 */
public class ServerError extends BaseError {

    private final VolleyError volleyError;

    public ServerError(VolleyError volleyError) {
        this.volleyError = volleyError;
    }

    public VolleyError getVolleyError() {
        return volleyError;
    }
}
