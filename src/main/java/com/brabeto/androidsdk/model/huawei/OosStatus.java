/*
 * Lists three fixed status constants with no other members.
 */
package com.brabeto.androidsdk.model.huawei;

public enum OosStatus {

    OOS_UNCONFIRMED,
    FAIL,
    OOS_UUID_EXPIRED

}
