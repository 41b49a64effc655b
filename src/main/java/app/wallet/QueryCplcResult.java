/*
 * Response wrapper for a CPLC query that exposes the nested data object Gson fills from the data
 * key, or null if that key is absent.
 */
package app.wallet;

import com.google.gson.annotations.SerializedName;

public class QueryCplcResult extends BaseResult {

    @SerializedName("data")
    private QueryCplcResultData data;

    public QueryCplcResultData getData() {
        return this.data;
    }

    @Override
    public String toString() {
        return "QueryCplcResult{" +
                "queryCplcResultData=" + data +
                '}';
    }

}
