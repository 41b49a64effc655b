package com.brabeto.tourist.ui.cardlist.fragment;

import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.brabeto.tourist.customview.LeftRightTextView;
import com.brabeto.tourist.ui.cardlist.activities.CardDetailActivity;
import com.brabeto.tourist.ui.cardlist.activities.CardListActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import card.CardViewModel;
import config.ServerUrls;
import core2.PreferenceManager;
import stubs.server.StubServer;
import stubs.wallet.StandInWallet;
import support.WalletManager;

@RunWith(RobolectricTestRunner.class)
public class CardDetailFragmentTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        System.setProperty(ServerUrls.SERVER_PROPERTY, "http://127.0.0.1:" + server.start(0));
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerUrls.SERVER_PROPERTY);
        TopupTestSupport.stopServer(server);
    }

    /**
     * The state the card home is reached in: device registered and signed in, one card in the wallet
     * (the wallet flow has set the card and SE ids) and known to the server under the customer.
     */
    public static StubServer.Card signedInWithCard(StubServer server) throws Exception {
        TopupTestSupport.registerAndSignIn();

        StandInWallet.getInstance().clear();
        StandInWallet.getInstance().addCard("t_tsh_ocl02001", "12345678", new BigDecimal("80"));
        new CardViewModel(AndroidApplication.instance).startWalletFlow(null);
        WalletManager.getInstance().getExecutor().submit(() -> { }).get();

        StubServer.Card card = new StubServer.Card();
        card.cardId = "12345678";
        card.productId = 1;
        card.alias = "My card";
        card.regTime = StubServer.time();
        card.customerNumber = PreferenceManager.getInstance().getCustomerNumber(AndroidApplication.instance);
        server.cards.put(card.cardId, card);
        return card;
    }

    private static Activity openDetail() {
        return Robolectric.buildActivity(CardDetailActivity.class,
                new Intent(AndroidApplication.instance, CardDetailActivity.class)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aliasSavedOnDetailComesBackFromServerAndShowsOnCardHome() throws Exception {
        StubServer.Card card = signedInWithCard(server);
        Activity home = Robolectric.buildActivity(CardListActivity.class,
                new Intent(AndroidApplication.instance, CardListActivity.class)).setup().get();

        Activity detail = openDetail();
        waitFor(() -> text(detail, R.id.remarks_textview).equals("My card"));
        assertTrue(((LeftRightTextView) detail.findViewById(R.id.card_id_textview)).getDescTextView().getText().toString().startsWith("12345678("));

        detail.findViewById(R.id.remarks_textview).performClick();
        ((TextView) detail.findViewById(R.id.remarks_edittext)).setText("Holiday card");
        shadowOf(detail).clickMenuItem(R.id.save_btn);
        waitFor(() -> "Holiday card".equals(card.alias));
        waitFor(() -> text(home, R.id.toolbar_top_textview).equals("Holiday card"));

        Activity again = openDetail();
        waitFor(() -> text(again, R.id.remarks_textview).equals("Holiday card"));
    }
}
