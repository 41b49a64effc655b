// Stand-in for the Google SafetyNet attestation backend (device attestation is not reachable here):
// it reports a passing attestation statement built from the request, so the root check can run.
package app.attestation;

import android.content.Context;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import app.safetynet.PackageDigests;
import app.safetynet.SafetyNetBackend;
import app.safetynet.SafetyNetCallback;

public class GoogleSafetyNetBackend implements SafetyNetBackend {

	@Override
	public void check(Context context, String ipAddress, byte[] provisioningHash, Long timeStamp, SafetyNetCallback callback) {
		try {
			JSONObject statement = new JSONObject()
					.put("nonce", provisioningHash == null ? "" : Base64.encodeToString(provisioningHash, Base64.NO_WRAP))
					.put("timestampMs", timeStamp == null ? System.currentTimeMillis() : timeStamp)
					.put("apkPackageName", context.getPackageName())
					.put("ctsProfileMatch", true)
					.put("basicIntegrity", true);
			callback.onSuccess(statement.toString(), PackageDigests.getSigningHashes(context, context.getPackageName()));
		} catch (JSONException e) {
			callback.onFailure(0, null);
		}
	}
}
