/*
 * Holds a nonce string with its expiry time in milliseconds from JSON, plus a raw byte array set
 * separately.
 */
package com.brabeto.androidsdk.model.settings;

import app.annotation.FieldTag;

import com.google.gson.annotations.SerializedName;

public class NonceData {

    @SerializedName("expireTimestampMs")
    Long expireTimestampMs;

    @FieldTag
    byte[] rawBytes;

    @SerializedName("nonce")
    String nonce;

    public Long getExpireTimestampMs() {
        return expireTimestampMs;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public String getNonce() {
        return nonce;
    }

    public void setRawBytes(byte[] rawBytes) {
        this.rawBytes = rawBytes;
    }

}
