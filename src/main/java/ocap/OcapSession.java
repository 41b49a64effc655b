/*
 * Drives one OCAP conversation over an OcapChannel. runConnection sends a handshake naming the
 * target reader and the applet as participants. It then loops: it receives a batch of messages,
 * runs each through the Program via executeRequest and sends the batch's replies together. The
 * loop ends on a farewell or invalid message, when stop clears the running flag, or on an error.
 * The outcome is a status string: R0 for a normal end, R11 for parse or request failures, R22 for
 * a missing channel or network error, and R1000 for a card-write network error, which
 * getResponseText turns into reply text.
 */
package ocap;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import bundle.Bundle2;
import bundle.Resource;
import ocap.error.ErrorType;
import ocap.error.InvalidOcapFormatException;
import ocap.error.OcapCardFormatException;
import ocap.error.OcapIoException;
import ocap.error.OcapTransactionFormatException;
import app.logging.Logger;
import message.MessageBody;
import message.MessageHeader;
import message.MessageType;
import message.OcapMessage;
import message.Participant;
import message.ParticipantList;
import message.ReplyType;
import app.protocol.DeviceType;
import app.protocol.InstructionProcessor;
import app.protocol.ReaderKind;
import app.vm.Program;
import app.vm.ReturnCode;

public class OcapSession {
	OcapChannel channel;
	private Program vm;
	private InstructionProcessor data;
	private DeviceType target;
	private OcapMessage failureMessage;
	private OcapMessage fallbackMessage;
	private Hashtable<String, String> errorCodes = new Hashtable<String, String>();
	/**
	 * Checked only before each receive batch, so clearing it never interrupts a batch in progress.
	 */
	private boolean running = true;

	public OcapSession(OcapChannel link, Program vm, DeviceType reader, InstructionProcessor data) {
		channel = link;
		this.vm = vm;
		this.data = data;
		target = reader;
	}

	public String runConnection() {
		Logger.cardDebug("createOCAPMessage");
		String resultCode = "";
		try {
			OcapMessage createMsg = new OcapMessage();
			MessageHeader header = new MessageHeader();
			createMsg.header = header;
			header.protocol = "OCAP";
			header.majorVersion = 1;
			header.minorVersion = 0;
			header.flags = 0;
			header.type = MessageType.HANDSHAKE;

			Participant device1 = new Participant();
			device1.setDeviceCode(target.getCode());
			device1.setName(target.name());
			device1.setKindCode(ReaderKind.READER.getCode());

			Participant applet1 = new Participant();
			applet1.setDeviceCode(DeviceType.APPLET.getCode());
			applet1.setName("APPLET");
			applet1.setKindCode(ReaderKind.APPLET.getCode());

			ParticipantList partipants = new ParticipantList();
			partipants.setParticipants(new Participant[] { device1, applet1 });

			createMsg.participants = partipants;
			// The handshake is built before this check, but nothing is sent when there is no
			// channel.
			if (channel == null) {
				resultCode = "R22";
				logError(resultCode);
				return resultCode;
			}
			long startTime = System.currentTimeMillis();
			Logger.cardDebug("connection=" + createMsg.toString());

			channel.send(createMsg);

			try {
				try {
					receiveLoop:
					while (running) {
						List<OcapMessage> list = new ArrayList<>();
						startTime = System.currentTimeMillis();
						// A null entry closes the channel and returns R11 at once, discarding
						// replies already collected in this batch.
						for (OcapMessage rec : channel.receive()) {
							if (rec == null) {
								channel.close();
								resultCode = "R11";
								return resultCode;
							}
							MessageType type = rec.header.type;

							// Both a farewell and an invalid message end the session normally
							if (type == MessageType.FAREWELL) {
								channel.close();
								// Breaking out skips sendReplies, so replies gathered earlier in
								// this batch are not sent; execution then falls through to the R0
								// return.
								break receiveLoop;
							}
							if (type == MessageType.INVALID) {
								channel.close();
								break receiveLoop;
							}
							OcapMessage respose = executeRequest(rec);
							if (respose != null) {
								list.add(respose);
							} else {
								channel.close();
								return "R11";
							}
						}
						Logger.cardDebug("connection reply=" + list.toString());
						channel.sendReplies(list);
					}
				} catch (OcapCardFormatException e) {
					e.printStackTrace();
					Logger.cardDebug("OCAPDataParseExcetpion");
					resultCode = "R11";
					logError(resultCode);
					return resultCode;
				} catch (OcapTransactionFormatException e) {
					e.printStackTrace();
					Logger.cardDebug("OCAPInstructionParseException");
					if (fallbackMessage != null) {
						channel.send(fallbackMessage);
					}
					resultCode = "R11";
					logError(resultCode);
					return resultCode;
				} finally {
					// Runs on every exit from the loop, including the returns above, so close is
					// called again after branches that already closed the channel.
					channel.close();
				}
			} catch (InvalidOcapFormatException e) {
				e.printStackTrace();
				channel.send(failureMessage);
				channel.close();
				resultCode = "R11";
				logError(resultCode);
				return resultCode;
			}
		} catch (OcapIoException e) {
			e.printStackTrace();
			Logger.cardDebug("OCAPConnectionException e");
			if(e.errorType == ErrorType.WRITE_CARD_NETWORK_ERROR) {
				Logger.cardDebug("OCAPConnectionException WRITE_CARD_NETWORK_ERROR");
				resultCode = "R1000";
			}else {
				Logger.cardDebug("OCAPConnectionException NETWORK_ERROR");
				resultCode = "R22";
			}
			logError(resultCode);
			return resultCode;
		}
		Logger.cardDebug("return Ok");
		resultCode = "R0";
		return resultCode;
	}

