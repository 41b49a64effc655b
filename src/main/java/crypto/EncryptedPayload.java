package crypto;

/**
 * One encrypted message: the wrapped per-message key and the data it encrypts.
 */
public class EncryptedPayload {
    private byte[] encryptedKey;
    private byte[] encryptedData;

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public void setEncryptedKey(byte[] encryptedKey) {
        this.encryptedKey = encryptedKey;
    }

    public byte[] getEncryptedData() {
        return encryptedData;
    }

    public void setEncryptedData(byte[] encryptedData) {
        this.encryptedData = encryptedData;
    }
}
