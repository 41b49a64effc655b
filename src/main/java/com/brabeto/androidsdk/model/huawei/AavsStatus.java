/*
 * Lists four fixed status constants, with no fields or methods of their own.
 */
package com.brabeto.androidsdk.model.huawei;

public enum AavsStatus {
    AAVS,
    NON_AAVS,
    NOT_ALLOWED,
    P_CARD;
}
