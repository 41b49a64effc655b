package com.galnozo.networking.instrumentation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.norvivia.networking.cache.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import imagecache.DiskCache;
import stubs.server.StubServer;

/** Images from the stand-in server through the image chain AppBootstrap.initNetworking joins at app start. */
@RunWith(RobolectricTestRunner.class)
public class StaticDraweeViewTest {
    private StubServer server;
    private String base;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        base = "http://127.0.0.1:" + server.start(0);
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Shows url in a new attached view; returns the bitmap, or null when the view reports a failure. */
    private Bitmap load(String url) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        StaticDraweeView view = new StaticDraweeView(activity);
        view.setImageBitmapResultCallback(new ImageBitmapResultCallback() {
            @Override
            public void onNewResult(Bitmap bitmap) {
                result.set(bitmap);
            }

            @Override
            public void onFailure() {
                result.set("failed");
            }
        });
        activity.setContentView(view);
        view.setImageURI(url);
        // Robolectric leaves the window GONE, so the image is told it is shown, as a shown window would.
        view.getTopLevelDrawable().setVisible(true, false);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no result for " + url, result.get());
        return result.get() instanceof Bitmap ? (Bitmap) result.get() : null;
    }

    @Test
    public void loadsFromServerOnceThenFromEncryptedCache() throws Exception {
        String url = base + "/images/card.png";
        assertNotNull(load(url));
        assertNotNull(new DiskCache().getBitmap(url));
        // Server gone and memory copy dropped: the second load has to read (and decrypt) the disk copy.
        server.stop();
        CacheManager.getInstance().getDiskCache().removeFromMemoryCache(url);
        assertNotNull(load(url));
    }

    @Test
    public void missingImageReachesViewAsFailure() throws Exception {
        assertNull(load(base + "/gone.png"));
    }
}
