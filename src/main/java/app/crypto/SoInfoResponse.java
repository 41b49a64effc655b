/*
 * Same shape as SoInfoListResponse, but the SoInfo entries are read from the soInfoList key; the
 * list starts empty and has no setter.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SoInfoResponse {
    @SerializedName("soInfoList")
    private List<SoInfo> soInfoList;

    public SoInfoResponse() {
        soInfoList = new ArrayList<SoInfo>();
    }

    public List<SoInfo> getSoInfoList() {
        return soInfoList;
    }

    @Override
    public String toString() {
        return "SoInfoResponse{" +
                "soInfoList=" + soInfoList +
                '}';
    }
}
