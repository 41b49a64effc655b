package com.brabeto.tourist.ui.setting;

import static com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.brabeto.tourist.R;
import com.brabeto.tourist.pojo.AgreementType;
import com.brabeto.tourist.pojo.LanguageCode;
import com.brabeto.tourist.ui.setting.activities.LanguagePageActivity;
import com.brabeto.tourist.ui.setting.activities.PDFActivity;
import com.brabeto.tourist.ui.setting.activities.ReferencePageActivity;
import com.brabeto.tourist.ui.setting.activities.SettingPageActivity;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import config.ServerUrls;
import core2.PreferenceManager;
import stubs.server.StubServer;
import com.brabeto.tourist.ui.cardlist.CardHomeTest;
import com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport;

/** Settings, language, references (PDF from the server) and the switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = CardHomeTest.startWithWalletCard();
        context = RuntimeEnvironment.getApplication();
        PreferenceManager.getInstance().setLanguage(context, LanguageCode.EN_US);
    }

    @After
    public void tearDown() {
        TopupTestSupport.stopServer(server);
        System.clearProperty(ServerUrls.SERVER_PROPERTY);
    }

    @Test
    public void simplifiedChineseAppliesToOpenScreensAndStays() throws Exception {
        CardHomeTest.launch(); // past the launcher's checks, with the wallet's card read
        ActivityController<SettingPageActivity> settings = Robolectric.buildActivity(SettingPageActivity.class).setup();
        assertEquals("Settings", title(settings.get()));

        Activity language = Robolectric.buildActivity(LanguagePageActivity.class).setup().get();
        language.findViewById(R.id.language_sc_layout).performClick();
        language.findViewById(R.id.save_btn).performClick();
        assertTrue(language.isFinishing());
        assertEquals(LanguageCode.ZH_CN, PreferenceManager.getInstance().getLanguage(context));

        // the open settings screen is recreated on its next resume, in the new language
        SettingPageActivity open = settings.get();
        settings.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.get() != open);
        assertEquals("设置", title(settings.get())); // redrawn in place, not restarted at the launcher
        // after a restart
        assertEquals("设置", title(Robolectric.buildActivity(SettingPageActivity.class).setup().get()));
    }

    @Test
    public void referencePdfFromServerOpensInPdfScreen() {
        Activity references = Robolectric.buildActivity(ReferencePageActivity.class).setup().get();
        references.findViewById(R.id.tou_btn).performClick();
        Intent[] pdf = new Intent[1];
        waitFor(() -> (pdf[0] = shadowOf(references).getNextStartedActivity()) != null);
        assertEquals(PDFActivity.class.getName(), pdf[0].getComponent().getClassName());
        assertEquals(AgreementType.TOU.ordinal(), pdf[0].getIntExtra("PDF_TYPE", -1));

        Activity screen = Robolectric.buildActivity(PDFActivity.class, pdf[0]).setup().get();
        PDFView pdfView = screen.findViewById(R.id.pdfView);
        assertEquals(1, pdfView.getPageCount());
        assertTrue(pdfView.getContentDescription().toString().contains("hpo_tou_en.pdf"));
        assertEquals("Terms of Use", title(screen));
    }

    @Test
    public void switchesKeepTheirStateInPreferences() {
        Activity settings = Robolectric.buildActivity(SettingPageActivity.class).setup().get();
        Switch volume = settings.findViewById(R.id.volume_switch);
        Switch analytics = settings.findViewById(R.id.analytics_switch);
        boolean volumeOn = !volume.isChecked(), analyticsOn = !analytics.isChecked();
        volume.setChecked(volumeOn);
        analytics.setChecked(analyticsOn);
        assertEquals(volumeOn, PreferenceManager.getInstance().isVolumeEnabled(context));
        assertEquals(analyticsOn, PreferenceManager.getInstance().isAnalyticsEnabled(context));

        Activity reopened = Robolectric.buildActivity(SettingPageActivity.class).setup().get();
        assertEquals(volumeOn, ((Switch) reopened.findViewById(R.id.volume_switch)).isChecked());
        assertEquals(analyticsOn, ((Switch) reopened.findViewById(R.id.analytics_switch)).isChecked());
        assertFalse(((android.widget.TextView) reopened.findViewById(R.id.version_textview)).getText().toString().isEmpty());
    }

    private static String title(Activity activity) {
        return String.valueOf(((AppCompatActivity) activity).getSupportActionBar().getTitle());
    }

}
