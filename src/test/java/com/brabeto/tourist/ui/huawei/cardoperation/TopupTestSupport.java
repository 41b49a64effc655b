package com.brabeto.tourist.ui.huawei.cardoperation;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brabeto.tourist.AndroidApplication;
import com.unionpay.UPPayAssistEx;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.bootstrap.AppBootstrap;
import app.platform.ResultHandler;
import app.wallet.QueryTrafficCardInfoResult;
import auth.DeviceToken;
import card.CardViewModel;
import com.google.gson.Gson;
import config.ServerUrls;
import core.AppConfig;
import core2.PreferenceManager;
import stubs.server.StubServer;
import stubs.wallet.StandInWallet;
import stubs.wallet.WalletAuthActivity;
import support.WalletManager;

/**
 * Test set-up for the top-up screens: a signed-in device on the stand-in server, card 12345678 in the
 * stand-in wallet and on the server with the same balance, AppConfig filled by the app's own wallet flow;
 * and a driver that answers each screen the app starts for a result, as the app's activities chain them.
 */
public class TopupTestSupport {
    public static final String CARD = "12345678";
    public StubServer server;

    public TopupTestSupport(String balance) throws Exception {
        // a phone with NFC switched on, as the card operation chain checks first
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        server = new StubServer();
        System.setProperty(ServerUrls.SERVER_PROPERTY, "http://127.0.0.1:" + server.start(0));
        UPPayAssistEx.setAnswerForTest(null);
        registerAndSignIn();

        StandInWallet.getInstance().clear();
        StandInWallet.getInstance().addCard("t_tsh_ocl02001", CARD, new BigDecimal(balance));
        new CardViewModel(RuntimeEnvironment.getApplication()).startWalletFlow(null);
        idle();
        StubServer.Card card = new StubServer.Card();
        card.cardId = CARD;
        card.seId = AppConfig.getInstance().getSeId();
        card.productId = 1;
        card.balance = new BigDecimal(balance);
        card.customerNumber = PreferenceManager.getInstance().getCustomerNumber(AndroidApplication.instance);
        server.cards.put(CARD, card);
    }

    /** Registers the device and signs in through the app's own event logger, against the started stand-in server. */
    public static void registerAndSignIn() {
        AtomicReference<Object> reply = new AtomicReference<>();
        AppBootstrap.getInstance().getEventLogger().registerDevice(into(reply), into(reply));
        waitFor(() -> reply.get() != null);
        String token = ((DeviceToken) reply.getAndSet(null)).getDeviceToken();
        AppBootstrap.getInstance().getEventLogger().signInWithAuthResponse(token, into(reply), into(reply));
        waitFor(() -> reply.get() != null);
    }

    public void stop() {
        UPPayAssistEx.setAnswerForTest(null);
        System.clearProperty(ServerUrls.SERVER_PROPERTY);
        stopServer(server);
    }

    /**
     * Stops the stand-in server, then lets the answers the test's screens are still waiting for (failing now) land
     * inside this test: one that lands later runs at the next test's start, before its app exists.
     */
    public static void stopServer(StubServer server) {
        server.stop();
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    public static BigDecimal walletBalance() {
        String json = StandInWallet.getInstance().queryTrafficCardInfo("t_tsh_ocl02001", 259);
        return new BigDecimal(new Gson().fromJson(json, QueryTrafficCardInfoResult.class).getData().getBalance());
    }

    /**
     * Answers the screens started for a result, from {@code from} on, until an activity of class
     * {@code until} opens (returned). A screen that finishes at once hands its result back to its starter;
     * one that stays becomes the next starter, and hands its result back when it finishes later. Wallet authorisation goes to the wallet stand-in.
     */
    public static Activity drive(Activity from, Class<? extends Activity> until) {
        Activity current = from;
        java.util.Deque<Object[]> starters = new java.util.ArrayDeque<>(); // (starter, the intent it started the next one with)
        for (int step = 0; step < 20; step++) {
            ShadowActivity.IntentForResult next = nextStarted(current);
            Intent intent = next.intent;
            Class<? extends Activity> target = intent.getComponent() != null
                    ? classOf(intent.getComponent().getClassName()) : WalletAuthActivity.class;
            Activity started = Robolectric.buildActivity(target, new Intent(intent)).setup().get(); // a copy: Robolectric sets the class on it
            idle();
            if (target == until) {
                return started;
            }
            if (started.isFinishing()) {
                // its result goes back to its starter, and on up while a starter finishes on the result
                while (true) {
                    shadowOf(current).receiveResult(intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
                    idle();
                    if (!current.isFinishing() || starters.isEmpty()) {
                        break;
                    }
                    started = current;
                    intent = (Intent) starters.peek()[1];
                    current = (Activity) starters.pop()[0];
                }
            } else {
                starters.push(new Object[] {current, intent});
                current = started;
            }
        }
        throw new AssertionError("did not reach " + until.getSimpleName());
    }

    /** Opens the next screen {@code starter} started for a result and hands its answer back; returns it. */
    public static Activity answerNext(Activity starter) {
        ShadowActivity.IntentForResult next = nextStarted(starter);
        Class<? extends Activity> target = next.intent.getComponent() != null
                ? classOf(next.intent.getComponent().getClassName()) : WalletAuthActivity.class;
        Activity started = Robolectric.buildActivity(target, new Intent(next.intent)).setup().get();
        shadowOf(starter).receiveResult(next.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        idle();
        return started;
    }

    /** The texts a shown dialog fragment holds, found in its window's views. */
    public static String dialogTexts(androidx.fragment.app.FragmentActivity activity) {
        StringBuilder texts = new StringBuilder();
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                collect(((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView(), texts);
            }
        }
        return texts.toString();
    }

    private static void collect(android.view.View view, StringBuilder texts) {
        if (view instanceof android.widget.TextView) {
            texts.append(((android.widget.TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static ShadowActivity.IntentForResult nextStarted(Activity activity) {
        AtomicReference<ShadowActivity.IntentForResult> next = new AtomicReference<>();
        waitFor(() -> {
            next.set(shadowOf(activity).getNextStartedActivityForResult());
            return next.get() != null;
        });
        return next.get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the wallet thread and the main looper (Volley replies, LiveData) run. */
    public static void idle() {
        try {
            WalletManager.getInstance().getExecutor().submit(() -> { }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static <T> ResultHandler<T> into(AtomicReference<Object> reply) {
        return new ResultHandler<T>() {
            @Override
            public void accept(T result) {
                reply.set(result == null ? "null" : result);
            }
        };
    }
}