	/**
	 * Replies carry the OPERATION type, no participants and an empty body; the version and flag
	 * fields are left at their defaults.
	 */
	protected final OcapMessage createReplyMessage() {
		Logger.cardDebug("createReplyMsg");
		OcapMessage replyMessage = new OcapMessage();
		MessageHeader header = new MessageHeader();
		replyMessage.header = header;

		header.protocol = "OCAP";
		header.type = MessageType.OPERATION;

		replyMessage.participants = null;

		replyMessage.body = new MessageBody();
		return replyMessage;
	}

	protected void logError(String error) {
		Logger.cardDebug("Error code = " + error);
	}

	/**
	 * R1000 yields fixed JSON; any other code yields user data slot 1 decoded as UTF-8, or the
	 * default status text when no such data exists.
	 */
	public String getResponseText(String resultCode) {
		if("R1000".equals(resultCode)) {
			return "{\"cardDataVO\": {\"status\": \"R1000\"}}";
		}else {
			byte[] bytes = null;
			if (data.getUserData() != null) {
				bytes = data.getUserData().get((short) 1);
	        }   
			String s = "{status: 'R10'}";
			if (bytes != null)
				try {
					// UTF-8 support is required on every Java platform, so the empty handler below
					// is not reached in practice.
					s = new String(bytes, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				} 
			
			return s;
		}
	}
	
	
	/**
	 * Loads the message's bundles as commands and its resources as responses, in message order,
	 * and runs the Program once. Success returns OPERATION_REPLY with the result bytes; any other
	 * ReturnCode returns EXECUTION_ERROR with no data.
	 */
	protected OcapMessage executeRequest(OcapMessage incomingMessage) {
		if (incomingMessage != null) {

			Logger.cardDebug("Reset OCAP VM");
			// Clearing first keeps commands and responses from an earlier message out of this run.
			vm.clear();

			for (Bundle2 b : incomingMessage.bundles) {
				vm.addCommand(b);
			}
			for (Resource resource : incomingMessage.resources) {
				vm.addResponse(resource);
			}

			ReturnCode err = vm.run();

			Logger.cardDebug("err=" + err);

			OcapMessage replyMessage = createReplyMessage();
			if (err == ReturnCode.OCAP_VM_OK) {

				byte[] result = vm.getRegisters().takeBytes(15); // Get result
																	// data

				Logger.cardDebugBytes("VM result data=", result);

				replyMessage.body.replyCode = ReplyType.OPERATION_REPLY.getCode();
				replyMessage.body.data = result;
			} else {
				replyMessage.body.replyCode = ReplyType.EXECUTION_ERROR.getCode();
			}

			Logger.cardDebug("replyMessage : ".concat(replyMessage.toString()));
			return replyMessage;
		} else {
			return failureMessage;
		}
	}

	public void setRunning(boolean runningState) {
		this.running = runningState;
	}

	/**
	 * Takes effect only after the current batch's replies are sent and the loop condition is
	 * checked again.
	 */
	public void stop() {
		setRunning(false);
	}
}
