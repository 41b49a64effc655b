package com.brabeto.tourist.ui.huawei.refund.fragment;

import static com.brabeto.tourist.ui.cardlist.fragment.CardDetailFragmentTest.signedInWithCard;
import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.huawei.refund.activities.HuaweiRefundInfoActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.ServerUrls;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HuaweiRefundInfoFragmentTest {
    private StubServer server;
    private StubServer.Card card;

    @Before
    public void signIn() throws Exception {
        server = new StubServer();
        System.setProperty(ServerUrls.SERVER_PROPERTY, "http://127.0.0.1:" + server.start(0));
        card = signedInWithCard(server);
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerUrls.SERVER_PROPERTY);
        TopupTestSupport.stopServer(server);
    }

    private static Activity openForm() {
        return Robolectric.buildActivity(HuaweiRefundInfoActivity.class,
                new Intent(AndroidApplication.instance, HuaweiRefundInfoActivity.class)).setup().get();
    }

    private static TextView view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static void submit(Activity form, String name, String email) {
        view(form, R.id.name_edittext).setText(name);
        view(form, R.id.email_edittext).setText(email);
        form.findViewById(R.id.next_btn).performClick();
    }

    @Test
    public void savedRefundInfoComesBackWhenTheFormOpensAgain() throws Exception {
        Activity form = openForm();
        submit(form, "Chan Tai Man", "chan@example.com");
        waitFor(form::isFinishing);
        assertEquals("chan@example.com", card.emailAddress);

        Activity again = openForm();
        waitFor(() -> "chan@example.com".equals(String.valueOf(view(again, R.id.email_edittext).getHint())));
        assertEquals("Chan Tai Man", view(again, R.id.name_edittext).getHint().toString());
    }

    @Test
    public void emptyOrMalformedEmailIsRefusedWithTheFormsMessage() throws Exception {
        Activity form = openForm();
        submit(form, "Chan Tai Man", "");
        assertEquals(form.getString(R.string.huawei_refund_email_empty), view(form, R.id.email_error_textview).getText().toString());

        submit(form, "Chan Tai Man", "chan.example.com");
        assertEquals(form.getString(R.string.huawei_refund_email_invalid), view(form, R.id.email_error_textview).getText().toString());
        assertFalse(form.isFinishing());
        assertNull(card.emailAddress);
    }
}
