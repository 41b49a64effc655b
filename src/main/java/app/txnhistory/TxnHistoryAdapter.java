/*
 * Fills in the header and transaction rows for the history list. Header hooks show or hide the
 * last reload date, the aavs amount and the title from fields of CurrencyData, and always hide
 * rewards. Each transaction row gets its date as given, a merchant name picked from localized
 * names or the spArrays table, and an amount whose text, sign and color depend on the transaction
 * type, with bindAmount as the sign-based default.
 */
package app.txnhistory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.balance.CurrencyData;
import app.card2.TxnHistoryItem;
import app.card2.TxnHistoryItem.TransactionType;
import app.validation.AmountFormatter;
import com.brabeto.tourist.R;
import core2.LocaleManager;

import java.math.BigDecimal;
import java.util.List;

public class TxnHistoryAdapter extends BaseTxnHistoryAdapter {

    public TxnHistoryAdapter(Context context, List<Object> items) {
        super(context, items);
    }

    /**
     * Sign decides prefix and color: for -5 the formatted text is red with no added sign, for 0 it
     * is green with none, for 12.5 a "+" is prefixed and it is green. A null amount leaves the
     * view as the recycled holder last set it.
     */
    private void bindAmount(TxnHistoryItem item, ItemViewHolder viewHolder) {
        if (item.getAmount() != null) {
            if (item.getAmount().compareTo(BigDecimal.ZERO) < 0) {
                viewHolder.txnAmountView.setText(AmountFormatter.formatAmount(item.getAmount()));
                viewHolder.txnAmountView.setTextColor(context.getResources().getColor(R.color.red));
            } else if (item.getAmount().compareTo(BigDecimal.ZERO) == 0) {
                viewHolder.txnAmountView.setText(AmountFormatter.formatAmount(item.getAmount()));
                viewHolder.txnAmountView.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                viewHolder.txnAmountView.setText("+" + AmountFormatter.formatAmount(item.getAmount()));
                viewHolder.txnAmountView.setTextColor(context.getResources().getColor(R.color.green));
            }
        }
    }

