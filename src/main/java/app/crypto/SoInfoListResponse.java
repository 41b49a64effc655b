/*
 * Wraps the SoInfo entries read from the cardList key; the constructor makes the list empty, so a
 * response without that key yields an empty list, not null.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SoInfoListResponse {
    @SerializedName("cardList")
    private List<SoInfo> cardList;

    public SoInfoListResponse() {
        cardList = new ArrayList<>();
    }

    public List<SoInfo> getCardList() {
        return cardList;
    }

    @Override
    public String toString() {
        return "SoInfoResponse{" +
                "soInfoList=" + cardList +
                '}';
    }
}
