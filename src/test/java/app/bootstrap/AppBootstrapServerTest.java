package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brabeto.tourist.AndroidApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.error.BaseError;
import app.error.OwletError;
import app.platform.ResultHandler;
import auth.DeviceToken;
import auth.SessionInfo;
import config.ServerUrls;
import core2.PreferenceManager;
import model.MaintenanceStatus;
import stubs.server.StubServer;

/**
 * Server calls through the objects AndroidApplication's start-up wired (AppBootstrap), against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBootstrapServerTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        System.setProperty(ServerUrls.SERVER_PROPERTY, "http://127.0.0.1:" + server.start(0));
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerUrls.SERVER_PROPERTY);
        server.stop();
    }

    @Test
    public void registrationThenSignInStoresTokenSessionAndCustomerNumber() {
        AppBootstrap boot = AppBootstrap.getInstance();
        AtomicReference<Object> registered = new AtomicReference<>();
        boot.getEventLogger().registerDevice(handler(registered), handler(registered));
        DeviceToken token = (DeviceToken) await(registered);

        AtomicReference<Object> signedIn = new AtomicReference<>();
        boot.getEventLogger().signInWithAuthResponse(token.getDeviceToken(), handler(signedIn), handler(signedIn));
        SessionInfo session = (SessionInfo) await(signedIn);

        PreferenceManager prefs = PreferenceManager.getInstance();
        AndroidApplication app = AndroidApplication.instance;
        assertEquals(token.getDeviceTokenId(), prefs.getDeviceTokenId(app));
        assertEquals(session.getSessionKey(), prefs.getSessionKey(app));
        assertEquals(session.getCustomerNumber(), prefs.getCustomerNumber(app));
        assertFalse(session.getCustomerNumber().isEmpty());
        // The server saw the values AppInfoProvider supplies, under the keys the call sends them as.
        StubServer.Device device = server.devices.get(token.getDeviceToken());
        assertEquals(prefs.getUuid(app), device.installId);
        assertNotNull(device.hardwareId);
    }

    @Test
    public void maintenanceAndCompatibilityComeBackAsTheServerHoldsThem() {
        server.maintenance = true;
        server.maintenanceMessage = "Back at 6";
        AtomicReference<Object> status = new AtomicReference<>();
        AppBootstrap.getInstance().getAnalyticsTracker().getMaintenanceStatus(handler(status), handler(status));
        MaintenanceStatus maintenance = (MaintenanceStatus) await(status);
        assertEquals("MAINTENANCE", maintenance.getStatus());
        assertEquals("Back at 6", maintenance.getMessage());

        // The app is version 1.0 (manifest); the server requires 2.
        server.minAppVersion = "2";
        AtomicReference<Object> compatible = new AtomicReference<>();
        AppBootstrap.getInstance().getAnalyticsTracker().checkAppCompatibility(handler(compatible), handler(compatible));
        assertEquals(Boolean.FALSE, await(compatible));
    }

    @Test
    public void tCodeErrorReachesTheErrorHandlerAsOwletError() {
        AtomicReference<Object> result = new AtomicReference<>();
        AppBootstrap.getInstance().getEventLogger().signInWithAuthResponse("unknown-device", handler(result), handler(result));
        Object error = await(result);
        assertTrue(String.valueOf(error), error instanceof OwletError);
        assertEquals("T0101", ((OwletError) error).getErrorCodeRaw());
    }

    private static <T> ResultHandler<T> handler(AtomicReference<Object> into) {
        return new ResultHandler<T>() {
            @Override
            public void accept(T result) {
                into.set(result == null ? "null" : result);
            }
        };
    }

    /** Volley answers on the main looper, so it is idled until the reply arrives. */
    private static Object await(AtomicReference<Object> result) {
        long end = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("no reply", result.get());
        return result.get();
    }
}
