package com.brabeto.tourist.ui.huawei.provision;

import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.dialogTexts;
import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.nextStarted;
import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.huawei.provision.activities.HuaweiCardTransferFirstTapActivity;
import com.brabeto.tourist.ui.huawei.provision.activities.HuaweiCardTransferInputInfoActivity;
import com.brabeto.tourist.ui.huawei.provision.activities.HuaweiCardTransferSecondTapActivity;
import com.brabeto.tourist.ui.huawei.provision.activities.HuaweiProvisionSuccessActivity;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;

import com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport;
import stubs.card.StandInCard;
import stubs.server.StubServer;
import stubs.wallet.StandInWallet;

/** Move a physical card into the wallet: first tap, card details, second tap; against the stand-in server, wallet and card. */
@RunWith(RobolectricTestRunner.class)
public class CardTransferFlowTest {
    private TopupTestSupport support;
    private final StandInCard card = new StandInCard("87654321", new BigDecimal("42.5"));

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        support = new TopupTestSupport("0");
        StandInWallet.getInstance().clear();
        support.server.cards.clear();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    private static void tap(FragmentActivity screen, StandInCard card) {
        shadowOf(NfcAdapter.getDefaultAdapter(screen)).dispatchTagDiscovered(card.tag());
        TopupTestSupport.idle();
    }

    private static <T extends FragmentActivity> T open(FragmentActivity from, Class<T> type) {
        ShadowActivity.IntentForResult next = nextStarted(from);
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    /** OK on the shown dialog (its answer goes to the screen that asked). */
    private static void confirmDialog(FragmentActivity screen) throws Exception {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseAlertDialogFragment) {
                java.lang.reflect.Method ok = BaseAlertDialogFragment.class.getDeclaredMethod("sendPositiveResult");
                ok.setAccessible(true);
                ok.invoke(f);
            }
        }
        TopupTestSupport.idle();
    }

    private static FragmentActivity firstTap() {
        return Robolectric.buildActivity(HuaweiCardTransferFirstTapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HuaweiCardTransferFirstTapActivity.class)).setup().get();
    }

    private static HuaweiCardTransferInputInfoActivity details(FragmentActivity first, String number, String checkDigit) {
        HuaweiCardTransferInputInfoActivity details = open(first, HuaweiCardTransferInputInfoActivity.class);
        ((EditText) details.findViewById(R.id.card_reg_card_number_edittext)).setText(number);
        ((EditText) details.findViewById(R.id.card_reg_checkdigit_edittext)).setText(checkDigit);
        details.findViewById(R.id.next_btn).performClick();
        TopupTestSupport.idle();
        return details;
    }

    @Test
    public void cardTappedTwiceEndsInTheWalletWithItsBalance() throws Exception {
        FragmentActivity first = firstTap();
        tap(first, card);
        // 87654321's check digit is 2; the user types the last five digits.
        HuaweiCardTransferInputInfoActivity details = details(first, "54321", "2");
        HuaweiCardTransferSecondTapActivity second = open(details, HuaweiCardTransferSecondTapActivity.class);
        tap(second, card);
        waitFor(() -> dialogTexts(second).contains(second.getString(R.string.huawei_card_transfer_partial_success_dialog_desc)));
        confirmDialog(second);
        open(second, HuaweiProvisionSuccessActivity.class);

        assertEquals(0, BigDecimal.ZERO.compareTo(card.balance));
        StubServer.Card moved = support.server.cards.get(card.number);
        assertEquals(0, new BigDecimal("42.5").compareTo(moved.balance));
        String walletCard = StandInWallet.getInstance().queryTrafficCardInfo("t_tsh_ocl02001", 259);
        assertTrue(walletCard.contains("42.5") && walletCard.contains("\"cardNo\":\"" + card.number + "\""));
    }

    @Test
    public void wrongCheckDigitIsRefused() {
        FragmentActivity first = firstTap();
        tap(first, card);
        HuaweiCardTransferInputInfoActivity details = details(first, "54321", "4");
        waitFor(() -> dialogTexts(details).contains(details.getString(R.string.error_t0219)));
        assertFalse(support.server.issueRequests.values().stream().anyMatch(r -> r.has("mid")));
    }

    @Test
    public void tapWithNoCardAnswerAsksToTapAgain() throws Exception {
        FragmentActivity first = firstTap();
        card.answers = false;
        tap(first, card);
        // The reader retries a silent card for its bad-tap window (clock time) before it gives up.
        String retry = first.getString(R.string.r_huawei_first_tap_code_1);
        for (int i = 0; i < 60 && !dialogTexts(first).contains(retry); i++) {
            TopupTestSupport.idle();
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        assertTrue(dialogTexts(first).contains(retry));
        assertTrue(dialogTexts(first).contains(first.getString(R.string.retry)));
        assertFalse(support.server.issueRequests.values().stream().anyMatch(r -> r.has("cardNumber")));
    }
}
