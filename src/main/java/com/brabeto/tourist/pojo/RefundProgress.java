package com.brabeto.tourist.pojo;

import app.card2.CardData;
import app.model2.Transaction;

/**
 * Holds the card data, a transaction and a stage. Each is null until its setter is called.
 */
public class RefundProgress {
    private CardData detail;
    private Transaction record;
    private ProgressStage stage;

    /**
     * Declared in order from INITIAL to FINAL.
     */
    public enum ProgressStage {
        INITIAL,
        IN_PROGRESS,
        FINAL
    }

    public CardData getDetail() {
        return this.detail;
    }

    public Transaction getRecord() {
        return this.record;
    }

    public ProgressStage getStage() {
        return this.stage;
    }

    public void setDetail(CardData detail) {
        this.detail = detail;
    }

    public void setRecord(Transaction record) {
        this.record = record;
    }

    public void setStage(ProgressStage stage) {
        this.stage = stage;
    }
}
