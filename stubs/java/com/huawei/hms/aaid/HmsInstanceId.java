// Stand-in for com.huawei.hms.aaid.HmsInstanceId of HMS Push (not served): asks HMS Core for the push
// token. No HMS Core runs here, so the answer is empty, as HMS gives when the token comes later
// through HmsMessageService.onNewToken.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws Exception {
        return "";
    }
}
