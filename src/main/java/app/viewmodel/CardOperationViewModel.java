/*
 * Lifecycle ViewModel holding one card operation response across configuration changes; it is null
 * until setResponse stores one.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import com.brabeto.tourist.pojo.CardOperationResponseImpl;

public class CardOperationViewModel extends ViewModel {

    private CardOperationResponseImpl response;

    public CardOperationResponseImpl getResponse() {
        return response;
    }

    public void setResponse(CardOperationResponseImpl response) {
        this.response = response;
    }

}
