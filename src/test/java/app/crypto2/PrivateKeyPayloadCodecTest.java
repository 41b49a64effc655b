package app.crypto2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import crypto.EncryptedPayload;
import stubs.server.Envelope;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrivateKeyPayloadCodecTest {

    @Test
    public void envelopeRoundTripsBetweenAppAndServerAndRejectsTampering() throws Exception {
        PrivateKeyPayloadCodec app = new PrivateKeyPayloadCodec();
        Envelope server = new Envelope();
        byte[] request = "{\"customerName\":\"Ann\"}".getBytes(StandardCharsets.UTF_8);

        EncryptedPayload sent = app.encrypt(request);
        assertArrayEquals(request, server.open(Base64.encodeToString(sent.getEncryptedKey(), Base64.DEFAULT),
                Base64.encodeToString(sent.getEncryptedData(), Base64.DEFAULT)));

        String[] reply = server.seal("{\"emailAddress\":\"a@b.c\"}".getBytes(StandardCharsets.UTF_8));
        EncryptedPayload received = new EncryptedPayload();
        received.setEncryptedKey(Base64.decode(reply[0], Base64.DEFAULT));
        received.setEncryptedData(Base64.decode(reply[1], Base64.DEFAULT));
        assertArrayEquals("{\"emailAddress\":\"a@b.c\"}".getBytes(StandardCharsets.UTF_8), app.decrypt(received));

        received.getEncryptedData()[20] ^= 1;
        assertThrows(IllegalStateException.class, () -> app.decrypt(received));
        sent.getEncryptedData()[20] ^= 1;
        assertThrows(Exception.class, () -> server.open(Base64.encodeToString(sent.getEncryptedKey(), Base64.DEFAULT),
                Base64.encodeToString(sent.getEncryptedData(), Base64.DEFAULT)));
    }
}
