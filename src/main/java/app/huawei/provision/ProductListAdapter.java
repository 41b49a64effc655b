/*
 * Shows a list of ProductData as selectable cards in a RecyclerView. Each row gets the large 3x
 * phone image, a description chosen between English and Simplified Chinese through LocaleManager,
 * and a check mark shown only when the product is checked. Row taps go to the caller's
 * OnItemClickListener as an adapter position. The adapter keeps the caller's list by reference, so
 * changes to that list need a notify call before they show.
 */
package app.huawei.provision;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnozo.networking.instrumentation.StaticDraweeView;
import com.brabeto.androidsdk.model.huawei.ProductData;
import com.brabeto.tourist.R;
import core2.LocaleManager;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        StaticDraweeView cardFaceImage;
        TextView cardTypeText;
        View checkBox;

        public ProductViewHolder(View view) {
            super(view);

            cardFaceImage = view.findViewById(R.id.card_face_imageview);
            cardTypeText = view.findViewById(R.id.card_type_textview);
            checkBox = view.findViewById(R.id.card_checkbox);
        }
    }

    private List<ProductData> products;
    private OnItemClickListener listener;

    public ProductListAdapter(List<ProductData> products, OnItemClickListener listener) {
        this.products = products;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates ProductViewHolder.
        final ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        final ProductData productData = products.get(position);

        productViewHolder.cardFaceImage.setImageURI(productData.getProductImage().getPhone().getLarge().getImage3x());
        productViewHolder.cardTypeText.setText(LocaleManager.getInstance().getLocalizedStringByLanguage(productViewHolder.cardTypeText.getContext(),productData.getProductDesc().getEnglishDesc(),productData.getProductDesc().getSimplifiedChineseDesc()));
        productViewHolder.itemView.setTag(position);
        // The listener receives the position captured when this row was bound, so rows must be
        // rebound after list changes for taps to report current indexes.
        productViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

        // Both branches set visibility because rows are recycled; without the GONE branch, a row
        // last bound to a checked product would keep its check mark.
        if(productData.isChecked()){
            productViewHolder.checkBox.setVisibility(View.VISIBLE);
        }
        else{
            productViewHolder.checkBox.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new ProductViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.huawei_provision_product_list_item, viewGroup, false));
    }
}
