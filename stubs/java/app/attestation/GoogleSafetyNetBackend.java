// Stand-in for the Google SafetyNet attestation backend (device attestation is not reachable here):
// it reports an attestation statement (a JWS, header.payload.signature, unsigned) built from the request, so the root
// check can run. It passes unless a test sets deviceRooted.
package app.attestation;

import android.content.Context;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import app.safetynet.PackageDigests;
import app.safetynet.SafetyNetBackend;
import app.safetynet.SafetyNetCallback;

public class GoogleSafetyNetBackend implements SafetyNetBackend {

	/** Only a test sets this: the statement then reports a failed integrity verdict. */
	public static boolean deviceRooted;

	@Override
	public void check(Context context, String ipAddress, byte[] provisioningHash, Long timeStamp, SafetyNetCallback callback) {
		try {
			JSONObject statement = new JSONObject()
					.put("nonce", provisioningHash == null ? "" : Base64.encodeToString(provisioningHash, Base64.NO_WRAP))
					.put("timestampMs", timeStamp == null ? System.currentTimeMillis() : timeStamp)
					.put("apkPackageName", context.getPackageName())
					.put("ctsProfileMatch", !deviceRooted)
					.put("basicIntegrity", !deviceRooted);
			int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
			String jws = Base64.encodeToString("{\"alg\":\"none\"}".getBytes(), flags) + "."
					+ Base64.encodeToString(statement.toString().getBytes(), flags) + ".stub";
			callback.onSuccess(jws, PackageDigests.getSigningHashes(context, context.getPackageName()));
		} catch (JSONException e) {
			callback.onFailure(0, null);
		}
	}
}
