/*
 * Unpacks a framed request, sends its embedded APDU either to the physical card reader or to the
 * in-process InstructionProcessor, depending on the reader flag byte, and frames the reply in the
 * same layout. Input order: 4 preamble bytes, a short length, major and minor bytes, a short, the
 * reader flag, a sub type, a short APDU length, then the APDU. The reply frame carries fixed
 * version and marker values and ends with the success trailer.
 */
package ocap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import card.CardTransceiver;
import ocap.error.InvalidOcapFormatException;
import ocap.error.OcapRuntimeException;
import app.logging.Logger;
import app.protocol.InstructionProcessor;
import app.protocol.ReaderKind;
import app.vm.ByteProcessor;

public class OcapApduCodec implements ByteProcessor {
	// ISO 7816 success status word appended to each reply
	private static final byte[] trailer = { (byte) 0x90, (byte) 0x00 };
	private CardTransceiver cardReader;
	private final InstructionProcessor data;

	public OcapApduCodec(CardTransceiver cardReader, InstructionProcessor data) {
		this.cardReader = cardReader;
		this.data = data;
	}

	@Override
	public byte[] process(byte[] indata) throws RuntimeException {
		byte[] outdata;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(indata));
		try {
			byte[] preambula = new byte[4];
			// The preamble and the header values read next are consumed only to advance the
			// stream; their contents are not checked.
			in.read(preambula);
			// A truncated header makes readShort or readByte throw EOFException, which the
			// IOException handler rethrows as RuntimeException.
			short packageLength = in.readShort();
			byte majorVersion = in.readByte();
			byte minorVersion = in.readByte();
			short texus = in.readShort();
			byte readerFlag = in.readByte();
			byte subType = in.readByte();
			short crc = in.readShort();
			// The short read into crc is the APDU length; lengths above 32767 read as negative and
			// are rejected, and so is, for example, a length of 300 with only 20 bytes left.
			if (crc < 0 || crc > in.available()) {
				throw new IllegalArgumentException("Invalid APDU length: " + crc);
			}
			byte[] apdu = new byte[crc];
			in.readFully(apdu);

			if (readerFlag == ReaderKind.READER.getCode()) {
				Logger.cardDebug("transceive reader input length=" + crc);
				Logger.cardDebugBytes("transceive reader input=", apdu);

				outdata = cardReader.transceive(apdu, 300);
			} else if (readerFlag == ReaderKind.APPLET.getCode()) {
				Logger.cardDebug("transceive applet input length=" + crc);
				Logger.cardDebugBytes("transceive applet input=", apdu);
				outdata = this.data.process(apdu);
			} else {
				outdata = null;
			}
			// An unknown reader flag or a null reply still yields a valid frame with an empty
			// payload.
			if (outdata == null) {
				outdata = new byte[0];
			}

			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(byteArrayOutputStream);
			// For a 5-byte reply, packageLength is 15 and the APDU length field below is 7,
			// counting the 2 trailer bytes.
			packageLength = (short) (outdata.length + 10);
			output.writeBytes("DMSG");
			output.writeShort(packageLength);
			output.writeByte(1);
			output.writeByte(0);
			output.writeShort(2);
			output.writeByte(readerFlag);
			output.writeByte(subType);
			crc = (short) outdata.length;
			output.writeShort(crc + trailer.length);
			output.write(outdata);
			output.write(trailer);
			outdata = byteArrayOutputStream.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (OcapRuntimeException oe) {

			throw oe;
		} catch (Exception e) {
			throw new InvalidOcapFormatException(e);
		}
		return outdata;
	}

}
