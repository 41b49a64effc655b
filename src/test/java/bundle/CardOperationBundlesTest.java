package bundle;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationRequest;
import com.brabeto.androidsdk.model.huawei.SoOrderType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The enquiry start from the card home, read back as HuaweiOperationFragment reads its arguments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardOperationBundlesTest {

    @Test
    public void operationBundleCarriesTheRequestAndItsExtras() {
        HuaweiCardOperationRequest request = new HuaweiCardOperationRequest();
        request.setOperationType(SoOrderType.ENQUIRY_SO);
        request.setCardId("12345678");
        Bundle extras = new Bundle();
        extras.putString("HUAWEI_AUTHENTICATION_BIZTYPE", "OCL-AAVS-ACTIVATE");
        Intent intent = new Intent();
        intent.putExtras(CardOperationBundles.buildOperationBundle(request, extras));

        Bundle arguments = intent.getExtras();
        HuaweiCardOperationRequest read = arguments.getParcelable("HUAWEI_CARD_OPERATION_REQUEST");
        assertEquals(SoOrderType.ENQUIRY_SO, read.getOperationType());
        assertEquals("12345678", read.getCardId());
        assertEquals("OCL-AAVS-ACTIVATE",
                arguments.getBundle("HUAWEI_CARD_OPERATION_BUNDLE").getString("HUAWEI_AUTHENTICATION_BIZTYPE"));
    }
}
