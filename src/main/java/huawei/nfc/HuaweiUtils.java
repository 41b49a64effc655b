/*
 * Static helpers shared by the two NFC helpers: an error suffix for alert messages, and launchers
 * for settings screens. Their request codes 104 and 105 lead HuaweiFragmentHelper.onActivityResult
 * to retry issuing.
 */
package huawei.nfc;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import app.util.DeviceHelper;
import app.wallet.BaseViewModelResult;

public class HuaweiUtils {

    /**
     * Builds " [type-resultCd-errorCode]"; for example type 4, result code 1 and error 9 give "
     * [4-1-9]", and without a base result it becomes " [4-]".
     */
    public static String formatErrorMessage(BaseViewModelResult result) {
        return " [" + result.getResultType() + "-" + (result.getBaseResult() != null ? (result.getBaseResult().getResultCd() + "-" + result.getBaseResult().getErrorCode()) : "") + "]";
    }

    public static void openNfcSettings(Fragment fragment) {
        DeviceHelper.openNfcSettingsForResult(fragment, 105);
    }

    // Opens the system settings page of the Huawei Wallet app
    public static void openAppSettings(Fragment fragment) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", "com.huawei.wallet", null));
        fragment.startActivityForResult(intent, 104);
    }

}
