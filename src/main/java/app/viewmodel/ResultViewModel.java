/*
 * Lifecycle ViewModel holding one CardData result across configuration changes; it is null until
 * setResultModel stores it.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import app.card2.CardData;

public class ResultViewModel extends ViewModel {

    private CardData resultModel;

    public CardData getResultModel() {
        return resultModel;
    }

    public void setResultModel(CardData resultModel) {
        this.resultModel = resultModel;
    }

}
