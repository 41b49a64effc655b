/*
 * Response with a currency code that Gson maps onto the nested two-value enum by constant name; a
 * value other than CNY or MOP leaves the field null.
 */
package app.wallet;

import com.google.gson.annotations.SerializedName;

public class GetCurrencyCodeResult extends BaseResult {

    public enum CurrencyCode {
        CNY, MOP
    }

    @SerializedName("currencyCode")
    private CurrencyCode currencyCode;

    public CurrencyCode getCurrencyCode() { return this.currencyCode; }

    @Override
    public String toString() {
        return "GetCurrencyCodeResult{" +
                "currencyCode=" + currencyCode +
                '}';
    }

}
