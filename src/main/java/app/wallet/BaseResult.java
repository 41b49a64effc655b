/*
 * Gson-mapped base for wallet responses. It holds a status code under two separate JSON keys,
 * resultCode and resultCd, plus a message, and subclasses inherit these next to their own payload
 * fields.
 */
package app.wallet;

import com.google.gson.annotations.SerializedName;

public class BaseResult {

    @SerializedName("resultCode")
    private int resultCode;
    @SerializedName("resultCd")
    private int resultCd;
    @SerializedName("resultMsg")
    private String resultMsg;

    public int getResultCd() { return this.resultCd; }
    public int getResultCode() { return this.resultCode; }
    /**
     * Returns the same field as getResultCode; resultCd is not read here.
     */
    public int getErrorCode() { return this.resultCode; }

    public void setResultCd(int resultCd) { this.resultCd = resultCd; }
    public void setResultCode(int resultCode) { this.resultCode = resultCode; }
    public void setResultMsg(String resultMsg) {this.resultMsg = resultMsg;}

    @Override
    public String toString() {
        return "BaseResult{" +
                "resultCd=" + resultCd +
                ", resultCode=" + resultCode +
                ", resultMsg='" + resultMsg + '\'' +
                '}';
    }

}
