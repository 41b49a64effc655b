package networkerror;

import app.error.BaseError;

/**
 * The device has no network; reported before any request is queued.
 */
public class NoConnectionError extends BaseError {
}
