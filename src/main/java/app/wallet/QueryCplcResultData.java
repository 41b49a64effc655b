/*
 * CPLC query payload with three strings mapped from the cplc, seid and walletVersionCode keys.
 */
package app.wallet;

import com.google.gson.annotations.SerializedName;

public class QueryCplcResultData {

    @SerializedName("cplc")
    private String cplc;

    @SerializedName("seid")
    private String seid;

    /**
     * Has no getter and appears only in toString output.
     */
    @SerializedName("walletVersionCode")
    private String walletVersionCode;

    public String getCplc() {
        return this.cplc;
    }

    public String getSeid() {
        return this.seid;
    }

    @Override
    public String toString() {
        // Every field is wrapped in quotes, so a missing value prints as null inside the quotes.
        return "QueryCplcResultData{" +
                "cplc='" + cplc + '\'' +
                ", seid='" + seid + '\'' +
                ", walletVersionCode='" + walletVersionCode + '\'' +
                '}';
    }
}
