package app.protocol;

/**
 * The kind of contactless messengingChannel that is replying.
 */
public enum ReaderKind {
	READER((byte)1),
	APPLET((byte)2);
	
	private byte value;
	
	private ReaderKind(byte value) {
	  this.value = value;
	}
	
	/**
	 * Codes are 1 and 2; no kind uses 0.
	 */
	public byte getCode() {
		return value;
	}	
}
