package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationRequest;
import com.brabeto.androidsdk.model.huawei.SoOrderType;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.BaseTask;
import app.bootstrap.AppBootstrap;
import app.crypto.PendingActionCard;
import app.crypto.SoHistory;
import app.crypto.SoInfoListResponse;
import app.crypto.SoInfoResponse;
import app.error.OwletError;
import core2.PreferenceManager;
import event.Event;
import stubs.server.StubServer;

/** The card tasks, set up as the card screens set them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CardTasksTest {
    private StubServer server;
    private final String seId = "SE0001";
    private final String cardId = "80000001";

    /** Signed in: the server knows the device and session; the app keeps the key as sign-in stores it. */
    public static void signedIn(StubServer server, Context context) {
        if (AppBootstrap.getInstance().getPaymentController() == null) {
            AppBootstrap.getInstance().initialize(context);
        }
        StubServer.Device device = new StubServer.Device();
        device.customerNumber = "10000000";
        StubServer.Session session = new StubServer.Session();
        session.key = StubServer.newId();
        session.device = device;
        session.expiresAt = System.currentTimeMillis() + 600_000L;
        server.sessions.put(session.key, session);
        PreferenceManager.getInstance().setSessionKey(context, session.key);
        PreferenceManager.getInstance().setCustomerNumber(context, device.customerNumber);
    }

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        System.setProperty("tourist.server", "http://127.0.0.1:" + server.start(0));
        Context context = RuntimeEnvironment.getApplication();
        signedIn(server, context);
        StubServer.Card card = new StubServer.Card();
        card.cardId = cardId;
        card.seId = seId;
        card.alias = "Trip";
        card.customerNumber = PreferenceManager.getInstance().getCustomerNumber(context);
        server.cards.put(cardId, card);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T> T await(LiveData<Event<T>> data) {
        for (int i = 0; i < 500 && data.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (data.getValue() == null) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertNotNull("no reply", data.getValue());
        return data.getValue().peekContent();
    }

    private static <T> T run(BaseTask<T> task) {
        task.execute();
        return await(task.getSuccessData());
    }

    @Test
    public void aliasIsSavedAndSyncedBack() {
        AliasSetupTask save = new AliasSetupTask();
        save.setCustomerNumber(cardId);
        save.setAlias("Holiday");
        save.setNotificationEnabled(false);
        SoInfoListResponse saved = run(save);
        assertEquals("Holiday", saved.getCardList().get(0).getAlias());
        assertFalse(server.cards.get(cardId).allowNotification);

        AliasUpdateTask fetch = new AliasUpdateTask();
        fetch.setOctopusNo(seId);
        fetch.setCustomerNumber(cardId);
        SoInfoResponse synced = run(fetch);
        assertEquals("Holiday", synced.getSoInfoList().get(0).getAlias());
    }

    @Test
    public void topUpShowsAsUnconfirmedAndPendingActionsAreSorted() {
        HuaweiCardOperationRequest request = new HuaweiCardOperationRequest();
        request.setOperationType(SoOrderType.TOPUP_HWPAY_SO);
        request.setCardId(cardId);
        request.setSeId(seId);
        request.setToken("T1");
        request.setCurrency("CNY");
        request.setHkdAmount(new BigDecimal("100"));
        request.setFcyAmount(new BigDecimal("92.00"));
        HuaweiCardOperationTask topUp = new HuaweiCardOperationTask();
        topUp.setRequest(request);
        assertNotNull(run(topUp).getUuid());

        MerchantDeviceTask history = new MerchantDeviceTask();
        history.setToken(seId);
        history.setCardId(cardId);
        SoHistory card = run(history).getSoHistoryList().get(0);
        assertEquals(1, card.getUnconfirmedTopupHistory().size());
        assertEquals(0, new BigDecimal("100").compareTo(card.getUnconfirmedTopupHistory().get(0).getHkdAmount()));

        server.addPendingAction(cardId, "OCTOPUS_DOLLAR_BONUS", new BigDecimal("5"), "Bonus");
        server.addPendingAction(cardId, "REFUND_PICKUP", new BigDecimal("20"), "Refund");
        AppVersionTask pending = new AppVersionTask();
        pending.setCardId(cardId);
        PendingActionCard actions = run(pending).getCardList().get(0);
        assertEquals(1, actions.getDollarList().size());
        assertEquals(1, actions.getProactiveRefundList().size());
    }

    @Test
    public void serverErrorReachesTheErrorData() {
        AliasSetupTask save = new AliasSetupTask();
        save.setCustomerNumber("99999999");
        save.setAlias("Nope");
        save.execute();
        OwletError error = (OwletError) await(save.getErrorData());
        assertEquals("T0107", error.getErrorCodeRaw());
        assertNull(save.getSuccessData().getValue());
    }
}
