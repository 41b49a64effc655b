/*
 * Receives a check outcome: either a JSON result with hashes, or an error code with a trigger id.
 */
package app.safetynet;

import java.util.List;

public interface SafetyNetCallback {
	void onSuccess(String jsonResult, List<String> requestHashes);

	void onFailure(int errorCode, String triggerId);
}
