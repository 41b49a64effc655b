/*
 * Card-list response made of BaseResult's code fields plus a JSON data array mapped to
 * CardListItem objects; data stays null when the key is absent.
 */
package app.wallet;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCardListResult extends BaseResult {

    @SerializedName("data")
    private List<CardListItem> data;

    public List<CardListItem> getData() { return this.data; }

    public void setData(List<CardListItem> data) { this.data = data; }

    @Override
    public String toString() {
        return "GetCardListResult{" +
                "getCardListResultData=" + data +
                '}';
    }

}
