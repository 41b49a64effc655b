/*
 * Turns a response status and header map into an OwletError. For the four listed statuses, the
 * code comes from a response header; for any other status, the status number itself, as text,
 * becomes the code. Both paths attach the X-Session-Tracker header value, or an empty string when
 * that header is absent.
 */
package app.validation;

import app.error.OwletError;
import app.logging.Logger;

import java.util.Map;

public class ErrorResponseParser {
	// Statuses whose error code is taken from the Ota-Status-Code header
	static public final Integer STATUS_FIRST = 290;
	static public final Integer STATUS_SECOND = 480;
	static public final Integer STATUS_THIRD = 490;
	static public final Integer STATUS_FOURTH = 590;
	
	
	/**
	 * Headers are looked up by lowercased name, so the map must hold lowercase keys, or a
	 * mixed-case key is not found. A null status matches none of the four and yields the code
	 * "null".
	 */
	static public OwletError parseResponse(Integer responseStatus, Map<String, String> headers){
		final String tmpStatus = String.valueOf(responseStatus);
		OwletError owletError = null;
		
		Logger.debug("owlet parseError" + tmpStatus);
		
		// Integer.equals compares values, so a boxed 480 matches STATUS_SECOND even when it is a
		// different object.
		if (STATUS_FIRST.equals(responseStatus) ||
				STATUS_SECOND.equals(responseStatus) ||
				STATUS_THIRD.equals(responseStatus) ||
				STATUS_FOURTH.equals(responseStatus))
		{
			Logger.debug("owlet parseError 2 " + headers.get("Ota-Status-Code".toLowerCase()));
			Logger.debug("owlet parseError 2 " + headers.get("X-Session-Tracker".toLowerCase()));
			// The code header is read even when absent, in which case safeValue receives null and
			// its result becomes the code.
			final String errorCode = TextUtil.safeValue(headers.get("Ota-Status-Code".toLowerCase()));
			// containsKey guards the lookup, so a missing tracker header gives an empty string
			// directly.
			final String sessionTracker = headers.containsKey("X-Session-Tracker".toLowerCase()) ? TextUtil.safeValue(headers.get("X-Session-Tracker".toLowerCase())):"";
			owletError = new OwletError(errorCode, sessionTracker);
		}
		else
		{
			Logger.debug("owlet parseError 1 ");
			final String sessionTracker = headers.containsKey("X-Session-Tracker".toLowerCase()) ? TextUtil.safeValue(headers.get("X-Session-Tracker".toLowerCase())):"";
			owletError = new OwletError(tmpStatus, sessionTracker);
		}

		return owletError;
	}
	
	/**
	 * Builds the error exactly as parseResponse does, then stores the message through
	 * setErrorParams before returning it.
	 */
	static public OwletError parseResponseWithMessage(Integer responseStatus, Map<String, String> headers, String message){
		OwletError error = parseResponse(responseStatus, headers);
		error.setErrorParams(message);
		return error;
	}
	
	
	

}
