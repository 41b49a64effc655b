package crypto;

/**
 * Encrypts a request body into a key blob and a data blob, and decrypts a reply of the same form.
 */
public interface CipherProvider {
    EncryptedPayload encrypt(byte[] plain);

    byte[] decrypt(EncryptedPayload payload);
}
