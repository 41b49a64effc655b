/*
 * Splits a byte buffer holding one or more messages laid end to end into OcapMessage objects,
 * reading big-endian fields through DataInputStream. Each message is a fixed header, a tagged
 * block of transactions, a tagged block of resources and a two-byte checksum over everything
 * before it in that message. The loop repeats until the stream is empty. An IOException in the
 * transaction block becomes OcapTransactionFormatException and one in the resource block
 * OcapCardFormatException. Other read failures and checksum mismatches become
 * InvalidOcapFormatException.
 */
package card.parser;

import ocap.error.InvalidOcapFormatException;
import ocap.error.OcapCardFormatException;
import ocap.error.OcapTransactionFormatException;

import message.MessageHeader;
import message.MessageType;
import message.OcapMessage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import records.Checksum;
import records.Resource;
import records.Transaction;

public final class RecordParser {

	public static List<OcapMessage> parse(byte[] rawResponse) throws InvalidOcapFormatException {
		List<OcapMessage> messages = new ArrayList<OcapMessage>();

		// Null or empty input is rejected before any parsing.
		if(rawResponse == null || rawResponse.length <= 0) {
			throw new InvalidOcapFormatException("No content in raw");
		} else {
			try {
				DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(rawResponse));
				while(inputStream.available() > 0) {
					//start offset of this message
					int startIndex = (rawResponse.length - inputStream.available());

					//message header
					byte[] headerA = new byte[4];
					byte[] headerB = new byte[4];
					byte[] headerC = new byte[4];
					// Header layout: a 4-byte tag, a 2-byte sequence number, then code, sub-code
					// and type bytes, 11 bytes in all.
					inputStream.read(headerA);
					short sequenceNumber = inputStream.readShort();
					byte code = inputStream.readByte();
					byte subCode = inputStream.readByte();
					byte typeCode = inputStream.readByte();
					MessageHeader header = new MessageHeader();
					// Decodes the tag bytes with the platform default charset.
					header.tag = new String(headerA);
					header.sequenceNumber = sequenceNumber;
					header.code = code;
					header.subCode = subCode;
					header.type = MessageType.fromByte(typeCode);


					Transaction[] transactions;
					try {
						//transaction body
						inputStream.read(headerB);
						short headerBLen = inputStream.readShort();
						// readShort is signed, so counts above 0x7FFF arrive negative and are
						// rejected, as are counts larger than the bytes left.
						if (headerBLen < 0 || headerBLen > inputStream.available()) {
							throw new OcapTransactionFormatException();
						}
						transactions = new Transaction[headerBLen];
						for (int i = 0; i < headerBLen; i++) {
							Transaction transaction = new Transaction();
							// Each transaction is a code byte, a 2-byte size, a flag byte, a count
							// byte, then that many value bytes.
							byte bcode = inputStream.readByte();
							short bShort = inputStream.readShort();
							byte bFlag = inputStream.readByte();
							byte bValuesLen = inputStream.readByte();
							if (bValuesLen < 0 || bValuesLen > inputStream.available()) {
								throw new OcapTransactionFormatException();
							}
							int[] bValues = new int[bValuesLen];
							for (int j = 0; j < bValuesLen; j++) {
								byte bValuesItem = inputStream.readByte();
								// Values are stored sign-extended, so byte 0xFF becomes -1, not
								// 255.
								bValues[j] = bValuesItem;
							}
							transaction.setCode(bcode);
							transaction.setSize(bShort);
							transaction.setFlag(bFlag);
							transaction.setValues(bValues);
							transactions[i] = transaction;
						}
					} catch (IOException ex) {
						throw new OcapTransactionFormatException();
					}


					Resource[] resources;
					try {
						//resource body
						inputStream.read(headerC);
						short headerCLen = inputStream.readShort();
						if (headerCLen < 0 || headerCLen > inputStream.available()) {
							throw new OcapCardFormatException();
						}
						resources = new Resource[headerCLen];
						for (int i = 0; i < headerCLen; i++) {
							Resource resource = new Resource();
							short rId = inputStream.readShort();
							// Each resource is a 2-byte id, a 2-byte payload length, then the
							// payload bytes.
							short rItemLen = inputStream.readShort();
							if (rItemLen < 0 || rItemLen > inputStream.available()) {
								throw new OcapCardFormatException();
							}
							byte[] rPayload = new byte[rItemLen];
							inputStream.read(rPayload);
							resource.setId(rId);
							resource.setPayload(rPayload);

							resources[i] = resource;
						}

					} catch (IOException ec) {
						throw new OcapCardFormatException();
					}

					//verify checksum
					int endIndex = (rawResponse.length - inputStream.available());
					short rCheckSum = inputStream.readShort();
					byte[] buffer = new byte[endIndex - startIndex];
					System.arraycopy(rawResponse, startIndex, buffer, 0, buffer.length);
					int checksum = Checksum.calculate(buffer);

					// A mismatch aborts the whole parse, and messages already read are not
					// returned.
					if(rCheckSum != checksum) {
						throw new InvalidOcapFormatException("Invalid checksum");
					}

					OcapMessage message = new OcapMessage();
					message.header = header;
					message.transactions = transactions;
					message.resources = resources;
					messages.add(message);
				}
			} catch (IOException ec) {
				throw new InvalidOcapFormatException(ec);
			}
		}


		return messages;
	}
}
