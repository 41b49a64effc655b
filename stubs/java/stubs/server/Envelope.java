package stubs.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in server's side of the app's envelope (not the real backend's scheme): the AES-256-GCM key
 * of each message is wrapped by RSA-OAEP (SHA-256). Requests are opened with the server's private
 * key, replies sealed with the app's public key; keys are read from stubs/keys (property stubs.keys).
 */
public final class Envelope {
    private static final OAEPParameterSpec OAEP = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
    private final PrivateKey serverKey;
    private final PublicKey appKey;
    private final SecureRandom random = new SecureRandom();

    public Envelope() throws Exception {
        Path dir = Path.of(System.getProperty("stubs.keys", "stubs/keys"));
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        serverKey = rsa.generatePrivate(new PKCS8EncodedKeySpec(pem(dir.resolve("server_private.pem"))));
        appKey = rsa.generatePublic(new X509EncodedKeySpec(pem(dir.resolve("app_public.pem"))));
    }

    private static byte[] pem(Path file) throws Exception {
        String text = Files.readString(file, StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----", "");
        return Base64.getMimeDecoder().decode(text);
    }

    /** Opens a request's Base64 (MIME-style) encryptedKey/encryptedData; throws if tampered. */
    public byte[] open(String encryptedKey, String encryptedData) throws GeneralSecurityException {
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
        rsa.init(Cipher.DECRYPT_MODE, serverKey, OAEP);
        byte[] key = rsa.doFinal(Base64.getMimeDecoder().decode(encryptedKey));
        byte[] data = Base64.getMimeDecoder().decode(encryptedData);
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, 0, 12));
        return aes.doFinal(data, 12, data.length - 12);
    }

    /** Seals a reply for the app: {encryptedKey, encryptedData} in Base64. */
    public String[] seal(byte[] plain) throws GeneralSecurityException {
        byte[] key = new byte[32];
        byte[] data = new byte[12];
        random.nextBytes(key);
        random.nextBytes(data);
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data));
        byte[] sealed = aes.doFinal(plain);
        byte[] all = new byte[12 + sealed.length];
        System.arraycopy(data, 0, all, 0, 12);
        System.arraycopy(sealed, 0, all, 12, sealed.length);
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
        rsa.init(Cipher.ENCRYPT_MODE, appKey, OAEP);
        return new String[] {Base64.getEncoder().encodeToString(rsa.doFinal(key)), Base64.getEncoder().encodeToString(all)};
    }
}
