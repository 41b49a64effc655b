/*
 * Operations of a card reader connection: status and setting getters, connection lifecycle, data
 * exchange through transceive or write and read calls, and baud rate and retry settings.
 */
package app.net;

public interface ReaderDevice  {

	public void setTimeout(int timeout) ;
	public boolean isActive();
	public int getStatus() ;
	public int getMaxLength();
	public int getLastError();
	public byte[] getAtr();
	public boolean isConnected();

	public void connect() throws Exception;
	public void reset();
	public byte[] transceive(byte[]data) throws Exception;
	public byte[] readResponse();
	public void write(byte[] data) throws Exception;
	public byte[] readFrame() throws Exception;
	public void close() throws Exception;

	public void setBaudRate(int baudRate);
	public int getBaudRate();

	public void setRetryCount(int retryCount);
	
}
