package com.brabeto.androidsdk.model.settings;

import app.annotation.FieldTag;

import y7.c;

/**
 * expireTimestampMs may be null. rawBytes carries no key annotation, and getRawBytes returns the
 * stored array, not a copy.
 */
public class NonceData {

    @c("expireTimestampMs")
    Long expireTimestampMs;

    @FieldTag
    byte[] rawBytes;

    @c("nonce")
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
