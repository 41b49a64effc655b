/*
 * Describes an error identified by a code string such as "T0107", with optional parameters and
 * detail text. The constructors translate the raw code into a constant of the nested ErrorCode
 * enum through a static lookup table. That lets callers branch on the enum while the raw string
 * stays available. Any code not in the table becomes UnknownError rather than null.
 */
package app.error;

import java.util.HashMap;

public class OwletError extends BaseError {

    /**
     * Null only for an instance made with the no-argument constructor; the other constructors
     * always set a constant.
     */
    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorCodeRaw() {
        return errorCodeRaw;
    }

    public String getErrorParams() {
        return errorParams;
    }

    public String getErrorDetail() {
        return this.errorDetail;
    }

    private String errorCodeRaw;
    private String errorParams;
    private OwletError.ErrorCode errorCode;
    private String errorDetail;

    /**
     * The only way to set errorParams, since no constructor fills it.
     */
    public void setErrorParams(String errorParams){
        this.errorParams = errorParams;
    }

    /**
     * super.toString() is Object's class-name-and-hash text, since the base class does not
     * override it; errorCode prints through ErrorCode.toString.
     */
    @Override
    public String toString() {
        return "OwletError{" +
                "errorCodeRaw=" + errorCodeRaw +
                ", errorCode=" + errorCode +
                ", errorParams=" + errorParams +
                "} " + super.toString();
    }

    /**
     * Each constant carries its code string. Declaration order does not affect lookup, so T0238,
     * listed after T0243, still resolves.
     */
    public enum ErrorCode {

        UndefinedSystemException("T0000"),
        InternalSystemException("T0001"),
        ExternalSystemException("T0002"),
        InvalidInputParameterException("T0003"),
        SystemBusyException("T0004"),
        SystemParameterException("T0005"),
        CodeLookupException("T0006"),
        SystemFunctionBlockedException("T0007"),


        InvalidTokenException("T0101"),
        TokenExpiredException("T0102"),
        VersionIncompatibleException("T0104"),
        CardBindingDeviceLimitExceededException("T0105"),
        CardBindingWithinDaysLimitExceededException("T0106"),
        CardNotFoundException("T0107"),
        InvalidSoInfoStatusException("T0108"),
        CardOperationInProgressException("T0109"),
        OisCommonException("T0110"),
        ExchangeRateNotFoundException("T0111"),
        CardAlreadyRegisteredException("T0112"),
        InvalidAppleDeviceCheckTokenException("T0113"),
        AppleDeviceCheckTimeIncorrectException("T0114"),

        PaymentPinRequiredException("T0201"),
        PaymentPinIncorrectException("T0202"),
        PaymentPinLockedException("T0203"),
        PaymentCardCountryNotAcceptException("T0204"),
        OisPaymentDeclinedException("T0205"),
        OisPaymentInsufficientBalanceException("T0206"),
        IssuanceException("T0207"),
        PaymentExchangeRateMismatchException("T0208"),
        RefundUnsupportedException("T0209"),
        RefundLimitReachedException("T0210"),
        RefundAmountNegativeException("T0211"),
        RefundException("T0212"),
        RefundNoForeignTransactionException("T0213"),
        BlockedCardException("T0214"),
        CardIsAlreadyTransferredException("T0215"),
        CardTransferNotAllowedException("T0216"),
        CardWithinMtrPaidAreaException("T0217"),
        InvalidAavsInfoException("T0218"),
        InvalidCardInfoException("T0219"),
        InvalidCardTypeException("T0220"),
        InvalidCustomerInfoException("T0221"),
        OisSessionTimeoutException("T0222"),
        PendingCardTransferException("T0223"),
        RVAmtNotEnoughException("T0224"),
        RVAmtOverLimitException("T0225"),
        TransferTimeLimitException("T0226"),
        OisCryptoNoCardFinalizationException("T0227"),
        OisCryptoFinalizationPendingException("T0228"),
        OisCryptoFinalizationFailException("T0229"),
        OisCryptoNoSoMasterException("T0230"),
        OisCryptoSoTypeNotArchivedCardException("T0231"),
        OisCryptoIssueStatusNotPendingTransferException("T0232"),
        OisCryptoOemIdNotHwException("T0233"),
        OisCryptoCardAccountStateActiveException("T0234"),
        OisCryptoCardAccountStateParkedException("T0235"),
        OisCryptoCardAccountStateCancelledException("T0236"),
        OisCryptoIssueStatusProvisioningException("T0237"),
        RefundAmountExceededException("T0242"),
        RefundNoRecentForeignTransactionException("T0243"),
        OisPaymentInProgressException("T0238"),

        BadRequestException("T0400"),
        RequestUnauthorizedException("T0401"),
        RequestForbiddenException("T0403"),

        /**
         * Fallback for codes that are not listed; its own "-1" is also in the table, so
         * fromHttpCode("-1") returns it directly.
         */
        UnknownError("-1");

        private final String httpCode;

        ErrorCode(String httpCode) {
            this.httpCode = httpCode;
        }

        /**
         * Declared after the constants and filled by the static block below, because the constants
         * are constructed before this field exists and could not register themselves.
         */
        private static final HashMap<String, ErrorCode> CODE_MAP = new HashMap<String, ErrorCode>();

        static {
            // Adds one entry per constant; all listed codes are distinct, and a repeated code
            // would keep only the later constant.
            for (ErrorCode code : values()) {
                CODE_MAP.put(code.httpCode, code);
            }
        }

        /**
         * Exact, case-sensitive lookup: "T0107" gives CardNotFoundException, while "t0107", an
         * unlisted code or null gives UnknownError, since HashMap.get(null) returns null.
         */
        public static OwletError.ErrorCode fromHttpCode(String httpCode) {
            ErrorCode code = CODE_MAP.get(httpCode);
            return code == null ? UnknownError : code;
        }

        public String getHttpCode() {
            return httpCode;
        }

        /**
         * Replaces the default name-only text, producing for example
         * ErrorCode{name=CardNotFoundExceptionhttpCode=T0107}, which is also what
         * OwletError.toString shows.
         */
        @Override
        public String toString() {
            return "ErrorCode{" +
                    "name=" + name() +
                    "httpCode=" + httpCode +
                    '}';
        }
    }



    public OwletError() {
    }

    /**
     * The raw string is kept even when it maps to UnknownError, so an unlisted code is not lost.
     */
    public OwletError(String errorCodeRaw) {
        this.errorCodeRaw = errorCodeRaw;
        errorCode = OwletError.ErrorCode.fromHttpCode(errorCodeRaw);
    }

    /**
     * Delegates first so the code is mapped the same way, then adds the detail.
     */
    public OwletError(String errorCodeRaw, String errorDetail) {
        this(errorCodeRaw);
        this.errorDetail = errorDetail;
    }

}
