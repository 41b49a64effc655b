/*
 * Holds one currency's rate entry as read from JSON by Gson, each field taking the value of the
 * key named in its annotation; the exchange rate and minor units are BigDecimal and can be
 * replaced after parsing through their setters.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class CurrencyRate {
    @SerializedName("currency")
    private String currency;
    @SerializedName("exchangeRate")
    private BigDecimal exchangeRate;
    @SerializedName("minorUnits")
    private BigDecimal minorUnits;

    public String getCurrency() {
        return currency;
    }

    public BigDecimal getExchangeRate() {
        return exchangeRate;
    }

    public BigDecimal getMinorUnits() {
        return minorUnits;
    }

    public void setExchangeRate(BigDecimal exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setMinorUnits(BigDecimal minorUnits) {
        this.minorUnits = minorUnits;
    }
}
