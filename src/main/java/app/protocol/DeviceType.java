package app.protocol;

/**
 * The type of device that is supporting a contactless messagingChannel.
 */
public enum DeviceType {
	CARD_READER((byte)0),
	EYE_PHONE((byte)1),
	USB_OCTOPUS((byte)2),
	APPLET((byte)3),
	ANDROID_NFC((byte)0x10),
	SIM ((byte)0x30),
	ANDROID_MF67((byte)0x14);
	
	private byte value;
	
	private DeviceType(byte value) {
	  this.value = value;
	}
	
	/**
	 * Codes are not contiguous: 0 through 3, then 0x10, 0x14 and 0x30.
	 */
	public byte getCode() {
		return value;
	}
}
