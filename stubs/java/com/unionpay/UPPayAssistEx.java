package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Billing stand-in for the UnionPay payment control (outside code, not served here). startSEPay opens
 * {@link PayActivity} for result (request code 10) on the calling activity; it answers the extra
 * "pay_result" = "cancel" (unpaid). Only a test's own call to {@link #setAnswerForTest(String)} makes it
 * answer "success" (or "fail").
 */
public class UPPayAssistEx {

    public static final int REQUEST_CODE = 10;

    private static volatile String answer = "cancel";

    public static void setAnswerForTest(String payResult) {
        answer = payResult == null ? "cancel" : payResult;
    }

    public static int startSEPay(Context context, String spId, String sysProvider, String orderInfo, String mode, String seType) {
        if (!(context instanceof Activity) || orderInfo == null) {
            return -1;
        }
        ((Activity) context).startActivityForResult(new Intent(context, PayActivity.class).putExtra("tn", orderInfo), REQUEST_CODE);
        return 0;
    }

    /** The stand-in's payment screen: answers at once with the current answer. */
    public static class PayActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_OK, new Intent().putExtra("pay_result", answer));
            finish();
        }
    }
}
