/*
 * Binds a list of pending-action details into card rows in a RecyclerView. Each row's title, date,
 * description and amount views are filled through the view holder's setters, and button taps go
 * back to the caller as the row's position. onCreateViewHolder inflates one binding per row.
 * onBindViewHolder picks the row's content by the item's refund type, and getItemCount sizes the
 * list from the same list object that was passed to the constructor.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.brabeto.androidsdk.model.huawei.RefundType;
import com.brabeto.tourist.R;

import app.validation.AmountFormatter;

import java.util.List;

import app.crypto.PendingActionDetail;

import app.databinding.CardPendingListItemBinding;

public class PendingActionAdapter extends RecyclerView.Adapter<PendingActionAdapter.PendingViewHolder> {


    /**
     * Held by reference, not copied, and read on every bind and count. Changes the owner makes to
     * this list show up only after the adapter is told to refresh.
     */
    private List<PendingActionDetail> items;
    /**
     * Receives the bound position when a row's action button is tapped. It is not null-checked
     * here, so a null listener fails only when a button is pressed.
     */
    private PendingActionListener listener;
    public PendingActionAdapter(List<PendingActionDetail> items, PendingActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final PendingViewHolder holder, final int position) {
        PendingActionDetail item = items.get(position);

        // Pickup refunds show an effective-date title and hide the description text. Types matched
        // by neither branch get no view changes at all during this bind.
        if (item.getPendingActionType() == RefundType.REFUND_PICKUP) {
            holder.setTitle(R.string.card_detail_pending_action_effective_date);
            holder.binding.messageText.setVisibility(View.GONE);
            // The raw sort date is parsed into a date value and then formatted again for display,
            // for example into the app's date pattern.
            holder.setDateText(AmountFormatter.formatDate(AmountFormatter.parseSortDate(item.getSortDate())));
            holder.setAmountLabel(R.string.card_detail_pending_action_amount);
            holder.setAmountText(AmountFormatter.formatAmount(item.getAmount()));
            holder.getAmountView().setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.green));
            holder.getActionButton().setText(R.string.dollar_redeem);
            // The click handler captures the position passed to this bind call, so the listener
            // receives the index the row had when it was bound.
            holder.getActionButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAction(position);
                }
            });
        } else if (item.getPendingActionType() == RefundType.OCTOPUS_DOLLAR_BONUS
                ||  item.getPendingActionType() == RefundType.OCTOPUS_DOLLAR_REFUND) {
            // Dollar bonus and refund rows show the business entity as the description. The expiry
            // date and its title appear only when a sort date is present.
            holder.setDescriptionText(item.getBusinessEntity());
            if (item.getSortDate() != null) {
                holder.setTitle(R.string.card_detail_pending_action_dollar_expiry_date);
                holder.setDateText(AmountFormatter.formatDate(AmountFormatter.parseSortDate(item.getSortDate())));
            } else {
                // Without a sort date, the date and its title are hidden. A later bind calls
                // setDateText and setTitle, which make them visible again.
                holder.getDateView().setVisibility(View.GONE);
                holder.getTitleView().setVisibility(View.GONE);
            }
            holder.setAmountLabel(R.string.card_detail_pending_action_amount);
            holder.setAmountText(AmountFormatter.formatAmount(item.getAmount()));
            holder.getAmountView().setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.green));
            holder.getActionButton().setText(R.string.dollar_redeem);
            holder.getActionButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAction(position);
                }
            });
        }


    }

    /**
     * Inflates with attach-to-parent set to false, because RecyclerView attaches the row itself.
     * The view type is ignored, so every row uses the same layout.
     */
    @NonNull
    @Override
    public PendingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PendingViewHolder(CardPendingListItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        ));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Callback for the action button; the position it receives is the one captured when the row
     * was bound.
     */
    public interface PendingActionListener {
        void onAction(int position);
    }

    /**
     * Wraps one inflated binding and names its views by role: message1Text holds the date,
     * message2Text the amount, title1Text the date title and title2Text the amount label.
     */
    public class PendingViewHolder extends RecyclerView.ViewHolder {
        private CardPendingListItemBinding binding;
        public PendingViewHolder(@NonNull CardPendingListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public MaterialButton getActionButton() {
            return binding.actionButton;
        }

        public TextView getDateView() {
            return binding.message1Text;
        }

        public TextView getAmountView() {
            return binding.message2Text;
        }

        public TextView getTitleView() {
            return binding.title1Text;
        }

        /**
         * Each setter makes its view visible before setting text. This undoes any GONE left on a
         * recycled row by an earlier bind.
         */
        public void setDateText(String date) {
            binding.message1Text.setVisibility(View.VISIBLE);
            binding.message1Text.setText(date);
        }

        public void setAmountText(String amount) {
            binding.message2Text.setVisibility(View.VISIBLE);
            binding.message2Text.setText(amount);
        }

        public void setDescriptionText(String text) {
            binding.messageText.setVisibility(View.VISIBLE);
            binding.messageText.setText(text);
        }

        public void setTitle(int resource) {
            binding.title1Text.setVisibility(View.VISIBLE);
            binding.title1Text.setText(resource);
        }

        public void setAmountLabel(int resource) {
            binding.title2Text.setVisibility(View.VISIBLE);
            binding.title2Text.setText(resource);
        }
    }
}
