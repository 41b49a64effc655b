package com.brabeto.tourist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabeto.tourist.ui.cardlist.activities.CardListActivity;
import com.brabeto.tourist.ui.general.activities.MainRedirectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;

import config.ServerUrls;
import stubs.server.StubServer;
import stubs.wallet.StandInWallet;
import com.brabeto.tourist.ui.cardlist.CardHomeTest;
import com.brabeto.tourist.ui.huawei.cardoperation.TopupTestSupport;

/**
 * Runs the app from its launcher against the stand-in server, with one card in the stand-in wallet: follows the
 * started screens to the one the user lands on, prints its visible texts and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreenTest {

    @Test
    public void launcherLandsOnTheCardHome() throws Exception {
        StubServer server = CardHomeTest.startWithWalletCard();
        try {
            Context context = RuntimeEnvironment.getApplication();
            StandInWallet.getInstance().addCard("t_tsh_ocl02001", "12345678", new BigDecimal("80"));

            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity screen = Robolectric.buildActivity(MainRedirectorActivity.class, launch).setup().get();
            // follow the started screens until none starts for 2 s
            long quietUntil = System.currentTimeMillis() + 2_000;
            while (System.currentTimeMillis() < quietUntil) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    screen = Robolectric.buildActivity(type, next).setup().get();
                    quietUntil = System.currentTimeMillis() + 2_000;
                }
                Thread.sleep(20);
            }

            StringBuilder texts = new StringBuilder();
            visibleTexts(screen.getWindow().getDecorView(), texts);
            System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n" + texts);
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            assertEquals(CardListActivity.class, screen.getClass());
        } finally {
            TopupTestSupport.stopServer(server);
            System.clearProperty(ServerUrls.SERVER_PROPERTY);
        }
    }

    private static void visibleTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
