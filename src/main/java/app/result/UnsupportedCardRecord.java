/*
 * Stands in for a transaction when there is no card data, and it keeps no state. Exactly three
 * getters return a value: getTimestamp gives 0, getResult gives FAIL and getName gives null. Every
 * other getter throws UnsupportedOperationException. A caller can therefore call getResult safely,
 * but must not read the other fields.
 */
package app.result;

import app.card3.CardOperation;
import app.model2.Amount;
import app.model2.Description;
import app.model2.LocalizedName;
import app.model2.Transaction;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Record without card data: reports a failed result and supports no other queries.
 */
public class UnsupportedCardRecord implements Transaction {

    /**
     * The marker is not stored; the object has no fields.
     */
    public UnsupportedCardRecord(CardOperation.MimeRoMarker mimeRoMarker) {

    }

    @Override
    public long getTimestamp() {
        // Returns 0 instead of throwing, matching what JsonCardRecord gives when its timestamp
        // value is missing or not a number.
        return 0;
    }

    /**
     * This and each getter below that has no explicit value throw UnsupportedOperationException
     * instead of returning an empty value.
     */
    @Override
    public Integer getCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getReference() {
        throw new UnsupportedOperationException();
    }

    @Override
    public BigDecimal getBalance() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getCardNumber() {
        throw new UnsupportedOperationException();
    }

    @Override
    public BigDecimal getFee() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getMerchantName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isSuccessful() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Date getCreatedDate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Description getDescription() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ResultCode getResult() {
        // The same FAIL that JsonCardRecord falls back to for a status code it cannot map.
        return ResultCode.FAIL;
    }

    @Override
    public String getDeviceId() {
        throw new UnsupportedOperationException();
    }

    @Override
    public BigDecimal getTotalAmount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getRemark() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Amount> getAmounts() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getStatusText() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTerminalId() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getMerchantId() {
        throw new UnsupportedOperationException();
    }

    @Override
    public TransactionType getType() {
        throw new UnsupportedOperationException();
    }

    @Override
    public LocalizedName getName() {
        // Null, as JsonCardRecord returns when no merchant names are present.
        return null;
    }

    @Override
    public List<Amount> getRebates() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Amount> getDiscounts() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getCardId() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthCode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getOrderNo() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getRefNo() {
        throw new UnsupportedOperationException();
    }

    @Override
    public BigDecimal getNetAmount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Date getUpdatedDate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getLocation() {
        throw new UnsupportedOperationException();
    }
}
