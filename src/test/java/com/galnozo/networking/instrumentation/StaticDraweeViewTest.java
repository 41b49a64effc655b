package com.galnozo.networking.instrumentation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.galnozo.networking.ImageVolleyFactory;
import com.galnozo.networking.controller.staticcontroller.StaticDraweeControllerBuilderSupplier;
import com.norvivia.networking.ImageLoader;
import com.norvivia.networking.cache.CacheManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import imagecache.DiskCache;
import imaging.ImageSetup;

// The plain Application: this test joins the image chain itself.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StaticDraweeViewTest {
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private byte[] png;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        png = out.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            boolean found = ex.getRequestURI().getPath().equals("/card.png");
            byte[] body = found ? png : "gone".getBytes();
            ex.sendResponseHeaders(found ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();

        // The chain as AppBootstrap.initNetworking joins it (Volley's HurlStack stands in for BaseHurlStack).
        Context ctx = RuntimeEnvironment.getApplication();
        // Robolectric installs the app without a native library dir; Fresco's SoLoader needs one.
        ctx.getApplicationInfo().nativeLibraryDir = ctx.getCacheDir().getPath();
        ImageSetup.initialize(ctx);
        CacheManager.getInstance().init(ctx, "animated", "static");
        byte[] key = "0123456789abcdef".getBytes();
        CacheManager.getInstance().getDiskCache().setCryptKey(key);
        CacheManager.getInstance().getDiskCache().setCryptIv(key);
        ImageLoader imageLoader = new ImageLoader(ctx, Volley.newRequestQueue(ctx, new HurlStack()), new DiskCache());
        imageLoader.setBatchDelay(0);
        StaticDraweeView.initialize(new StaticDraweeControllerBuilderSupplier(ctx, new ImageVolleyFactory(CacheManager.getInstance().getRequestQueue()), imageLoader));
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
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
    public void loadsOverHttpOnceThenFromEncryptedCache() throws Exception {
        String url = url("/card.png");
        assertNotNull(load(url));
        assertEquals(1, hits.get());
        // Drop the memory copy so the second load has to read (and decrypt) the disk copy.
        CacheManager.getInstance().getDiskCache().removeFromMemoryCache(url);
        assertNotNull(load(url));
        assertEquals(1, hits.get());
        assertArrayEquals(png, new DiskCache().getBitmap(url));
    }

    @Test
    public void missingImageReachesViewAsFailure() throws Exception {
        assertNull(load(url("/gone.png")));
        assertEquals(1, hits.get());
    }
}
