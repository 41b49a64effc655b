package com.brabeto.tourist.ui.huawei.cardoperation;

import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.CARD;
import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.dialogTexts;
import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.drive;
import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.cardlist.activities.CardListActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.EnquiryHuaweiCardOperationActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.EnquiryHuaweiCheckingActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.HuaweiOperationActivity;
import com.brabeto.tourist.ui.huawei.enquiry.activities.BaymaxActivity;
import com.brabeto.tourist.ui.huawei.enquiry.activities.CardHistoryActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;

import app.validation.AmountFormatter;
import java.math.BigDecimal;
import stubs.server.StubServer;
import stubs.wallet.StandInWallet;
import stubs.wallet.WalletAuthActivity;

/** The card-operation chain, run by the enquiry button on the card home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebViewShadow.class)
public class CardOperationChainTest {
    private TopupTestSupport support;

    @Before
    public void setUp() throws Exception {
        // A phone with NFC switched on, as the chain's first check needs.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
        support = new TopupTestSupport("150");
        support.server.cards.get(CARD).transactions.add(StubServer.obj("spKey", "1", "merchantId", "M1", "txnDate", "202612011230",
                "txnAmount", -12.5, "addValueType", "0", "txnType", "0", "transactionType", "DEDUCT",
                "businessSubtypeEN", "Metro", "businessSubtypeTC", "Metro", "businessSubtypeSC", "Metro"));
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void enquiryFromCardHomeEndsOnTheCardHistory() {
        // A card transfer from a provider without subtype names, then a top-up; the card system dates the last reload yyyyMMddHHmm.
        support.server.cards.get(CARD).transactions.add(StubServer.obj("spKey", "111", "merchantId", "M2", "txnDate", "202611301105",
                "txnAmount", 100, "addValueType", "0", "txnType", "0", "transactionType", "CARD_TRANSFER"));
        support.server.cards.get(CARD).transactions.add(StubServer.obj("spKey", "1", "merchantId", "M3", "txnDate", "202611301200",
                "txnAmount", 50, "addValueType", "0", "txnType", "0", "transactionType", "SAVS",
                "businessSubtypeEN", "Online", "businessSubtypeTC", "Online", "businessSubtypeSC", "Online"));
        Activity history = enquire();
        assertEquals(CardHistoryActivity.class, history.getClass());
        assertEquals(AmountFormatter.formatAmount(new BigDecimal("150")),
                ((TextView) history.findViewById(R.id.txn_history_amount_textview)).getText().toString());
        RecyclerView list = history.findViewById(R.id.txn_history_recyclerview);
        waitFor(() -> list.getChildCount() >= 4);
        assertEquals("2026-11-30", ((TextView) list.getChildAt(0).findViewById(R.id.txn_history_last_reload_date_textview)).getText().toString());
        assertEquals("Card transfer", ((TextView) list.getChildAt(3).findViewById(R.id.txn_history_item_merchant_name_textview)).getText().toString());
        TextView merchant = list.getChildAt(1).findViewById(R.id.txn_history_item_merchant_name_textview);
        assertEquals("Metro", merchant.getText().toString());
        TextView amount = list.getChildAt(1).findViewById(R.id.txn_history_item_txn_amount_textview);
        assertEquals(AmountFormatter.formatAmount(new BigDecimal("-12.5")), amount.getText().toString());
        // The top-up is the last row (each row is followed by a separator).
        int row = list.getAdapter().getItemCount() - 2;
        list.scrollToPosition(row);
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        TextView topup = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txn_history_item_txn_amount_textview);
        assertEquals("+" + AmountFormatter.formatAmount(new BigDecimal("50")), topup.getText().toString());
    }

    @Test
    public void refusedWalletAuthorisationShowsItsMessage() {
        StandInWallet.getInstance().userAuthorises = false;
        FragmentActivity operation = startOperation();
        // The wallet's authorisation screen, refused (built from a copy: building sets the intent's component).
        Intent auth = TopupTestSupport.nextStarted(operation).intent;
        Activity wallet = Robolectric.buildActivity(WalletAuthActivity.class, new Intent(auth)).setup().get();
        shadowOf(operation).receiveResult(auth, shadowOf(wallet).getResultCode(), shadowOf(wallet).getResultIntent());
        waitFor(() -> dialogTexts(operation).contains(operation.getString(R.string.huawei_error_code_1)));
        assertTrue(StandInWallet.getInstance().hasCard("t_tsh_ocl02001"));
    }

    @Test
    public void nfcSwitchedOffAtTheCheckEndsTheFlowOnReturnFromNfcSettings() {
        Activity home = cardHome();
        home.findViewById(R.id.spending_records_btn).performClick();
        Activity hub = drive(home, HuaweiOperationActivity.class);
        Intent check = TopupTestSupport.nextStarted(hub).intent;
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(false);
        FragmentActivity checking = (FragmentActivity) Robolectric.buildActivity(EnquiryHuaweiCheckingActivity.class, new Intent(check)).setup().get();
        waitFor(() -> dialogTexts(checking).contains(checking.getString(R.string.main_page_nfc_is_turned_off_message)));
        for (Fragment f : checking.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).getDialog().findViewById(R.id.custom_dialog_positive_button).performClick();
            }
        }
        Intent settings = TopupTestSupport.nextStarted(checking).intent;
        assertEquals(Settings.ACTION_NFC_SETTINGS, settings.getAction());
        shadowOf(checking).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(checking.isFinishing());
        assertEquals(232, shadowOf(checking).getResultCode());
    }

    @Test
    public void feeEnquiryPageReceivesTheCardData() {
        Activity history = enquire();
        shadowOf(history).clickMenuItem(R.id.action_baymax);
        Intent baymax = shadowOf(history).getNextStartedActivityForResult().intent;
        assertEquals(BaymaxActivity.class.getName(), baymax.getComponent().getClassName());
        Robolectric.buildActivity(BaymaxActivity.class, baymax).setup();
        waitFor(() -> !support.server.feeEnquiries.isEmpty());
        JsonObject posted = support.server.feeEnquiries.get(0);
        assertEquals(CARD, posted.get("cardId").getAsString());
        assertEquals("en", posted.get("langCode").getAsString());
    }

    private static Activity cardHome() {
        return Robolectric.buildActivity(CardListActivity.class).setup().get();
    }

    /** Taps the enquiry button on the card home and runs the chain up to the operation screen. */
    private FragmentActivity startOperation() {
        Activity home = cardHome();
        home.findViewById(R.id.spending_records_btn).performClick();
        Activity hub = drive(home, HuaweiOperationActivity.class);
        return (FragmentActivity) drive(hub, EnquiryHuaweiCardOperationActivity.class);
    }

    /** Runs the enquiry and hands each screen's result back until the card home opens the card history. */
    private Activity enquire() {
        Activity home = cardHome();
        home.findViewById(R.id.spending_records_btn).performClick();
        Activity hub = drive(home, HuaweiOperationActivity.class);
        Activity operation = drive(hub, EnquiryHuaweiCardOperationActivity.class);
        waitFor(operation::isFinishing);
        shadowOf(hub).receiveResult(operation.getIntent(), shadowOf(operation).getResultCode(), shadowOf(operation).getResultIntent());
        waitFor(hub::isFinishing);
        shadowOf(home).receiveResult(hub.getIntent(), shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CardHistoryActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CardHistoryActivity.class, next).setup().get();
    }
}
