/*
 * Names two refund channels and parses names into them.
 */
package com.brabeto.androidsdk.model.huawei;

public enum RefundChannel {

    CREDITCARD,
    ZERO_REFUND_AMOUNT;

    /**
     * Matches the exact, case-sensitive constant name: "CREDITCARD" gives CREDITCARD, while
     * "creditcard" or null make valueOf throw, which is caught and turned into null.
     */
    public static RefundChannel fromString(String refundChannelString) {
        try {
            RefundChannel refundChannel = RefundChannel.valueOf(refundChannelString);
            return refundChannel;
        } catch (RuntimeException e) {
            return null;
        }
    }

}
