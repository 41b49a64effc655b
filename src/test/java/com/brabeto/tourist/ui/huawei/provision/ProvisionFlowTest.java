package com.brabeto.tourist.ui.huawei.provision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.cardlist.activities.CardListActivity;
import com.brabeto.tourist.ui.general.activities.MainRedirectorActivity;
import com.brabeto.tourist.ui.huawei.provision.activities.HuaweiProvisionAmountInputActivity;
import com.brabeto.tourist.ui.huawei.provision.activities.HuaweiProvisionProductListActivity;
import com.brabeto.tourist.ui.huawei.provision.activities.HuaweiProvisionProductTourActivity;
import com.brabeto.tourist.ui.huawei.provision.activities.HuaweiProvisionSuccessActivity;
import com.brabeto.tourist.ui.huawei.provision.activities.HuaweiProvisionTNCActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.task.CardTasksTest;
import app.provision.CplcQuerier;
import core.AppConfig;
import stubs.server.StubServer;
import stubs.wallet.StandInWallet;
import support.WalletManager;

/** Add a new card from the add-card page to the card home, against the stand-in server and wallet. */
@RunWith(RobolectricTestRunner.class)
public class ProvisionFlowTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        System.setProperty("tourist.server", "http://127.0.0.1:" + server.start(0));
        Context context = RuntimeEnvironment.getApplication();
        CardTasksTest.signedIn(server, context);
        StandInWallet.getInstance().clear();
        new CplcQuerier().queryCplc(WalletManager.getInstance().getCardService());
        UPPayAssistEx.setAnswerForTest(null);
    }

    @After
    public void tearDown() {
        UPPayAssistEx.setAnswerForTest(null);
        TopupTestSupport.stopServer(server);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity's next started activity (checked and consumed). */
    private static Intent next(Activity activity, Class<?> expected) throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull("expected " + expected.getSimpleName(), started[0]);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static <T extends AppCompatActivity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Next on the amount page with a typed amount; returns the payment screen's answer. */
    private Intent pay(HuaweiProvisionAmountInputActivity amount, String typed) throws InterruptedException {
        ((EditText) amount.findViewById(R.id.input_amount_edittext)).setText(typed);
        amount.findViewById(R.id.next_btn).performClick();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(amount).getNextStartedActivity()) != null);
        Activity payScreen = Robolectric.buildActivity(UPPayAssistEx.PayActivity.class, started[0]).create().get();
        shadowOf(amount).receiveResult(started[0], shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        return shadowOf(payScreen).getResultIntent();
    }

    @Test
    public void boughtCardIsIssuedAndTheAppLandsOnTheCardHome() throws Exception {
        MainRedirectorActivity home = Robolectric.buildActivity(MainRedirectorActivity.class).create().get();
        shadowOf(home).clearNextStartedActivities();

        Intent addCard = new Intent(RuntimeEnvironment.getApplication(), HuaweiProvisionProductListActivity.class)
                .putExtra("SE_ID", AppConfig.getInstance().getSeId());
        HuaweiProvisionProductListActivity list = start(HuaweiProvisionProductListActivity.class, addCard);
        await(() -> ((TextView) list.findViewById(R.id.product_desc_textview)).length() > 0);
        list.findViewById(R.id.next_btn).performClick();
        HuaweiProvisionTNCActivity tnc = start(HuaweiProvisionTNCActivity.class, next(list, HuaweiProvisionTNCActivity.class));
        tnc.findViewById(R.id.next_btn).performClick();
        HuaweiProvisionAmountInputActivity amount = start(HuaweiProvisionAmountInputActivity.class,
                next(tnc, HuaweiProvisionAmountInputActivity.class));
        await(() -> ((TextView) amount.findViewById(R.id.total_amount_textview)).length() > 0);

        // Outside the product's limits (HKD 100 - 1000): refused, no payment.
        ((EditText) amount.findViewById(R.id.input_amount_edittext)).setText("50");
        amount.findViewById(R.id.next_btn).performClick();
        assertEquals(null, shadowOf(amount).getNextStartedActivity());
        assertTrue(((TextView) amount.findViewById(R.id.error_msg_textview)).getText().toString().contains("100"));

        // The billing stand-in's default answer is unpaid: no card.
        assertEquals("cancel", pay(amount, "200").getStringExtra("pay_result"));
        assertFalse(StandInWallet.getInstance().hasCard("t_tsh_ocl02001"));
        assertTrue(server.cards.isEmpty());

        // Paid (the test's own call): the card is issued on the server and into the wallet.
        UPPayAssistEx.setAnswerForTest("success");
        assertEquals("success", pay(amount, "200").getStringExtra("pay_result"));
        HuaweiProvisionSuccessActivity success = start(HuaweiProvisionSuccessActivity.class,
                next(amount, HuaweiProvisionSuccessActivity.class));
        assertTrue(StandInWallet.getInstance().hasCard("t_tsh_ocl02001"));
        StubServer.Card card = server.cards.values().iterator().next();
        assertEquals(AppConfig.getInstance().getSeId(), card.seId);
        // HKD 250 paid: 200 on the card (in the wallet under the server's card number), the deposit of 50 apart
        assertEquals(0, new java.math.BigDecimal("200").compareTo(card.balance));
        String walletCard = StandInWallet.getInstance().queryTrafficCardInfo("t_tsh_ocl02001", 259);
        assertTrue(walletCard, walletCard.contains("\"cardNo\":\"" + card.cardId + "\"") && walletCard.contains("\"balance\":\"200.0\""));

        // The refund info form the success screen opens saves on the server, under the wallet card's number.
        Activity form = start(com.brabeto.tourist.ui.huawei.refund.activities.HuaweiRefundInfoActivity.class,
                next(success, com.brabeto.tourist.ui.huawei.refund.activities.HuaweiRefundInfoActivity.class));
        ((EditText) form.findViewById(R.id.name_edittext)).setText("Chan Tai Man");
        ((EditText) form.findViewById(R.id.email_edittext)).setText("chan@example.com");
        form.findViewById(R.id.next_btn).performClick();
        await(form::isFinishing);
        assertEquals("chan@example.com", card.emailAddress);

        success.findViewById(R.id.success_btn).performClick();
        HuaweiProvisionProductTourActivity tour = start(HuaweiProvisionProductTourActivity.class,
                next(success, HuaweiProvisionProductTourActivity.class));
        // The success screen's loading dialog is gone once the tour opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tour.findViewById(R.id.done_btn).performClick();
        next(home, CardListActivity.class);
        assertTrue(amount.isFinishing() && tour.isFinishing());
    }
}
