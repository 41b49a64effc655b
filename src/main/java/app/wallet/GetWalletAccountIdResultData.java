/*
 * Payload of the wallet account id response: a single walletAccountId string, which stays null
 * when the key is missing.
 */
package app.wallet;

import com.google.gson.annotations.SerializedName;

public class GetWalletAccountIdResultData {

    @SerializedName("walletAccountId")
    private String walletAccountId;

    public String getWalletAccountId() {
        return this.walletAccountId;
    }

    @Override
    public String toString() {
        return "GetWalletAccountId{" +
                "walletAccountId='" + walletAccountId + '\'' +
                '}';
    }

}
