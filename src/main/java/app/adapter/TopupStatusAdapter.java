/*
 * Shows credit-card top-up history entries as status rows in a RecyclerView. Each entry's status
 * picks the icon, title, description and whether a retry button shows, and every row also gets its
 * request time and amount. Retry taps pass through the button's tag, which stores the row
 * position, to the listener given at construction.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabeto.androidsdk.model.huawei.OosStatus;
import com.brabeto.tourist.R;

import java.util.ArrayList;
import java.util.List;

import app.crypto.TopupCreditcardHistory;

import app.databinding.TopupListItemBinding;

import app.validation.AmountFormatter;

public class TopupStatusAdapter extends RecyclerView.Adapter<TopupStatusAdapter.StatusViewHolder> {



    /**
     * The empty list set here is replaced by the constructor's argument, so the adapter shares the
     * caller's list rather than its own copy.
     */
    private List<TopupCreditcardHistory> items = new ArrayList<>();
    private RetryListener listener;
    public TopupStatusAdapter(List<TopupCreditcardHistory> items, RetryListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull StatusViewHolder holder, int position) {
        TopupCreditcardHistory history = items.get(position);
        // Unconfirmed top-ups get an attention icon and a visible retry button, while failed or
        // expired ones get a warning icon with the button hidden. Any other status leaves these
        // four views unchanged.
        if (history.getStatus() == OosStatus.OOS_UNCONFIRMED) {
            holder.binding.iconImageview.setImageResource(R.drawable.icn_attention_big);
            holder.binding.titleTextview.setText(R.string.topup_unconfirmed_title);
            holder.binding.descTextview.setText(R.string.topup_unconfirmed_desc);
            holder.binding.retryBtn.setVisibility(View.VISIBLE);
        } else if (history.getStatus() == OosStatus.FAIL
                || history.getStatus() == OosStatus.OOS_UUID_EXPIRED) {
            holder.binding.iconImageview.setImageResource(R.drawable.icn_warning_32);
            holder.binding.titleTextview.setText(R.string.topup_fail_title);
            holder.binding.descTextview.setText(R.string.topup_fail_desc);
            holder.binding.retryBtn.setVisibility(View.GONE);
        }

        // Time and amount are set for every status, by parsing the create time into a date-time
        // and formatting the HKD amount.
        holder.binding.requestTimeTextview.getDescTextView().setText(AmountFormatter.formatDateTime(
                AmountFormatter.parseCreateTime(history.getCreateTime())));
        holder.binding.amountTextview.getDescTextView().setText(AmountFormatter.formatAmount(history.getHkdAmount()));

        // The position is stored as the button's tag so that one shared handler can read it back.
        // The int cast in onItemClicked relies on this tag being an Integer.
        holder.binding.retryBtn.setTag(position);
        holder.binding.retryBtn.setOnClickListener(view -> {
            onItemClicked(view);
        });

    }

    private void onItemClicked(View view) {
        listener.onRetry((int) view.getTag());

    }

    @NonNull
    @Override
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatusViewHolder(TopupListItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        ));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface RetryListener {
        void onRetry(int position);
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {
        private TopupListItemBinding binding;
        public StatusViewHolder(@NonNull TopupListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
