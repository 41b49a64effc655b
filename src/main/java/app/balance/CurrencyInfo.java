package app.balance;

import java.math.BigDecimal;

/**
 * Nothing in this class assigns the fields, so the getters return null until they are set from
 * outside.
 */
public class CurrencyInfo {

    @y7.c("currencyCode")
    private String currencyCode;
    @y7.c("countryCode2")
    private String countryCode2;
    @y7.c("countryCode3")
    private String countryCode3;
    @y7.c("type")
    private String type;
    @y7.c("exchangeRate")
    private BigDecimal exchangeRate;
    @y7.c("minorUnits")
    private BigDecimal minorUnits;


    public BigDecimal getExchangeRate() {
        return exchangeRate;
    }

    public BigDecimal getMinorUnits() {
        return minorUnits;
    }


}
