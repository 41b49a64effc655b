/*
 * Wraps the UnionPay SDK entry point used for payment and maps the result it returns into an int
 * code. pay launches the SDK with a token and the shared static payMode. parseResult reads the
 * outcome from the Intent delivered back to an activity result. start only logs and reports an
 * empty string to its callback.
 */
package unionpay;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;

import app.logging.Logger;

import com.unionpay.UPPayAssistEx;

public class UnionPayHelper {

    /**获取返回结果回调**/
    public interface ResultCallback {
        void onResult(String result);
    }


    // 银联支付模式
    public static String payMode = "01";

    public static void start(Context context, final ResultCallback callback) {
        Logger.debug("UnionPayHelper start 1 02");
        Logger.debug("UnionPayHelper start 1.1 " + Build.MANUFACTURER);
        Logger.debug("UnionPayHelper start 2");
        // Called synchronously on the calling thread with an empty string, before start returns.
        callback.onResult("");
    }

    /**
     * Maps pay_result case-insensitively: success gives 0, fail gives 1, cancel gives 2, and any
     * other text gives 1. A null Intent, missing extras or a missing key gives 3. requestCode and
     * resultCode are only logged.
     */
    public static int parseResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.debug("UnionPayHelper onActivityResult 1" + requestCode + " " + resultCode + " " + data);
        if (data != null && data.getExtras() != null && data.getExtras().containsKey("pay_result")) {
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                Logger.debug("UnionPayHelper onActivityResult 3");
                return 0;
            } else if (str.equalsIgnoreCase("fail")) {
                Logger.debug("UnionPayHelper onActivityResult 4");
                return 1;
            } else if (str.equalsIgnoreCase("cancel")) {
                Logger.debug("UnionPayHelper onActivityResult 5");
                return 2;
            } else {
                Logger.debug("UnionPayHelper onActivityResult 6");
                return 1;
            }
        } else {
            return 3;
        }
    }

    public static void pay(Context context, String token) {
        Logger.debug("UnionPayHelper startPay" + token);
        // Only token and payMode vary between calls; the other arguments are fixed.
        UPPayAssistEx.startSEPay(context, null, null, token, payMode, "04");
    }

}
