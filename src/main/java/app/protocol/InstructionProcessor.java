/*
 * Answers binary instructions whose first byte picks the handler: 1 returns null, 5 stores user
 * data, 7 looks names up in the settings map, and any other id is echoed with -1. Multi-byte
 * fields are big-endian, as DataInputStream reads them.
 */
package app.protocol;

import app.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class InstructionProcessor {

	private Map<String, String> settings;
	private Map<Short, byte[]> userData;
	static final byte[] okResponse=new byte[] { 6, 0 };
	static final byte[] errorResponse=new byte[] { 6, -1 };
	
	public InstructionProcessor(DeviceType deviceType, ReaderKind readerKind, String sam, Map<String,String> settings) {
		if (deviceType == null)
			throw new IllegalArgumentException("The argument [deviceId] must not be null");
		if (readerKind == null)
			throw new IllegalArgumentException("The argument [deviceType] must not be null");
		
		userData=new HashMap<Short, byte[]>();
		this.settings = settings;
	}

	/**
	 * A blank name gives null and is left out of the reply; any other name needs settings to be
	 * non-null.
	 */
	private String lookupSetting(String name) {
		if (!isNonBlank(name))
			return null;
		
		return settings.get(name);
	}

	private boolean isNonBlank(String value) {
		return !(value == null || value.trim().length() <= 0);
	}

	public byte[] process(byte[] instructions) {
		if (instructions == null || instructions.length == 0)
			throw new IllegalArgumentException("The argument [instructions] must not be null or empty");

		byte instructionId = instructions[0];
		
		switch (instructionId) {
		case 1:
			// no-op
			return null;
		case 5:
			return parseUserData(instructions);
		case 7:
			return rewriteNames(instructions);
		default:
			return new byte[] {instructions[0], -1};
		}
	}

	/**
	 * Input after the id is a 16-bit count, then for each name a length byte and the name bytes.
	 * The reply is 10, 0, the matched count, and for each match its name, a 16-bit value length
	 * and the value's low bytes; one name a with setting b gives 10,0,0,1,1,'a',0,1,'b'.
	 */
	byte[] rewriteNames(byte[] instructions) {
		if (instructions != null && instructions.length > 0) {
			DataInputStream dis=null;
			ByteArrayOutputStream bos=null;
			DataOutputStream dos=null;
			try {
				dis = new DataInputStream(new ByteArrayInputStream(instructions));
				bos=new ByteArrayOutputStream();
				dos=new DataOutputStream(bos);
				
				dis.readByte();
				dos.writeByte(10);

				dos.writeByte(0);				
				
				short cnt=dis.readShort();
				// placeholder for the count, filled in below
				dos.writeShort(0);				
				short ncnt=0;
				for (int i=0; i<cnt; i++) {
					byte l=dis.readByte();
					if (l < 0)
						throw new IOException("Invalid name length: " + l);
					byte[] name=new byte[l];
					dis.readFully(name);
					String t=lookupSetting(new String(name));
					if (t!=null) {
						dos.writeByte(l);
						dos.write(name);
						dos.writeShort(t.length());
						dos.writeBytes(t);
						ncnt++;
					}
				}
				
				byte[] resp=bos.toByteArray();
				// Fills the placeholder with the matched count, which can be lower than cnt.
				resp[2]=(byte)((ncnt>>8) & 0xff);
				resp[3]=(byte)(ncnt & 0xff);
				
				dis.close();
				dos.close();
				bos.close();
				
				return resp;
				
			} catch (IOException e) {
			}
		}
		
		// Any read failure, such as a short buffer or a negative length, ends here.
		return new byte[] {8, 0};
	}

	public Map<Short, byte[]> getUserData() {
		return userData;
	}
	
	/**
	 * Each entry is a 16-bit key, a 16-bit length and the data bytes; a length of zero or less
	 * stores null. A repeated key keeps its last value: 5,0,1,0,2,0,1,9 stores {9} under key 2.
	 */
	byte[] parseUserData(byte[] instructions) {
		if (instructions==null || instructions.length==0)
			return okResponse;

		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(instructions);
			DataInputStream dis = new DataInputStream(bis);
			dis.readByte(); // skip the instruction id
			byte[] userData = null;
			short cnt = dis.readShort();
			for (int i=0; i<cnt; i++) {
				short key = dis.readShort();
				short len = dis.readShort();
		  			
				if (len > 0)
				{
				    userData = new byte[len];
				    dis.readFully(userData, 0, len);
					this.userData.put(key, userData);
				}
				else
					this.userData.put(key, null);
			}
		} catch (IOException ioex) {
			Logger.cardDebug("recyUserData IOException");
			// Entries read before the failure stay stored.
			return errorResponse;
		}
  	
		return okResponse;
	}
}
