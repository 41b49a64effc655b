/*
 * Card kinds plus a lenient lookup by exact constant name.
 */
package com.brabeto.androidsdk.model.card;

public enum CardType {
    CARD,
    SIM,
    SMART_OCTOPUS,
    APPLE_PAY,
    HUAWEI_PAY;

    public static CardType parse(String key) {
        try {
            // Null or unmatched names throw inside valueOf and become null.
            return CardType.valueOf(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
