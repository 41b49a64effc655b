/*
 * Response wrapper whose data object holds the wallet account id; it has no setter, so data is
 * filled by Gson deserialization.
 */
package app.wallet;

import com.google.gson.annotations.SerializedName;

public class GetWalletAccountIdResult extends BaseResult {

    @SerializedName("data")
    private GetWalletAccountIdResultData data;

    public GetWalletAccountIdResultData getData() {
        return this.data;
    }

    @Override
    public String toString() {
        return "GetWalletAccountIdResult{" +
                "getWalletAccountIdResultData=" + data +
                '}';
    }

}
