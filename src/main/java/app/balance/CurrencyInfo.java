/*
 * Gson fills these fields from the JSON keys named in each SerializedName annotation, not through
 * setters; only the exchange rate and minor units are readable from outside.
 */
package app.balance;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class CurrencyInfo {

    @SerializedName("currencyCode")
    private String currencyCode;
    @SerializedName("countryCode2")
    private String countryCode2;
    @SerializedName("countryCode3")
    private String countryCode3;
    @SerializedName("type")
    private String type;
    /**
     * BigDecimal keeps the parsed decimal exactly, without binary floating-point rounding.
     */
    @SerializedName("exchangeRate")
    private BigDecimal exchangeRate;
    @SerializedName("minorUnits")
    private BigDecimal minorUnits;


    public BigDecimal getExchangeRate() {
        return exchangeRate;
    }

    public BigDecimal getMinorUnits() {
        return minorUnits;
    }


}
