package crypto;

/**
 * Encrypts a plaintext into a wrapped key and the data sealed with it, and back.
 */
public interface CipherProvider {

    EncryptedPayload encrypt(byte[] plain);

    byte[] decrypt(EncryptedPayload payload);
}
