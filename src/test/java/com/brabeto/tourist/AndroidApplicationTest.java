package com.brabeto.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bootstrap.AppBootstrap;
import core.AppConfig;
import core2.PreferenceManager;

/**
 * A fresh install's process start: AndroidApplication runs AppBootstrap.initialize whole.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidApplicationTest {

    @Test
    public void freshStartRunsBootstrapWhole() {
        AndroidApplication app = (AndroidApplication) RuntimeEnvironment.getApplication();
        assertTrue(AndroidApplication.instance == app && AppConfig.application == app);
        PreferenceManager prefs = PreferenceManager.getInstance();
        assertNotNull(prefs.getLanguage(app));
        assertFalse(prefs.getUuid(app).isEmpty());
        AppBootstrap boot = AppBootstrap.getInstance();
        assertEquals("1.0", boot.getConfigManager().getAppVersion());
        assertNotNull(boot.getEventLogger());
        assertNotNull(boot.getPaymentController());
        assertNotNull(boot.getCacheStore());
        // The Room database opens with the schema its _Impl declares.
        boot.getUnAckDb().getUnAckResultDao().deleteBySessionId("no-such-uuid");

        // Robolectric creates no manifest providers: ProcessLifecycleOwner starts only from this call.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.brabeto.tourist.lifecycle-process");
        assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED));
    }
}
