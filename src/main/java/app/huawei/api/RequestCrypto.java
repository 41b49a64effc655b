/*
 * Converts between request parameter maps and a wire format that pairs an encrypted JSON object
 * with an optional plain payload. Outbound, the JSON is encrypted through the CipherProvider and
 * its key and data parts are Base64 encoded; inbound, the same fields are decoded and decrypted,
 * and the plain payload is returned as text.
 */
package app.huawei.api;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import crypto.CipherProvider;
import crypto.EncryptedPayload;
import app.logging.Logger;

public class RequestCrypto {


    /**
     * encryptedPayload may be null, which leaves out both encrypted fields and never touches the
     * cipher. nonEncryptedPayload must be non-null, and an empty one adds no plainPayload entry,
     * so two empty inputs give an empty map.
     */
    public static Map<String, Object> createEncryptedRequest(CipherProvider cipher, JSONObject encryptedPayload, Map<String, Object> nonEncryptedPayload) {
        Map<String, Object> requestParams = new HashMap<>();
        if (encryptedPayload != null) {
            try {

                // The plaintext is meant to be encrypted, so it is not logged
                Logger.debug("createRequest encryptedObject=<redacted>");
                EncryptedPayload encryptedJson = cipher.encrypt(encryptedPayload.toString().getBytes("UTF-8"));
                requestParams.put("encryptedKey", Base64.encodeToString(encryptedJson.getEncryptedKey(), Base64.DEFAULT));
                requestParams.put("encryptedData", Base64.encodeToString(encryptedJson.getEncryptedData(), Base64.DEFAULT));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (!nonEncryptedPayload.isEmpty()) {
            Logger.debug("createRequest nonEncryptedObject=" + nonEncryptedPayload);
            requestParams.put("plainPayload", nonEncryptedPayload);
        }

        return requestParams;
    }

    /**
     * Any failure, such as invalid JSON or a decryption error, is caught and the entries gathered
     * so far are returned, so callers see missing keys rather than an exception.
     */
    public static Map<String, String> decryptResponse(CipherProvider cipher, String body) {

        Map<String, String> result = new HashMap<>();

        try {
            JSONObject bodyJson = new JSONObject(body);


            if (bodyJson.has("encryptedKey") && bodyJson.has("encryptedData")) {
                EncryptedPayload encryptedPayload = new EncryptedPayload();
                encryptedPayload.setEncryptedKey(Base64.decode(bodyJson.optString("encryptedKey").getBytes("UTF-8"), Base64.DEFAULT));
                encryptedPayload.setEncryptedData(Base64.decode(bodyJson.optString("encryptedData").getBytes("UTF-8"), Base64.DEFAULT));
                byte[] encryptedObject = cipher.decrypt(encryptedPayload);
                result.put("encryptedObject", new String(encryptedObject, "UTF-8"));
            }

            if (bodyJson.has("plainPayload")) {
                result.put("plainPayload", bodyJson.optString("plainPayload"));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
