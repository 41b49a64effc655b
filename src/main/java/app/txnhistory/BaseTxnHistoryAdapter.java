/*
 * Base RecyclerView adapter for a transaction history list built from one mixed List<Object>:
 * CurrencyData elements become a header, TxnHistoryItem elements become transaction rows, and
 * Integer elements act as their own view type for a divider or a no-record row. getItemViewType
 * picks the type from each element's class, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder dispatches on the holder's class to abstract bind hooks that a subclass fills
 * in. The list is held by reference, so callers that change it must notify the adapter.
 */
package app.txnhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.balance.CurrencyData;
import app.card2.TxnHistoryItem;
import com.brabeto.tourist.R;

import java.util.List;
import java.util.Locale;

public abstract class BaseTxnHistoryAdapter extends RecyclerView.Adapter {

    protected Context context;
    /**
     * Kept as passed, not copied, so getItemCount and every bind read the caller's current
     * contents.
     */
    protected List<Object> items;
    /**
     * Names looked up by numeric index when a transaction lacks both localized names; loaded once
     * in the constructor.
     */
    protected String[] spArrays;

    public BaseTxnHistoryAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        spArrays = context.getResources().getStringArray(R.array.sp_arrays);
        Locale.getDefault().toString();
    }

    @Override
    public int getItemCount() {
        // Counts headers, dividers and placeholders too, since every element becomes one row.
        return items.size();
    }

    // View types: 0 = header, 1 = transaction item, 2 = divider, 3 = no transaction record
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof CurrencyData) {
            return 0;
        }
        if (items.get(position) instanceof TxnHistoryItem) {
            return 1;
        }
        // The Integer itself is the view type, so only 2 and 3 are usable. A 0 or 1 would make
        // onBindViewHolder cast the Integer to CurrencyData or TxnHistoryItem and throw.
        if (items.get(position) instanceof Integer) {
            return (Integer) items.get(position);
        }
        // Any other element, including null, falls back to the header type.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is on the holder class, so divider and no-record rows are created but never
        // bound.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bind(position);
            // Every header hook receives the same CurrencyData, called in this fixed order.
            CurrencyData balance = (CurrencyData) items.get(position);
            bindLastReloadDate(balance, headerViewHolder);
            bindAavsBalance(balance, headerViewHolder);
            hideRewards(balance, headerViewHolder);
            bindNoRefundInfo(balance, headerViewHolder);
            bindMaxRv(balance, headerViewHolder);
            bindTitleVisibility(balance, headerViewHolder);
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Date is bound before merchant and amount; the hooks write separate views of the same
            // holder.
            TxnHistoryItem item = (TxnHistoryItem) items.get(position);
            bindTxnDate(item, viewHolder);
            bindMerchantAndAmount(item, viewHolder);
        }
    }

    /**
     * Subclass hooks: each reads the element already cast by onBindViewHolder and sets text or
     * visibility on the holder's views.
     */
    protected abstract void bindAavsBalance(CurrencyData balance, HeaderViewHolder headerViewHolder);

    protected abstract void bindLastReloadDate(CurrencyData balance, HeaderViewHolder headerViewHolder);

    protected abstract void hideRewards(CurrencyData balance, HeaderViewHolder headerViewHolder);

    protected abstract void bindNoRefundInfo(CurrencyData balance, HeaderViewHolder headerViewHolder);

    protected abstract void bindMaxRv(CurrencyData balance, HeaderViewHolder headerViewHolder);

    protected abstract void bindTitleVisibility(CurrencyData balance, HeaderViewHolder headerViewHolder);

    protected abstract void bindTxnDate(TxnHistoryItem txnHistoryItem, ItemViewHolder itemViewHolder);

    protected abstract void bindMerchantAndAmount(TxnHistoryItem txnHistoryItem, ItemViewHolder itemViewHolder);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The cases must match getItemViewType: 0 header, 1 item, 2 divider, 3 no record. No other
        // type gets a holder.
        if (viewType == 0) {
            View headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.txn_history_header_item, viewGroup, false);
            return new HeaderViewHolder(headerView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.txn_history_item, viewGroup, false);
            return new ItemViewHolder(itemView);
        } else if (viewType == 2) {
            View dividerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.general_divider, viewGroup, false);
            return new DividerViewHolder(dividerView);
        } else if (viewType == 3) {
            View noRecordView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.txn_history_no_record_item, viewGroup, false);
            // The no-record row needs no view lookups, so a bare anonymous ViewHolder is enough.
            return new RecyclerView.ViewHolder(noRecordView) {
            };
        }
        return null;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Package-private fields let subclasses in this package set text and visibility directly;
         * each is resolved once by id when the holder is created.
         */
        View rewardsView;
        TextView lastReloadDateView;
        View aavsView;
        TextView aavsTextView;
        View lastAddValueDateView;
        View maxRvView;
        View titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            rewardsView = itemView.findViewById(R.id.txn_history_rewards_view);
            TextView rewardsBalanceTextView = itemView.findViewById(R.id.txn_history_rewards_balance_textview);
            lastAddValueDateView = itemView.findViewById(R.id.txn_history_last_add_value_date_view);
            lastReloadDateView = itemView.findViewById(R.id.txn_history_last_reload_date_textview);
            aavsView = itemView.findViewById(R.id.txn_history_aavs_view);
            aavsTextView = itemView.findViewById(R.id.txn_history_aavs_textview);
            maxRvView = itemView.findViewById(R.id.txn_history_max_rv_view);
            TextView maxRvTextView = itemView.findViewById(R.id.txn_history_max_rv_textview);
            TextView noRefundInfoTextView = itemView.findViewById(R.id.no_refund_info_textview);
            titleView = itemView.findViewById(R.id.txn_history_title);
        }

        public void bind(final int position) {
        }

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView merchantNameView;
        TextView txnDateView;
        TextView txnAmountView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            merchantNameView = itemView.findViewById(R.id.txn_history_item_merchant_name_textview);
            txnDateView = itemView.findViewById(R.id.txn_history_item_txn_date_textview);
            txnAmountView = itemView.findViewById(R.id.txn_history_item_txn_amount_textview);
        }

    }

    /**
     * Inner, not static, because its constructor reads the adapter's context to size the margins.
     */
    public class DividerViewHolder extends RecyclerView.ViewHolder {

        View divider;

        public DividerViewHolder(View dividerView) {
            super(dividerView);
            divider = dividerView.findViewById(R.id.general_divider);
            // The cast assumes the divider's parent in general_divider is a FrameLayout; other
            // parents supply a different LayoutParams class and the cast throws.
            FrameLayout.LayoutParams dividerParams = (FrameLayout.LayoutParams) divider.getLayoutParams();
            dividerParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.general_layout_margin_large);
            dividerParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.general_layout_margin_large);
            // Reassigning the params after editing both margins makes the view apply them; the
            // same large margin goes on both sides.
            divider.setLayoutParams(dividerParams);
        }
    }

}
