package com.brabeto.tourist.ui.cardlist;

import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.CARD;
import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.drive;
import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.waitFor;
import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.walletBalance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.cardlist.activities.TopupUnconfirmActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.FundTransferSuccessActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** An unconfirmed top-up (paid, not yet on the card) retried from its list completes. */
@RunWith(RobolectricTestRunner.class)
public class TopupUnconfirmTest {
    private TopupTestSupport support;

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void unconfirmedTopUpRetriedFromItsListCompletes() throws Exception {
        support = new TopupTestSupport("150");
        JsonObject paid = StubServer.obj("uuid", "U-1", "status", "OOS_UNCONFIRMED", "cardSystemStatus", "PENDING", "createTime", StubServer.time(),
                "hkdAmount", 200, "fcyAmount", "184.00", "currency", "CNY", "cardSystemToken", "TOKEN-1");
        List<JsonObject> history = new ArrayList<>();
        history.add(paid);
        support.server.history.put(CARD, history);

        Activity list = Robolectric.buildActivity(TopupUnconfirmActivity.class).setup().get();
        RecyclerView items = list.findViewById(R.id.recyclerview);
        waitFor(() -> items.getChildCount() == 1);
        items.getChildAt(0).findViewById(R.id.retry_btn).performClick();
        drive(list, FundTransferSuccessActivity.class);

        assertEquals(0, new BigDecimal("350").compareTo(walletBalance()));
        assertEquals(0, new BigDecimal("350").compareTo(support.server.cards.get(CARD).balance));
        assertTrue("the top-up is no longer unconfirmed", support.server.history.get(CARD).isEmpty());
    }
}
