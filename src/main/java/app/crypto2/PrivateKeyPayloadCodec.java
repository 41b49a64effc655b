package app.crypto2;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import crypto.EncryptedPayload;

/**
 * The app's two-way codec: requests are sealed for the server as in PublicKeyPayloadCodec, and
 * replies, whose AES key the server wraps with the app's RSA public key, are opened with the app's
 * private key. A tampered reply fails the GCM tag check and throws.
 */
public class PrivateKeyPayloadCodec extends PublicKeyPayloadCodec {
    private final PrivateKey appKey;

    public PrivateKeyPayloadCodec() {
        try {
            appKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(readPem("/keys/app_private.pem")));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public byte[] decrypt(EncryptedPayload payload) {
        try {
            Cipher rsa = Cipher.getInstance(RSA);
            rsa.init(Cipher.DECRYPT_MODE, appKey, OAEP);
            byte[] key = rsa.doFinal(payload.getEncryptedKey());
            byte[] data = payload.getEncryptedData();
            Cipher aes = Cipher.getInstance(AES);
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            return aes.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
