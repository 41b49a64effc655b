package crypto;

/**
 * The wrapped key and the encrypted data; getKey and getData read the same two fields.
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

    public byte[] getKey() {
        return encryptedKey;
    }

    public byte[] getData() {
        return encryptedData;
    }
}
