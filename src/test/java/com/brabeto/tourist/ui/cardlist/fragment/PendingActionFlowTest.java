package com.brabeto.tourist.ui.cardlist.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brabeto.tourist.R;
import com.brabeto.tourist.customview.LeftRightTextView;
import com.brabeto.tourist.ui.cardlist.activities.CardPendingActionActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.DollarHuaweiCardOperationActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.DollarSuccessActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.HuaweiOperationActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.ProactiveRefundHuaweiCardOperationActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.ProactiveRefundSuccessActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport;

import java.math.BigDecimal;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.validation.AmountFormatter;
import core.AppConfig;
import core2.PreferenceManager;
import stubs.server.StubServer;
import stubs.wallet.StandInWallet;

/**
 * Pending actions from the card home's list: a reward or refund collected through its card operation
 * shows its success screen and leaves the list; one the server rejects offers a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingActionFlowTest {
    private StubServer server;
    private final String cardId = "80000001";

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        System.setProperty("tourist.server", "http://127.0.0.1:" + server.start(0));
        Context context = RuntimeEnvironment.getApplication();
        StubServer.Session session = new StubServer.Session();
        session.key = StubServer.newId();
        session.device = new StubServer.Device();
        session.device.customerNumber = "10000000";
        session.expiresAt = System.currentTimeMillis() + 600_000L;
        server.sessions.put(session.key, session);
        PreferenceManager.getInstance().setSessionKey(context, session.key);
        PreferenceManager.getInstance().setCustomerNumber(context, session.device.customerNumber);
        StubServer.Card card = new StubServer.Card();
        card.cardId = cardId;
        card.seId = "SE0001";
        card.customerNumber = session.device.customerNumber;
        card.balance = new BigDecimal("50");
        server.cards.put(cardId, card);
        server.addPendingAction(cardId, "OCTOPUS_DOLLAR_BONUS", new BigDecimal("20"), "Welcome reward");
        server.addPendingAction(cardId, "REFUND_PICKUP", new BigDecimal("7.5"), "Fare refund");
        AppConfig.getInstance().setCardNum(cardId);
        StandInWallet.getInstance().clear();
        StandInWallet.getInstance().addCard(AppConfig.getInstance().getIssuerId(), cardId, new BigDecimal("50"));
    }

    @After
    public void tearDown() {
        System.clearProperty("tourist.server");
        TopupTestSupport.stopServer(server);
    }

    @Test
    public void collectedRewardShowsItsSuccessScreenAndLeavesTheList() {
        collect(R.id.dollar_recyclerview, DollarHuaweiCardOperationActivity.class, DollarSuccessActivity.class, "20", R.id.dollar_layout);
    }

    @Test
    public void proactiveRefundShowsItsSuccessScreenAndLeavesTheList() {
        collect(R.id.proactive_refund_recyclerview, ProactiveRefundHuaweiCardOperationActivity.class, ProactiveRefundSuccessActivity.class, "7.5",
                R.id.proactive_refund_layout);
    }

    @Test
    public void operationTheServerRejectsOffersRetry() {
        ActivityController<CardPendingActionActivity> list = Robolectric.buildActivity(CardPendingActionActivity.class).setup();
        Intent operation = tapFirst(list.get(), R.id.dollar_recyclerview);
        server.pendingActions.get(cardId).removeIf(d -> "OCTOPUS_DOLLAR_BONUS".equals(d.get("pendingActionType").getAsString()));

        FragmentActivity op = startOperation(DollarHuaweiCardOperationActivity.class, operation);
        Fragment dialog = await(() -> op.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment"));
        assertEquals(R.string.retry, dialog.requireArguments().getInt("POSITIVE_BTN_LABEL_RESOURCE_KEY"));
        assertNull(shadowOf(op).getNextStartedActivity());
        assertEquals(new BigDecimal("50"), server.cards.get(cardId).balance);
    }

    /** Taps the first row of a list, runs its operation and checks the success screen, then the reloaded list. */
    private void collect(int listId, Class<? extends Activity> operationClass, Class<? extends Activity> successClass, String amount, int sectionId) {
        ActivityController<CardPendingActionActivity> list = Robolectric.buildActivity(CardPendingActionActivity.class).setup();
        Intent operation = tapFirst(list.get(), listId);
        assertEquals(HuaweiOperationActivity.class.getName(), operation.getComponent().getClassName());

        FragmentActivity op = startOperation(operationClass, operation);
        Intent successIntent = await(() -> shadowOf(op).getNextStartedActivity());
        assertEquals(successClass.getName(), successIntent.getComponent().getClassName());
        Activity success = Robolectric.buildActivity(successClass, successIntent).setup().get();
        BigDecimal balance = new BigDecimal("50").add(new BigDecimal(amount));
        assertEquals(AmountFormatter.formatAmount(balance), desc(success, R.id.remaining_textview));
        assertEquals("+" + AmountFormatter.formatAmount(new BigDecimal(amount)), ((TextView) success.findViewById(R.id.txn_value_textview)).getText().toString());
        assertEquals(0, balance.compareTo(server.cards.get(cardId).balance));

        // The operation chain ends with 251 to the list, which reloads without the collected item.
        shadowOf(list.get()).receiveResult(operation, 251, null);
        await(() -> list.get().findViewById(sectionId).getVisibility() == View.GONE ? Boolean.TRUE : null);
        assertEquals(1, server.pendingActions.get(cardId).size());
    }

    private Intent tapFirst(FragmentActivity list, int listId) {
        RecyclerView recycler = list.findViewById(listId);
        View row = await(() -> recycler.getChildCount() > 0 ? recycler.getChildAt(0) : null);
        row.findViewById(R.id.card_detail_list_item_action_textview).performClick();
        shadowOf(list).getNextStartedActivity(); // the same start, logged once more in the plain list
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    /** The operation step as HuaweiOperationFragment starts it once the wallet check returned the card number. */
    private FragmentActivity startOperation(Class<? extends Activity> operationClass, Intent operation) {
        Bundle extras = operation.getExtras();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), operationClass).putExtras(extras).putExtra("CARD_NUMBER", cardId);
        return (FragmentActivity) Robolectric.buildActivity(operationClass, intent).setup().get();
    }

    private static String desc(Activity activity, int id) {
        return ((LeftRightTextView) activity.findViewById(id)).getDescTextView().getText().toString();
    }

    /** Runs the main looper while the server answers on its own threads, until the value is there. */
    private static <T> T await(Supplier<T> value) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) return v;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
