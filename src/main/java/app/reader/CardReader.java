package app.reader;

import android.content.Context;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import app.mimero.MimeRoFramework;
import app.net.ReaderDevice;

/**
 * Opens a tapped card as a ReaderDevice: the card's ISO-DEP channel, on which the card operation runs
 * its APDUs. A tag without ISO-DEP gives null.
 */
public final class CardReader {

    private CardReader() {
    }

    public static ReaderDevice read(Context context, Tag tag, MimeRoFramework.MimeRoMode mode) {
        IsoDep isoDep = tag == null ? null : IsoDep.get(tag);
        return isoDep == null ? null : new IsoDepDevice(isoDep);
    }

    private static final class IsoDepDevice implements ReaderDevice {
        private final IsoDep isoDep;
        private byte[] lastResponse;
        private int lastError;
        private int baudRate;
        private int retryCount;

        IsoDepDevice(IsoDep isoDep) {
            this.isoDep = isoDep;
        }

        public void setTimeout(int timeout) { isoDep.setTimeout(timeout); }
        public boolean isActive() { return isoDep.isConnected(); }
        public int getStatus() { return isoDep.isConnected() ? 1 : 0; }
        public int getMaxLength() { return isoDep.getMaxTransceiveLength(); }
        public int getLastError() { return lastError; }
        public byte[] getAtr() { return isoDep.getHistoricalBytes() != null ? isoDep.getHistoricalBytes() : isoDep.getHiLayerResponse(); }
        public boolean isConnected() { return isoDep.isConnected(); }
        public void connect() throws Exception { isoDep.connect(); }
        public void reset() { lastResponse = null; lastError = 0; }

        public byte[] transceive(byte[] data) throws Exception {
            for (int attempt = 0; ; attempt++) {
                try {
                    lastResponse = isoDep.transceive(data);
                    return lastResponse;
                } catch (java.io.IOException e) {
                    lastError++;
                    if (attempt >= retryCount) throw e;
                }
            }
        }

        public byte[] readResponse() { return lastResponse; }
        public void write(byte[] data) throws Exception { transceive(data); }
        public byte[] readFrame() throws Exception { return lastResponse; }
        public void close() throws Exception { isoDep.close(); }
        public void setBaudRate(int baudRate) { this.baudRate = baudRate; }
        public int getBaudRate() { return baudRate; }
        public void setRetryCount(int retryCount) { this.retryCount = retryCount; }
    }
}
