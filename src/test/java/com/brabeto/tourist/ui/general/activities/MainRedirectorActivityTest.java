package com.brabeto.tourist.ui.general.activities;

import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.provider.Settings;
import android.text.TextUtils;

import org.robolectric.RuntimeEnvironment;

import com.brabeto.tourist.R;
import com.brabeto.tourist.pojo.LaunchCheck;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import app.attestation.GoogleSafetyNetBackend;
import config.ServerUrls;
import core2.PreferenceManager;
import stubs.server.StubServer;

/**
 * The launcher against the stand-in server: the app gating (maintenance, forced update, rooted
 * device) and, when all pass, device registration and sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainRedirectorActivityTest {

    private static StubServer server;
    private static String serverUrl;
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        serverUrl = "http://127.0.0.1:" + server.start(0);
        System.setProperty(ServerUrls.SERVER_PROPERTY, serverUrl);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(ServerUrls.SERVER_PROPERTY);
    }

    @Before
    public void setUp() {
        System.setProperty(ServerUrls.SERVER_PROPERTY, serverUrl);
        server.maintenance = false;
        server.minAppVersion = "1";
        context = RuntimeEnvironment.getApplication();
        deviceReadyToLaunch(context);
    }

    /**
     * Google services (for the attestation) and the Huawei Wallet on the device, and the app's own signing
     * certificate, which the attestation statement carries. Other launcher tests start here too.
     */
    public static void deviceReadyToLaunch(Context context) {
        for (String pkg : new String[] {"com.google.android.gms", "com.huawei.wallet"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        // the app's own signing certificate, which the attestation statement carries
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
    }

    @After
    public void tearDown() {
        GoogleSafetyNetBackend.deviceRooted = false;
    }

    @Test
    public void maintenanceShowsServiceUnavailable() {
        server.maintenance = true;
        assertEquals(LaunchCheck.MAINT, launchUntilServiceUnavailable());
    }

    @Test
    public void incompatibleVersionShowsServiceUnavailable() {
        server.minAppVersion = "999";
        assertEquals(LaunchCheck.CHECK_VERSION, launchUntilServiceUnavailable());
    }

    @Test
    public void rootedDeviceShowsServiceUnavailable() {
        GoogleSafetyNetBackend.deviceRooted = true;
        assertEquals(LaunchCheck.ROOTED, launchUntilServiceUnavailable());
    }

    @Test
    public void normalStartRegistersAndSignsIn() {
        PreferenceManager.getInstance().setHasShownStartPolicy(context, true);
        PreferenceManager.getInstance().setHasShownProductTour(context, true);
        // another app is the default NFC payment service: after sign-in the launcher asks for the wallet instead
        Settings.Secure.putString(context.getContentResolver(), "nfc_payment_default_component", "com.other.pay/.PayService");
        MainRedirectorActivity activity = Robolectric.buildActivity(MainRedirectorActivity.class).setup().get();
        PreferenceManager prefs = PreferenceManager.getInstance();
        waitFor(() -> !TextUtils.isEmpty(prefs.getSessionKey(context)) && !TextUtils.isEmpty(prefs.getCustomerNumber(context)));

        StubServer.Device device = server.devices.values().stream()
                .filter(d -> d.deviceTokenId.equals(prefs.getDeviceTokenId(context))).findFirst().orElse(null);
        assertTrue(device != null);
        assertEquals(device.customerNumber, prefs.getCustomerNumber(context));
        assertTrue(server.sessions.containsKey(prefs.getSessionKey(context)));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment") != null);
        assertEquals(context.getString(R.string.huawei_default_nfc_setting_text), activity.getSupportFragmentManager()
                .findFragmentByTag("AlertDialogFragment").requireArguments().getString("MESSAGE_STRING_KEY"));
    }

    /** Starts the launcher and returns the check that its ServiceUnavailableActivity shows. */
    private LaunchCheck launchUntilServiceUnavailable() {
        MainRedirectorActivity activity = Robolectric.buildActivity(MainRedirectorActivity.class).setup().get();
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (ServiceUnavailableActivity.class.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return LaunchCheck.values()[found[0].getIntExtra("SERVICE_TYPE", -1)];
    }

}
