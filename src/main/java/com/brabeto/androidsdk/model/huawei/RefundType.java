/*
 * Lists three fixed refund type constants with no other members.
 */
package com.brabeto.androidsdk.model.huawei;

public enum RefundType {
    OCTOPUS_DOLLAR_BONUS,
    OCTOPUS_DOLLAR_REFUND,
    REFUND_PICKUP;
}
