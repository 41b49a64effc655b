package com.brabeto.tourist.ui.huawei.cardoperation;

import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.answerNext;
import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.dialogTexts;
import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.drive;
import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.waitFor;
import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.walletBalance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.FundTransferSuccessActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.HuaweiCreditCardTopupActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/** Credit-card top-up from the card home's top-up screen, against the stand-in server and wallet. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiCreditCardTopupTest {
    private TopupTestSupport support;

    @After
    public void tearDown() {
        support.stop();
    }

    /**
     * Opens the top-up screen as the card home does, waits until its loading dialog closes (the rate and the product
     * list with the presets and limits have both answered), types the amount and taps Transfer.
     */
    private Activity transfer(String balance, String amount) throws Exception {
        support = new TopupTestSupport(balance);
        Activity activity = Robolectric.buildActivity(HuaweiCreditCardTopupActivity.class).setup().get();
        TextView total = activity.findViewById(R.id.total_amount_textview);
        waitFor(() -> total.getText().toString().startsWith("CNY") && !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) activity.findViewById(R.id.fund_transfer_amount_edittext)).setText(amount);
        activity.findViewById(R.id.fund_transfer_transfer_button).performClick();
        return activity;
    }

    @Test
    public void paidTopUpEndsOnSuccessScreenAndWalletHoldsNewBalance() throws Exception {
        Activity topup = transfer("150", "200");
        UPPayAssistEx.setAnswerForTest("success");
        Activity success = drive(topup, FundTransferSuccessActivity.class);

        assertEquals(success.getString(R.string.fund_transfer_success_huawei_transfer),
                ((TextView) success.findViewById(R.id.title_textview)).getText().toString());
        assertTrue(((com.brabeto.tourist.customview.LeftRightTextView) success.findViewById(R.id.remaining_textview))
                .descTextView.getText().toString().contains("350"));
        assertEquals(0, new BigDecimal("350").compareTo(walletBalance()));
        assertEquals(0, new BigDecimal("350").compareTo(support.server.cards.get(TopupTestSupport.CARD).balance));
    }

    @Test
    public void defaultUnpaidAnswerLeavesBalanceAsItWas() throws Exception {
        Activity topup = transfer("150", "200");
        answerNext(topup); // wallet authorisation
        Activity payScreen = answerNext(topup); // the UnionPay stand-in, as it answers by default
        assertTrue(payScreen instanceof UPPayAssistEx.PayActivity);
        assertEquals("cancel", shadowOf(payScreen).getResultIntent().getStringExtra("pay_result"));

        // unpaid: no card token, no fund transfer; the screen stays with the amount as typed
        assertNull(shadowOf(topup).getNextStartedActivityForResult());
        assertFalse(topup.isFinishing());
        assertEquals("200", ((EditText) topup.findViewById(R.id.fund_transfer_amount_edittext)).getText().toString());
        assertEquals(0, new BigDecimal("150").compareTo(walletBalance()));
        assertEquals(0, new BigDecimal("150").compareTo(support.server.cards.get(TopupTestSupport.CARD).balance));
    }

    @Test
    public void amountOverTheProductsMaximumIsRefused() throws Exception {
        Activity topup = transfer("150", "1200"); // the card's product (its issuer id): presets 50/100/200, at most 1000
        assertEquals("50", ((TextView) topup.findViewById(R.id.amount_100_textview)).getText().toString());
        assertEquals(topup.getString(R.string.transfer_to_from_card_limit_topup_upper, "1000.0"),
                ((TextView) topup.findViewById(R.id.error_msg_textview)).getText().toString());
        assertNull(shadowOf(topup).getNextStartedActivityForResult());
    }

    @Test
    public void amountAboveCardLimitIsRefusedWithTheScreensMessage() throws Exception {
        Activity topup = transfer("2900", "200");
        answerNext(topup); // wallet authorisation; balance 2900 + 200 is over the card's 3000 limit

        assertTrue(dialogTexts((FragmentActivity) topup).contains(topup.getString(R.string.transfer_to_from_card_limit_topup_upper, "3000")));
        assertTrue("no tourist payment is created", support.server.payments.isEmpty());
        assertNull(shadowOf(topup).getNextStartedActivityForResult());
    }
}
