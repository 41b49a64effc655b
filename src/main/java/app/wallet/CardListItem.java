/*
 * One card entry from a card-list response, Gson-mapped from issuerID, status and isOwner on top
 * of BaseResult's code fields.
 */
package app.wallet;

import com.google.gson.annotations.SerializedName;

public class CardListItem extends BaseResult {

    @SerializedName("issuerID")
    private String issuerId;

    @SerializedName("status")
    private String status;

    /**
     * Has a setter but no getter, so it is read back only through toString.
     */
    @SerializedName("isOwner")
    private boolean owner;

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getStatus() {
        return this.status;
    }

    public void setIssuerId(String issuerId) { this.issuerId = issuerId; }

    public void setOwner(boolean owner) { this.owner = owner; }

    public void setStatus(String status) { this.status = status; }

    @Override
    public String toString() {
        // Prints only the three card fields; the inherited code and message fields are not
        // included.
        return "GetCardListResult{" +
                "issuerID='" + issuerId + '\'' +
                ", status=" + status +
                ", isOwner=" + owner +
                '}';
    }

    // the value is not stored
    public void setExtraInfo(String extraInfo) {}

}
