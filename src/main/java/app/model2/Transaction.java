/*
 * Defines the read-only view of a transaction record: timing, card and merchant identifiers,
 * amounts as BigDecimal and as lists of Amount, a Description, a LocalizedName, and its type and
 * result code. Nested enums name the result codes, transaction types, renewal types, protocol
 * types and card materials. Three of them turn strings into constants through a static fromString.
 */
package app.model2;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface Transaction {

    /**
     * Outcome of a transaction request, from success through network, card, registration, pass and
     * limit failures; getResult returns one of these.
     */
    enum ResultCode {
        SUCCESS,
        ALREADY_SUCCESS_BY_OEPAY,
        ALREADY_SUCCESS_BLOCK_CARD,
        BAD_TAP,
        NETWORK_ISSUE,
        CARD_BLOCKED,
        CARD_INVALID,
        GENERAL_CALL_FAIL,
        INPUT_INCORRECT,
        FAIL,
        NOT_REGISTERED,
        REGISTRATION_IN_PROGRESS,
        REGISTRATION_REMOVED,
        ENQUIRY_TOKEN_INVALID,
        INCOMPLETE,
        UPDATE,
        INVALID_PAYMENT_METHOD,
        BRUTE_FORCE,
        UNCONFIRMABLE,
        TIMEOUT,
        NO_AAVS_RECORD,
        AAVS_NO_UPDATE_REQUIRED,
        AAVS_UPDATE_FAILED,
        AAVS_UNABLE_CREATE_TRANSACTION,
        TOO_MANY_FAIL_ATTEMPT,
        NO_REWARDS_RECORD,
        REWARDS_ALREADY_ACTIVATED,
        PASS_SSP_BLOCK_ENCODE,
        PASS_RECORD_NOT_FOUND,
        CONCESSION_NOT_MATCH,
        PASS_ALREADY_EXIST,
        PASS_CONFLICT_EXCEPTION,
        UPGRADE_AAVS_EXCEPTION,
        UPGRADE_AAVS_NO_RECORD_FOUND_EXCEPTION,
        COUNT_DOWN_TIMEOUT,
        IO_EXCEPTION,
        SOCKET_TIMEOUT_EXCEPTION,
        SSL_PEER_UNVERIFIED_EXCEPTION,
        CARD_OPERATION_EXCEPTION,
        BAYMAX,
        KMB_EXCEPTION,
        EXCEED_LIMIT,
        WRITE_CARD_NETWORK_EXCEPTION,
        OVER_TRANSACTION_MONTHLY_LIMIT,
        DEDUCT_OVER_MAXIMUM_RV,
        CARD_ID_NOT_MATCH,
        PASS_PRIVILEGE_FOUND_EXCEPTION,
        BAYMAX_AFFECTED_AND_INACTIVE,
        MOT_EXCEPTION,
        INSTANT_AAVS_ALREADY_APPROVED,
        CARD_REG_AND_BIND_REQUIRED,
        CARD_BIND_REQUIRED,
        CARD_BIND_NOT_ALLOWED
    }


    boolean isSuccessful();

    Date getCreatedDate();
    
    BigDecimal getBalance();
    
    String getCardNumber();
    
    BigDecimal getFee();
    
    TransactionType getType();
    
    ResultCode getResult();
    
    String getDeviceId();
    
    String getMerchantId();
    
    String getTerminalId();
    
    String getMerchantName();
    
    BigDecimal getTotalAmount();
    
    String getRemark();
    
    String getAuthCode();
    
    String getRefNo();
    
    List<Amount> getAmounts();

    List<Amount> getRebates();

    List<Amount> getDiscounts();

    String getStatusText();
    
    Description getDescription();

    BigDecimal getNetAmount();

    String getCardId();

    String getOrderNo();

    Date getUpdatedDate();

    /**
     * Boxed Integer, so an implementation can return null where there is no count.
     */
    Integer getCount();

    String getReference();

    /**
     * Primitive long, so unlike the Date getters it can never be null.
     */
    long getTimestamp();

    String getLocation();

    LocalizedName getName();

    /**
     * Category of a transaction, as returned by getType.
     */
    enum TransactionType {
        ADHOC_TOPUP,
        OCTOPUS_DOLLAR,
        REFUND,
        REBATE,
        ADD_TO_CARD,
        DEDUCT_FROM_CARD,
    }

    enum RenewType {
        PASS,
        STD_RENEW;

        /**
         * Returns null for null or empty input, and also for any string that is not an exact
         * constant name, because the valueOf exception is swallowed. For example, "PASS" gives
         * PASS and "pass" gives null.
         */
        public static RenewType fromString(String value) {
            if (!TextUtils.isEmpty(value)) {
                try {
                    return RenewType.valueOf(value);
                } catch (Exception ignored) {}
            }
            return null;
        }
    }

    enum ProtocolType {
        P1,
        P2,
        P3,
        P4,
        P5,
        P6,
        P7,
        P8,
        P9,
        P10,
        P11,
        P12,
        P13,
        P14,
        FAIL;

        /**
         * Unlike the other parsers, an unknown non-empty name maps to FAIL rather than null, while
         * null or empty input still gives null. For example, "P3" gives P3 and "P15" gives FAIL.
         */
        public static ProtocolType fromString(String value) {
            if (!TextUtils.isEmpty(value)) {
                try {
                    return ProtocolType.valueOf(value);
                } catch (Exception ignored) {
                    return ProtocolType.FAIL;
                }
            }
            return null;
        }
    }

    enum CardMaterial {
        IRON,
        COPPER,
        HUAWEI,
        NON_SO;

        /**
         * Matches exact constant names only and returns null for empty or unknown input. For
         * example, "IRON" gives IRON and "iron" gives null.
         */
        public static CardMaterial fromString(String cardMaterial) {
            if (!TextUtils.isEmpty(cardMaterial)) {
                try {
                    return CardMaterial.valueOf(cardMaterial);
                } catch (Exception ignored) {}
            }
            return null;
        }
    }
}
