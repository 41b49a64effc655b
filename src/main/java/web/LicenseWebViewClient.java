package web;

import android.app.Activity;

/**
 * Client of the open-source licence page: a full page that loads its own links while its screen
 * is attached.
 */
public class LicenseWebViewClient extends BaseWebViewClient {

    public LicenseWebViewClient(Activity activity) {
        super(activity, false);
    }

    protected boolean isAttached() {
        return true;
    }

    @Override
    protected boolean isHostAttached() {
        return isAttached();
    }
}
