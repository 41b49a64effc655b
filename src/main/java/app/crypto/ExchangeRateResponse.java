/*
 * Wraps the exchange rate list parsed from JSON, plus a map of rates that is not parsed and is
 * filled in code.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeRateResponse {
    @SerializedName("exchangeRateList")
    private List<CurrencyRate> exchangeRateList;

    // Not part of the JSON payload; filled in by the caller.
    private Map<String, CurrencyRate> exchangeRateMap;

    /**
     * Both collections start empty, so a missing list key or an object built in code gives empty
     * collections rather than null.
     */
    public ExchangeRateResponse() {
        exchangeRateList = new ArrayList<>();
        exchangeRateMap = new HashMap<>();
    }

    public List<CurrencyRate> getExchangeRateList() {
        return exchangeRateList;
    }

    public Map<String, CurrencyRate> getExchangeRateMap(){
        return exchangeRateMap;
    }

}
