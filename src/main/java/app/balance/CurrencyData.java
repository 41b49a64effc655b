/*
 * Holds one currency's code, two country codes and type, all fixed at construction since the class
 * offers getters only.
 */
package app.balance;

import java.math.BigDecimal;

public class CurrencyData {

    private String currencyCode;
    private String countryCode2;
    private String countryCode3;
    /**
     * Kept as the raw string passed in; no set of allowed values is checked here.
     */
    private String type;

    /**
     * Only the code, both country codes and the type are stored. A different value therefore needs
     * a new instance, because there are no setters.
     */
    public CurrencyData(String currencyCode,
                        String currencySymbol,
                        String countryCode2,
                        String countryCode3,
                        String regionCode,
                        Double currencyExchangeRate,
                        String zeroDecimalIndicator,
                        BigDecimal minorUnitFactor,
                        String type) {

        this.currencyCode = currencyCode;
        this.countryCode2 = countryCode2;
        this.countryCode3 = countryCode3;
        this.type = type;

    }

    public String getCountryCode3() {
        return countryCode3;
    }

    public String getCountryCode2() {
        return countryCode2;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getType() {
        return type;
    }
}
