package app.crypto2;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import crypto.CipherProvider;
import crypto.EncryptedPayload;

/**
 * Hybrid envelope towards the server: each message gets a fresh AES-256 key that encrypts the data
 * with AES-GCM (encryptedData = 12-byte IV followed by ciphertext and tag), and the AES key itself
 * is wrapped with the server's RSA public key by RSA-OAEP with SHA-256 (encryptedKey). Only the
 * holder of the server's private key can read it, so this codec encrypts but cannot decrypt.
 */
public class PublicKeyPayloadCodec implements CipherProvider {
    static final String RSA = "RSA/ECB/OAEPPadding";
    static final String AES = "AES/GCM/NoPadding";
    static final OAEPParameterSpec OAEP = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
    static final int IV_LENGTH = 12;
    static final int TAG_BITS = 128;

    private final PublicKey serverKey;
    private final SecureRandom random = new SecureRandom();

    public PublicKeyPayloadCodec() {
        try {
            serverKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(readPem("/keys/server_public.pem")));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public EncryptedPayload encrypt(byte[] plain) {
        try {
            byte[] key = new byte[32];
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(key);
            random.nextBytes(iv);
            Cipher aes = Cipher.getInstance(AES);
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = aes.doFinal(plain);
            byte[] data = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, data, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, data, IV_LENGTH, sealed.length);

            Cipher rsa = Cipher.getInstance(RSA);
            rsa.init(Cipher.ENCRYPT_MODE, serverKey, OAEP);
            EncryptedPayload payload = new EncryptedPayload();
            payload.setEncryptedKey(rsa.doFinal(key));
            payload.setEncryptedData(data);
            return payload;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public byte[] decrypt(EncryptedPayload payload) {
        throw new UnsupportedOperationException("a public key cannot open a reply");
    }

    /** The DER bytes of a PEM key file shipped as a class-path resource. */
    static byte[] readPem(String resource) {
        try (InputStream in = PublicKeyPayloadCodec.class.getResourceAsStream(resource)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            String pem = new String(out.toByteArray(), StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----", "");
            return Base64.decode(pem, Base64.DEFAULT);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