    @Override
    protected void bindAavsBalance(CurrencyData balance, HeaderViewHolder headerViewHolder) {
        // Visible only when CountryCode3 equals "0" ignoring case; any other non-empty value
        // leaves the visibility unchanged, and an empty value hides the view. CountryCode2 must
        // parse as a BigDecimal or the constructor throws NumberFormatException.
        if (!TextUtils.isEmpty(balance.getCountryCode3())) {
            if (balance.getCountryCode3().equalsIgnoreCase("0")) {
                if (!TextUtils.isEmpty(balance.getCountryCode2())) {
                    headerViewHolder.aavsTextView.setText(AmountFormatter.formatAmount(new BigDecimal(balance.getCountryCode2())));
                }
                headerViewHolder.aavsView.setVisibility(View.VISIBLE);
            }
        } else {
            headerViewHolder.aavsView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindLastReloadDate(CurrencyData balance, HeaderViewHolder headerViewHolder) {
        // The currency code string is formatted as the date; when empty the whole date row is
        // hidden, and the non-empty branch does not set it visible again.
        if (!TextUtils.isEmpty(balance.getCurrencyCode())) {
            headerViewHolder.lastReloadDateView.setText(AmountFormatter.formatDate(balance.getCurrencyCode()));
        } else {
            headerViewHolder.lastAddValueDateView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void hideRewards(CurrencyData balance, HeaderViewHolder headerViewHolder) {
        // Rewards stay hidden for every header, whatever the balance holds.
        headerViewHolder.rewardsView.setVisibility(View.GONE);
    }

    @Override
    protected void bindNoRefundInfo(CurrencyData balance, HeaderViewHolder headerViewHolder) {

    }

    @Override
    protected void bindMaxRv(CurrencyData balance, HeaderViewHolder headerViewHolder) {

    }

    @Override
    protected void bindTitleVisibility(CurrencyData balance, HeaderViewHolder headerViewHolder) {
        // Exact, case-sensitive match on "R0"; getType must be non-null or equals throws.
        if (balance.getType().equals("R0")) {
            headerViewHolder.titleView.setVisibility(View.VISIBLE);
        } else {
            headerViewHolder.titleView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindTxnDate(TxnHistoryItem item, ItemViewHolder viewHolder) {
        // The date string is shown as received, without reformatting.
        viewHolder.txnDateView.setText(item.getTxnDate());
    }

    @Override
    protected void bindMerchantAndAmount(TxnHistoryItem item, ItemViewHolder viewHolder) {
        String merchantName;
        if (!TextUtils.isEmpty(item.getBusinessSubtypeEN()) && !TextUtils.isEmpty(item.getBusinessSubtypeSC())) {
            // Both localized names must be non-empty; LocaleManager then picks one for the current
            // language.
            merchantName = LocaleManager.getInstance().getLocalizedStringByLanguage(context, item.getBusinessSubtypeEN(), item.getBusinessSubtypeSC());
        } else {
            // Otherwise spName must be a decimal index into spArrays: "2" selects spArrays[2],
            // while a non-numeric value throws NumberFormatException and an index past the array
            // end throws ArrayIndexOutOfBoundsException.
            merchantName = spArrays[Integer.parseInt(item.getSpName())];
        }
        // The comparisons below assume a non-null amount. SAVS adds a suffix and a "+" only for a
        // nonzero amount.
        if (item.getTransactionType() == TransactionType.SAVS) {
            String txnAmountText;
            if (item.getAmount().compareTo(BigDecimal.ZERO) != 0) {
                merchantName += " " + context.getResources().getString(R.string.preset_topup);
                txnAmountText = "+" + AmountFormatter.formatAmount(item.getAmount());
            } else {
                txnAmountText = AmountFormatter.formatAmount(item.getAmount());
            }
            viewHolder.txnAmountView.setText(txnAmountText);
            viewHolder.txnAmountView.setTextColor(context.getResources().getColor(R.color.green));
        } else if (item.getTransactionType() == TransactionType.AAVS) {
            viewHolder.txnAmountView.setText(R.string.aavs);
            viewHolder.txnAmountView.setTextColor(context.getResources().getColor(R.color.green));
        } else if (item.getTransactionType() == TransactionType.CASH_RELOAD) {
            String txnAmountText;
            if (item.getAmount().compareTo(BigDecimal.ZERO) != 0) {
                txnAmountText = "+" + AmountFormatter.formatAmount(item.getAmount());
            } else {
                txnAmountText = AmountFormatter.formatAmount(item.getAmount());
            }
            viewHolder.txnAmountView.setText(txnAmountText);
            viewHolder.txnAmountView.setTextColor(context.getResources().getColor(R.color.green));
            // Unlike SAVS and REBATE, the cash reload suffix is added even when the amount is
            // zero.
            merchantName += " " + context.getResources().getString(R.string.reload_cash);
        } else if (item.getTransactionType() == TransactionType.DEDUCT) {
            // Shown red with no prefix; whatever sign the formatter gives is the only sign shown.
            viewHolder.txnAmountView.setText(AmountFormatter.formatAmount(item.getAmount()));
            viewHolder.txnAmountView.setTextColor(context.getResources().getColor(R.color.red));
        } else if (item.getTransactionType() == TransactionType.REBATE) {
            String txnAmountText;
            if (item.getAmount().compareTo(BigDecimal.ZERO) != 0) {
                merchantName += " " + context.getResources().getString(R.string.rebate);
                txnAmountText = "+" + AmountFormatter.formatAmount(item.getAmount());
            } else {
                txnAmountText = AmountFormatter.formatAmount(item.getAmount());
            }
            viewHolder.txnAmountView.setText(txnAmountText);
            viewHolder.txnAmountView.setTextColor(context.getResources().getColor(R.color.green));
        } else if (item.getTransactionType() == TransactionType.PROMOTION) {
            // The bonus suffix is added before the amount check, so it appears for zero too.
            merchantName += " " + context.getResources().getString(R.string.bonus);
            String txnAmountText;
            if (item.getAmount().compareTo(BigDecimal.ZERO) != 0) {
                txnAmountText = "+" + AmountFormatter.formatAmount(item.getAmount());
            } else {
                txnAmountText = AmountFormatter.formatAmount(item.getAmount());
            }
            viewHolder.txnAmountView.setText(txnAmountText);
            viewHolder.txnAmountView.setTextColor(context.getResources().getColor(R.color.green));
        } else if (item.getTransactionType() == TransactionType.PROACTIVE_REFUND) {
            String txnAmountText;
            if (item.getAmount().compareTo(BigDecimal.ZERO) != 0) {
                txnAmountText = "+" + AmountFormatter.formatAmount(item.getAmount());
            } else {
                txnAmountText = AmountFormatter.formatAmount(item.getAmount());
            }
            viewHolder.txnAmountView.setText(txnAmountText);
            viewHolder.txnAmountView.setTextColor(context.getResources().getColor(R.color.green));
        } else if (item.getTransactionType() == TransactionType.CARD_ACTIVATION) {
            // Like AAVS, card activation shows a label in place of the amount.
            viewHolder.txnAmountView.setText(R.string.baymax_card_history);
            viewHolder.txnAmountView.setTextColor(context.getResources().getColor(R.color.green));
        } else if (item.getTransactionType() == TransactionType.ISSUANCE) {
            // These four types replace the merchant name outright and fall back to bindAmount,
            // which tolerates a null amount.
            merchantName = context.getString(R.string.issuance);
            bindAmount(item, viewHolder);
        } else if (item.getTransactionType() == TransactionType.CARD_TRANSFER) {
            merchantName = context.getString(R.string.card_transfer);
            bindAmount(item, viewHolder);
        } else if (item.getTransactionType() == TransactionType.ISSUANCE_FEE) {
            merchantName = context.getString(R.string.issuance_fee);
            bindAmount(item, viewHolder);
        } else if (item.getTransactionType() == TransactionType.ADJUSTMENT) {
            merchantName = context.getString(R.string.adjustment);
            bindAmount(item, viewHolder);
        } else {
            // Any other type, including null, uses bindAmount; exceptions it throws are printed
            // and dropped, so the row still gets its merchant name.
            try {
                bindAmount(item, viewHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Set last so that any suffix appended by the branches above is included.
        viewHolder.merchantNameView.setText(merchantName);
    }

}
