/*
 * Wraps a list of SoHistory entries; it starts empty, and the setter replaces the list as given,
 * null included. toString prints each entry through its own toString.
 */
package app.crypto;

import java.util.ArrayList;
import java.util.List;

public class SoHistoryResponse {
    private List<SoHistory> soHistoryList;

    public SoHistoryResponse() {
        soHistoryList = new ArrayList<>();
    }

    public List<SoHistory> getSoHistoryList() {
        return soHistoryList;
    }

    public void setSoHistoryList(List<SoHistory> soHistoryList) {
        this.soHistoryList = soHistoryList;
    }

    @Override
    public String toString() {
        return "SoHistoryResponse{" +
                "soHistoryList=" + soHistoryList +
                '}';
    }
}
