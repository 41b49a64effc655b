package settingurl;

import app.platform.DeviceInfo;
import base.BaseHandler;
import config.ServerUrls;

/**
 * Maintenance status (GET). The stand-in server routes the same PATH.
 */
public class MaintenanceUrl extends BaseHandler {
    public static final String PATH = "setting/maintenance";

    public MaintenanceUrl(DeviceInfo client) {
        this.client = client;
    }

    @Override
    public String getDisplayName() {
        return ServerUrls.getApiBaseUrl() + PATH;
    }
}
