package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.logging.Logger;

/**
 * Opens a web page or app link (https://, hiapp://, ...) in whatever app handles it.
 */
public class ExternalNavigator {

    /**
     * A link nothing can open is logged and dropped.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.debug("no app opens " + url);
        }
    }
}
