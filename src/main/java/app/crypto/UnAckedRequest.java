/*
 * An unacknowledged request read by Gson: a uuid, a SoOrderType operation and a card id; only the
 * uuid has a getter.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;
import com.brabeto.androidsdk.model.huawei.SoOrderType;

public class UnAckedRequest {
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("operation")
    private SoOrderType operation;
    @SerializedName("cardId")
    private String cardId;

    public UnAckedRequest() {
    }

    public String getUuid() {
        return uuid;
    }
}
