/*
 * Error subtype that can be built with no argument or a JSONObject.
 */
package app.error;

import org.json.JSONObject;

public class JsonError extends BaseError {

    public JsonError() {

    }

    public JsonError(JSONObject raw) {

    }

}
