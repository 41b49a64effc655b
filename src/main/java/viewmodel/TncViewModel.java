package viewmodel;

import androidx.lifecycle.ViewModel;

import com.brabeto.tourist.pojo.ProductDataImpl;

/** The terms step: the product picked (none for a card transfer) and the SE id. */
public class TncViewModel extends ViewModel {

    private ProductDataImpl productData;
    private String seId;

    public ProductDataImpl getProductData() {
        return productData;
    }

    public void setProductData(ProductDataImpl productData) {
        this.productData = productData;
    }

    public String getSeId() {
        return seId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }
}
