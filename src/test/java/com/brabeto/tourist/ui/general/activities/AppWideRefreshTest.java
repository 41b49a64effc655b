package com.brabeto.tourist.ui.general.activities;

import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.TextView;

import com.brabeto.tourist.R;
import com.brabeto.tourist.pojo.KillResultNotifier;
import com.brabeto.tourist.ui.cardlist.activities.CardListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import core2.AppState;
import config.ServerUrls;
import core2.PreferenceManager;
import stubs.server.StubServer;
import com.brabeto.tourist.ui.cardlist.CardHomeTest;
import com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport;
import stubs.wallet.StandInWallet;

/** App-wide signals on the open card home: KILL_APP closes it, a return from background refreshes its balance. */
@RunWith(RobolectricTestRunner.class)
public class AppWideRefreshTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = CardHomeTest.startWithWalletCard();
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerUrls.SERVER_PROPERTY);
        TopupTestSupport.stopServer(server);
    }

    private static String balance(Activity activity) {
        return ((TextView) activity.findViewById(R.id.remaining_value_textview)).getText().toString();
    }

    /** Launcher -> sign-in -> card home showing the wallet's first balance. */
    private static ActivityController<CardListActivity> openCardHome() throws Exception {
        ActivityController<CardListActivity> controller = Robolectric.buildActivity(CardListActivity.class, CardHomeTest.launch()).setup();
        waitFor(() -> balance(controller.get()).equals("150.5"));
        return controller;
    }

    @Test
    public void killAppFinishesTheOpenCardHome() throws Exception {
        CardListActivity card = openCardHome().get();
        AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.KILL_APP);
        waitFor(card::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
    }

    @Test
    public void returnFromBackgroundShowsTheNewWalletBalance() throws Exception {
        ActivityController<CardListActivity> controller = openCardHome();
        StandInWallet.getInstance().addCard("t_tsh_ocl02001", "12345678", new BigDecimal("99"));
        controller.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        controller.pause().stop().restart().start().resume();
        waitFor(() -> balance(controller.get()).equals("99.0"));
        assertFalse(controller.get().isFinishing());
    }
}
