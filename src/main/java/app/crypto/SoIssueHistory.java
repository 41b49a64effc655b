/*
 * One issue record read by Gson: issue request id, status, create time, hkdAmount, fcyAmount and
 * currency. All values, amounts included, are kept as strings, and with no getters they can be
 * read only through toString.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;

public class SoIssueHistory {

    @SerializedName("issueRequestId")
    private String issueRequestId;
    @SerializedName("status")
    private String status;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("hkdAmount")
    private String hkdAmount;
    @SerializedName("fcyAmount")
    private String fcyAmount;
    @SerializedName("currency")
    private String currency;

    public SoIssueHistory() {
    }

    @Override
    public String toString() {
        return "SoIssueHistory{" +
                "issueRequestId='" + issueRequestId + '\'' +
                ", status='" + status + '\'' +
                ", createTime='" + createTime + '\'' +
                ", hkdAmount='" + hkdAmount + '\'' +
                ", fcyAmount='" + fcyAmount + '\'' +
                ", currency='" + currency + '\'' +
                '}';
    }
}
