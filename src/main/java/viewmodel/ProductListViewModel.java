package viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import app.huawei.provision.ProductListAdapter;
import app.task.ProfileTask;

import com.brabeto.androidsdk.model.huawei.ProductData;

/**
 * The product list of the add-card page: the server's products open for provisioning, the one picked,
 * and the SE id handed on to the terms.
 */
public class ProductListViewModel extends ViewModel {

    private final List<ProductData> productList = new ArrayList<>();
    private ProfileTask productListRequest;
    private ProductListAdapter adapter;
    private ProductData selectedProduct;
    private String seId;

    public void init() {
        if (productListRequest == null) {
            productListRequest = new ProfileTask();
        }
    }

    public ProfileTask getProductListRequest() {
        return productListRequest;
    }

    public List<ProductData> getProductList() {
        return productList;
    }

    public ProductListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ProductListAdapter adapter) {
        this.adapter = adapter;
    }

    public ProductData getSelectedProduct() {
        return selectedProduct;
    }

    public void setSelectedProduct(ProductData selectedProduct) {
        this.selectedProduct = selectedProduct;
    }

    public String getSeId() {
        return seId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }
}
