package config;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerUrlsTest {

    @After
    public void clear() {
        System.clearProperty(ServerUrls.SERVER_PROPERTY);
    }

    @Test
    public void settingRedirectsOnlyTheFixedHostsAndKeepsPath() {
        String url = ServerUrls.getApiBaseUrl() + "auth/sign-in?x=1";
        assertEquals(url, ServerUrls.HOST_REWRITER.rewriteUrl(url));

        System.setProperty(ServerUrls.SERVER_PROPERTY, "http://127.0.0.1:8080/");
        assertEquals("http://127.0.0.1:8080/ota_app_ws/rest/v1/auth/sign-in?x=1", ServerUrls.HOST_REWRITER.rewriteUrl(url));
        assertEquals("https://wa.me/123", ServerUrls.resolve("https://wa.me/123"));
    }
}
