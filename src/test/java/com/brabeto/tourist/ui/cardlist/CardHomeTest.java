package com.brabeto.tourist.ui.cardlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.cardlist.activities.CardListActivity;
import com.brabeto.tourist.ui.general.activities.MainRedirectorActivity;
import com.brabeto.tourist.ui.general.activities.MainRedirectorActivityTest;
import com.brabeto.tourist.ui.setting.activities.SettingPageActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import config.ServerUrls;
import core2.PreferenceManager;
import stubs.server.StubServer;
import stubs.wallet.StandInWallet;

import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.waitFor;

/** From the launcher, after sign-in, to the card home: the wallet's balance and the server's pending-action badge. */
@RunWith(RobolectricTestRunner.class)
public class CardHomeTest {
    private StubServer server;

    /**
     * A started stand-in server the app points at, a device with Google services and the wallet, past the
     * policy and the tour, and card 12345678 holding 150.5 in the wallet. Other card-home tests start here too.
     */
    public static StubServer startWithWalletCard() throws Exception {
        StubServer server = new StubServer();
        System.setProperty(ServerUrls.SERVER_PROPERTY, "http://127.0.0.1:" + server.start(0));
        Context context = RuntimeEnvironment.getApplication();
        MainRedirectorActivityTest.deviceReadyToLaunch(context);
        PreferenceManager.getInstance().setHasShownStartPolicy(context, true);
        PreferenceManager.getInstance().setHasShownProductTour(context, true);
        StandInWallet.getInstance().clear();
        StandInWallet.getInstance().addCard("t_tsh_ocl02001", "12345678", new BigDecimal("150.5"));
        return server;
    }

    /** Starts the launcher and returns the intent it opens the card home with. */
    public static Intent launch() throws InterruptedException {
        Activity launcher = Robolectric.buildActivity(MainRedirectorActivity.class).setup().get();
        Intent[] home = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(launcher).getNextStartedActivity()) != null) {
                if (CardListActivity.class.getName().equals(next.getComponent().getClassName())) home[0] = next;
            }
            return home[0] != null;
        });
        return home[0];
    }

    @Before
    public void setUp() throws Exception {
        server = startWithWalletCard();
        server.addPendingAction("12345678", "OCTOPUS_DOLLAR_BONUS", new BigDecimal("10"), "Bonus");
        server.addPendingAction("12345678", "REFUND_PICKUP", new BigDecimal("50"), "Refund");
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerUrls.SERVER_PROPERTY);
        TopupTestSupport.stopServer(server);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherLeadsToCardHomeWithWalletBalanceAndPendingBadge() throws Exception {
        Activity card = Robolectric.buildActivity(CardListActivity.class, launch()).setup().get();
        waitFor(() -> text(card, R.id.remaining_value_textview).equals("150.5"));
        waitFor(() -> card.findViewById(R.id.red_dot_textview).getVisibility() == View.VISIBLE);
        assertEquals("2", text(card, R.id.red_dot_textview));

        // Pull to refresh: the wallet's new balance shows and the spinner stops.
        StandInWallet.getInstance().addCard("t_tsh_ocl02001", "12345678", new BigDecimal("99"));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) card.findViewById(R.id.card_register_scrollview).getParent();
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> text(card, R.id.remaining_value_textview).equals("99.0") && !refresh.isRefreshing());

        shadowOf(card).clickMenuItem(R.id.settings_btn);
        assertEquals(SettingPageActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unavailableCardShowsTheUnavailableViewAndItsStatusWordsMessage() throws Exception {
        String[][] answers = {{"6F28", "The card could not be read. Please try again later."},
                {"6A81", "This card is blocked. Please contact customer service."}};
        for (String[] answer : answers) {
            StandInWallet.getInstance().addCard("t_tsh_ocl02001", "12345678", new BigDecimal("150.5"), "28", answer[0]);
            CardListActivity card = Robolectric.buildActivity(CardListActivity.class, launch()).setup().get();
            waitFor(() -> text(card, R.id.remaining_value_textview).equals("HKD -"));
            assertEquals(View.VISIBLE, card.findViewById(R.id.card_mask_layout).getVisibility());
            Thread.sleep(1_000);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(card.isFinishing());
            assertNull(shadowOf(card).getNextStartedActivity());

            // The mask's tap tells why, by the status word the card answered, and the app stays.
            card.findViewById(R.id.card_mask_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) card.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment");
            assertEquals(answer[1], ((TextView) dialog.getDialog().findViewById(R.id.custom_dialog_message_textview)).getText().toString());
            assertFalse(card.isFinishing());
        }
    }
}
