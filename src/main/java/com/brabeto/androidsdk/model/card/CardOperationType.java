/*
 * Three card operation constants, with no fields or behavior.
 */
package com.brabeto.androidsdk.model.card;

public enum CardOperationType {
    ENQUIRY_SO,
    TOPUP_CREDITCARD_SO,
    DELETE_IMM_REFUND_SO
}
