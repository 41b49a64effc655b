/*
 * Wraps the list read from productList; the list is not created up front, so it stays null if the
 * key is absent.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import com.brabeto.androidsdk.model.huawei.ProductData;

public class ProductListResponse {
    @SerializedName("productList")
    private List<ProductData > productList;


    public ProductListResponse() {
    }

    public List<ProductData> getProductList() {
        return productList;
    }
}
