// Stand-in for com.huawei.hms.push.RemoteMessage of HMS Push (not served): one pushed message, with an
// optional notification part (title, body) and a data map. HMS Core builds it; here the constructor does.
package com.huawei.hms.push;

import java.util.Map;

public class RemoteMessage {

    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final Notification notification;
    private final Map<String, String> dataOfMap;

    public RemoteMessage(Notification notification, Map<String, String> dataOfMap) {
        this.notification = notification;
        this.dataOfMap = dataOfMap;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getDataOfMap() {
        return dataOfMap;
    }
}
