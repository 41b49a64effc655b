package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card-operation reply carries oosResult as an object; the mapper must leave that field out. */
@RunWith(RobolectricTestRunner.class)
public class JsonMapperTest {
    @Test
    public void fieldTaggedFieldIsLeftOut() {
        HuaweiCardOperationResult result = JsonMapper.getGson().fromJson(
                "{\"uuid\":\"u-1\",\"oosResult\":{\"resultCode\":0}}", HuaweiCardOperationResult.class);
        assertEquals("u-1", result.getUuid());
        assertNull(result.getOosResult());
    }
}
