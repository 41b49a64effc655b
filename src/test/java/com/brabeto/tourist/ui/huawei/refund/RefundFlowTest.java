package com.brabeto.tourist.ui.huawei.refund;

import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.idle;
import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.cardlist.activities.CardDetailActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport;
import com.brabeto.tourist.ui.huawei.refund.activities.HuaweiRefundByCUPActivity;
import com.brabeto.tourist.ui.huawei.refund.activities.HuaweiRefundByCUPConfirmActivity;
import com.brabeto.tourist.ui.huawei.refund.activities.HuaweiRefundDescActivity;
import com.brabeto.tourist.ui.huawei.refund.activities.HuaweiRefundFailActivity;
import com.brabeto.tourist.ui.huawei.refund.activities.HuaweiRefundSuccessActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StubServer;
import stubs.wallet.StandInWallet;
import stubs.wallet.WalletAuthActivity;

/** Refund and delete the card, from card detail to the success or fail screen. */
@RunWith(RobolectricTestRunner.class)
public class RefundFlowTest {
    private TopupTestSupport support;
    private StubServer.Card card;

    @Before
    public void setUp() throws Exception {
        // a phone with NFC switched on, as the card operation chain checks first
        shadowOf(AndroidApplication.instance.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        NfcAdapter adapter = ReflectionHelpers.callStaticMethod(NfcAdapter.class, "getNfcAdapter",
                ReflectionHelpers.ClassParameter.from(Context.class, AndroidApplication.instance));
        shadowOf(adapter).setEnabled(true);
        // the NfcManager the screens ask was made at app start, when the phone had no NFC yet
        ReflectionHelpers.setField(AndroidApplication.instance.getSystemService(NfcManager.class), "mAdapter", adapter);
        support = new TopupTestSupport("80");
        card = support.server.cards.get(TopupTestSupport.CARD);
        card.deposit = new BigDecimal("50");
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /** Card detail -> refund loading -> notes -> refund details (terms ticked) -> e-mail confirmation. */
    private Activity confirmScreen() {
        Activity detail = Robolectric.buildActivity(CardDetailActivity.class,
                new Intent(AndroidApplication.instance, CardDetailActivity.class)).setup().get();
        detail.findViewById(R.id.refund_card_layout).performClick();
        Intent loading = shadowOf(detail).getNextStartedActivity();
        Activity desc = runTo(Robolectric.buildActivity(classOf(loading), loading).setup().get(), HuaweiRefundDescActivity.class);
        desc.findViewById(R.id.next_btn).performClick();
        Activity cup = runTo(desc, HuaweiRefundByCUPActivity.class);
        ((CheckBox) cup.findViewById(R.id.tnc_checkbox)).setChecked(true);
        cup.findViewById(R.id.continue_btn).performClick();
        return runTo(cup, HuaweiRefundByCUPConfirmActivity.class);
    }

    private static Activity submit(Activity confirm, String email, String again) {
        ((TextView) confirm.findViewById(R.id.email_edittext)).setText(email);
        ((TextView) confirm.findViewById(R.id.confirm_email_edittext)).setText(again);
        confirm.findViewById(R.id.delete_btn).performClick();
        return confirm;
    }

    @Test
    public void confirmedRefundDeletesCardAndShowsQuotedAmount() {
        Activity success = runTo(submit(confirmScreen(), "tourist@mail.example", "tourist@mail.example"), HuaweiRefundSuccessActivity.class);

        // quote: balance 80 + deposit 50 - fee 11, in the currency the server chose
        String quoted = "CNY " + support.server.toForeign(new BigDecimal("119"), "CNY").toPlainString();
        assertEquals(quoted, ((TextView) success.findViewById(R.id.amount_textview)).getText().toString());
        assertFalse(StandInWallet.getInstance().hasCard("t_tsh_ocl02001"));
        assertNull("the server closed the card", support.server.cards.get(TopupTestSupport.CARD));
        JsonObject op = refund();
        assertTrue(op.get("done").getAsBoolean());
        assertEquals("CREDITCARD", op.get("refundChannel").getAsString());
        assertEquals("tourist@mail.example", card.emailAddress);
    }

    @Test
    public void pendingBonusCollectedByTheLoadingScreenIsInTheQuote() {
        support.server.addPendingAction(TopupTestSupport.CARD, "OCTOPUS_DOLLAR_BONUS", new BigDecimal("12.5"), "Bonus");
        Activity success = runTo(submit(confirmScreen(), "tourist@mail.example", "tourist@mail.example"), HuaweiRefundSuccessActivity.class);

        // quote: balance 80 + bonus 12.5 + deposit 50 - fee 11
        String quoted = "CNY " + support.server.toForeign(new BigDecimal("131.5"), "CNY").toPlainString();
        assertEquals(quoted, ((TextView) success.findViewById(R.id.amount_textview)).getText().toString());
    }

    @Test
    public void malformedEmailIsRefused() {
        Activity confirm = submit(confirmScreen(), "tourist@", "tourist@");
        idle();

        assertEquals(View.VISIBLE, confirm.findViewById(R.id.email_error_textview).getVisibility());
        ShadowActivity.IntentForResult next = shadowOf(confirm).getNextStartedActivityForResult();
        assertTrue("nothing started for a result", next == null || next.requestCode < 0);
        assertTrue(StandInWallet.getInstance().hasCard("t_tsh_ocl02001"));
        assertTrue(support.server.operations.isEmpty());
    }

    @Test
    public void deleteTheServerRefusesEndsOnFailScreen() {
        Activity confirm = confirmScreen();
        card.blocked = true;
        Activity fail = runTo(submit(confirm, "tourist@mail.example", "tourist@mail.example"), HuaweiRefundFailActivity.class);

        assertEquals(fail.getString(R.string.refund_fail_title), ((TextView) fail.findViewById(R.id.title_textview)).getText().toString());
        assertTrue("the card stays on the server", support.server.cards.containsKey(TopupTestSupport.CARD));
    }

    private JsonObject refund() {
        return support.server.operations.values().stream()
                .filter(o -> "DELETE_IMM_REFUND_SO".equals(o.get("operation").getAsString())).findFirst().orElseThrow(AssertionError::new);
    }

    /**
     * Opens each screen started for a result until one of class {@code until} opens (returned); a screen
     * that finishes hands its result back to the one that started it. Wallet authorisation goes to the
     * wallet stand-in.
     */
    private static Activity runTo(Activity from, Class<? extends Activity> until) {
        Deque<Activity> screens = new ArrayDeque<>();
        Deque<Intent> intents = new ArrayDeque<>();
        screens.push(from);
        for (int step = 0; step < 30; step++) {
            AtomicReference<ShadowActivity.IntentForResult> next = new AtomicReference<>();
            waitFor(() -> {
                while (screens.size() > 1 && screens.peek().isFinishing()) {
                    Activity done = screens.pop();
                    shadowOf(screens.peek()).receiveResult(intents.pop(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    idle();
                }
                do { // plain startActivity calls (request code -1) are skipped
                    next.set(shadowOf(screens.peek()).getNextStartedActivityForResult());
                } while (next.get() != null && next.get().requestCode < 0);
                return next.get() != null;
            });
            Intent intent = next.get().intent;
            Class<? extends Activity> target = intent.getComponent() != null ? classOf(intent) : WalletAuthActivity.class;
            // a copy: Robolectric sets the class on the intent it is given, and the result is matched by the original
            Activity started = Robolectric.buildActivity(target, new Intent(intent)).setup().get();
            idle();
            if (target == until) {
                return started;
            }
            screens.push(started);
            intents.push(intent);
        }
        throw new AssertionError("did not reach " + until.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
