/*
 * Wraps the unAckedRequests list of UnAckedRequest entries, created empty by the constructor and
 * reached only through its getter.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UnAckedRequestResponse {
    @SerializedName("unAckedRequests")
    private List<UnAckedRequest> unAckedRequests;

    public UnAckedRequestResponse() {
        unAckedRequests = new ArrayList<>();
    }

    public List<UnAckedRequest> getUnAckedRequests() {
        return unAckedRequests;
    }
}
