package imaging;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/** Starts Fresco (native loader and default pipeline) that the drawee views rest on. */
public class ImageSetup {
    public static void initialize(Context context) {
        Fresco.initialize(context);
    }
}
