package core;

import android.app.Application;

/**
 * The current card and wallet values, shared by every screen. Each value has one field, read under the several
 * names the callers use: the card number (cardId), the SE id, the card's issuer id, which also names its product
 * and card type ("t_tsh_ocl02002", "70002" are the elder cards), the CPLC, the wallet currency code and the wallet
 * account id.
 */
public class AppConfig {
    /**
     * The app id sent to the wallet with every call (assumed: the package name).
     */
    public static final String APP_ID = "com.brabeto.tourist";
    public static final String appId = APP_ID;

    public static Application application;

    private static final AppConfig instance = new AppConfig();

    // Cleared to "" when the wallet holds no card; the issuer id is compared with .equals before it is set.
    private String cardNum = "";
    private String issuerId = "";
    private String seId;
    private String cplc;
    private String currencyCode;
    private String walletAccountId;

    public static AppConfig getInstance() {
        return instance;
    }

    public static AppConfig getCurrentCard() {
        return instance;
    }

    public static AppConfig getConfig() {
        return instance;
    }

    public String getAppId() {
        return APP_ID;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCardNumber() {
        return cardNum;
    }

    public String getCardId() {
        return cardNum;
    }

    public String getAliasId() {
        return cardNum;
    }

    /**
     * The CPLC info the wallet returns with the CPLC is the SE id.
     */
    public void setCplcInfo(String seId) {
        this.seId = seId;
    }

    public String getSeId() {
        return seId;
    }

    public String getSeid() {
        return seId;
    }

    public String getLoginId() {
        return seId;
    }

    public String getOctopusNo() {
        return seId;
    }

    public String getPassId() {
        return seId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getHuaweiIssuerId() {
        return issuerId;
    }

    public String getProductId() {
        return issuerId;
    }

    public String getProductName() {
        return issuerId;
    }

    public String getCardType() {
        return issuerId;
    }

    public String getName() {
        return issuerId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getClpc() {
        return cplc;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrency() {
        return currencyCode;
    }

    public void setWalletAccountId(String walletAccountId) {
        this.walletAccountId = walletAccountId;
    }

    public String getWalletId() {
        return walletAccountId;
    }

    public String getToken() {
        return walletAccountId;
    }
}
