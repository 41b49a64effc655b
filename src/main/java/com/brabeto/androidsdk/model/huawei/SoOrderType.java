/*
 * Lists five order types and converts text into them.
 */
package com.brabeto.androidsdk.model.huawei;

public enum SoOrderType {

    ENQUIRY_SO,
    TOPUP_HWPAY_SO,
    DELETE_IMM_REFUND_SO,
    OCTOPUS_DOLLAR_SO,
    PROACTIVE_REFUND_SO;

    /**
     * Returns the constant whose name equals the string exactly, e.g. "ENQUIRY_SO"; any other text
     * or null yields null.
     */
    public static SoOrderType fromString(String soOrderType) {
        try {
            SoOrderType enumSoOrderType = SoOrderType.valueOf(soOrderType);
            return enumSoOrderType;
        } catch (Exception e) {
            return null;
        }
    }

}
