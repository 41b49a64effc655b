/*
 * Response wrapper for a traffic-card query; Gson fills its data object from the data key, and
 * toString prints that object's own toString.
 */
package app.wallet;

import com.google.gson.annotations.SerializedName;

public class QueryTrafficCardInfoResult extends BaseResult {

    @SerializedName("data")
    private QueryTrafficCardInfoResultData data;

    public QueryTrafficCardInfoResultData getData() {
        return this.data;
    }

    @Override
    public String toString() {
        return "QueryTrafficCardInfoResult{" +
                "queryTrafficCardInfoResultData=" + data +
                '}';
    }

}
