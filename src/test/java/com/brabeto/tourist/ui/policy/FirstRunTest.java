package com.brabeto.tourist.ui.policy;

import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.general.activities.MainRedirectorActivity;
import com.brabeto.tourist.ui.general.activities.MainRedirectorActivityTest;
import com.brabeto.tourist.ui.policy.activity.StartPolicyActivity;
import com.brabeto.tourist.ui.producttour.activity.ProductTourActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import config.ServerUrls;
import core2.PreferenceManager;
import stubs.server.StubServer;

/** First launch: start privacy policy (PDF from the server), agree, product tour, then registration. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        System.setProperty(ServerUrls.SERVER_PROPERTY, "http://127.0.0.1:" + server.start(0));
        context = RuntimeEnvironment.getApplication();
        MainRedirectorActivityTest.deviceReadyToLaunch(context);
    }

    @After
    public void tearDown() {
        TopupTestSupport.stopServer(server);
        System.clearProperty(ServerUrls.SERVER_PROPERTY);
    }

    @Test
    public void policyThenTourThenRegistration() {
        Activity launcher = Robolectric.buildActivity(MainRedirectorActivity.class).setup().get();
        Intent policyIntent = waitForStart(launcher, StartPolicyActivity.class);

        Activity policy = Robolectric.buildActivity(StartPolicyActivity.class, policyIntent).setup().get();
        PDFView pdfView = policy.findViewById(R.id.pdfView);
        waitFor(() -> pdfView.getPageCount() == 1);
        assertTrue(pdfView.getContentDescription().toString().contains("privacy_policy.pdf"));

        policy.findViewById(R.id.confirm_btn).performClick();
        assertTrue(policy.isFinishing());
        assertTrue(PreferenceManager.getInstance().hasShownStartPolicy(context));
        Intent tourIntent = waitForStart(policy, ProductTourActivity.class);

        Activity tour = Robolectric.buildActivity(ProductTourActivity.class, tourIntent).setup().get();
        assertEquals(4, ((ViewPager) tour.findViewById(R.id.product_tour_viewpager)).getAdapter().getCount());
        tour.findViewById(R.id.start_btn).performClick();
        assertTrue(PreferenceManager.getInstance().hasShownProductTour(context));
        Intent next = waitForStart(tour, MainRedirectorActivity.class);

        Activity again = Robolectric.buildActivity(MainRedirectorActivity.class, next).setup().get();
        PreferenceManager prefs = PreferenceManager.getInstance();
        waitFor(() -> !TextUtils.isEmpty(prefs.getSessionKey(context)) && !TextUtils.isEmpty(prefs.getCustomerNumber(context)));
        assertTrue(server.sessions.containsKey(prefs.getSessionKey(context)));
        Intent started;
        while ((started = shadowOf(again).getNextStartedActivity()) != null) {
            String name = started.getComponent() == null ? "" : started.getComponent().getClassName();
            assertFalse(name, name.equals(StartPolicyActivity.class.getName()) || name.equals(ProductTourActivity.class.getName()));
        }
    }

    private static Intent waitForStart(Activity from, Class<?> target) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }

}
