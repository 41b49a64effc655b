/*
 * Request data for refund information, built in code through setters: a card id, an SE id and a
 * current value in HKD held as BigDecimal. Unlike most classes here it carries no serialization
 * annotations, and toString prints all three fields.
 */
package app.crypto;

import java.math.BigDecimal;

public class RefundInfoRequest {

    private String cardId;
    private BigDecimal hkdCurrentRv;
    private String seId;

    public RefundInfoRequest() {
    }

    public String getCardId() {
        return cardId;
    }

    public BigDecimal getHkdCurrentRv() {
        return hkdCurrentRv;
    }

    public String getSeId() {
        return seId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setHkdCurrentRv(BigDecimal hkdCurrentRv) {
        this.hkdCurrentRv = hkdCurrentRv;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    @Override
    public String toString() {
        return "HuaweiGetRefundInfoRequest{" +
                "cardId='" + cardId + '\'' +
                ", hkdCurrentRv=" + hkdCurrentRv +
                ", seId='" + seId + '\'' +
                '}';
    }
}
