/*
 * Carries one product's JSON fields: id, name, a localized ProductDesc, a provisioning flag,
 * BigDecimal limits and top-up bounds, lists of offered top-up amounts and an ImageSet. Gson's
 * @SerializedName maps each JSON key to its field. Plain getters and setters read and replace
 * values without checks, and a separate checked flag, with no JSON key annotation, lets a caller
 * mark the product.
 */
package com.brabeto.androidsdk.model.huawei;

import java.math.BigDecimal;
import java.util.List;

import app.crypto.ImageSet;

import com.google.gson.annotations.SerializedName;

public class ProductData {

    /**
     * Boxed Integer, so it stays null when absent; unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("productId")
    protected Integer productId;

    @SerializedName("productName")
    protected String productName;

    @SerializedName("productDesc")
    protected ProductDesc productDesc;

    /**
     * Boxed Boolean with three states, true, false or null; code such as if
     * (getProvisioningAvailable()) throws when it is null.
     */
    @SerializedName("provisioningAvailable")
    protected Boolean provisioningAvailable;

    /**
     * Amount fields stay null when their key is absent, and BigDecimal keeps its parsed scale, so
     * 100 and 100.00 differ under equals but compare as 0 under compareTo.
     */
    @SerializedName("maxRv")
    protected BigDecimal maxRv;

    @SerializedName("depositAmount")
    protected BigDecimal depositAmount;

    @SerializedName("negativeLimit")
    protected BigDecimal negativeLimit;

    /**
     * Each bound is stored on its own; no method here relates a minimum to its maximum.
     */
    @SerializedName("minProvisionTopupAmount")
    protected BigDecimal minProvisionTopupAmount;

    @SerializedName("maxProvisionTopupAmount")
    protected BigDecimal maxProvisionTopupAmount;

    /**
     * minTopupAmount, maxTopupAmount and productImage have getters but no setters, so they keep
     * whatever value the object was built with.
     */
    @SerializedName("minTopupAmount")
    protected BigDecimal minTopupAmount;

    @SerializedName("maxTopupAmount")
    protected BigDecimal maxTopupAmount;

    /**
     * The option lists are held by reference: setters store the caller's list and getters return
     * that same list, so changes made through either side show up in this object.
     */
    @SerializedName("provisionTopupAmountOptions")
    protected List<BigDecimal> provisionTopupAmountOptions;

    @SerializedName("topupAmountOptions")
    protected List<BigDecimal> topupAmountOptions;

    @SerializedName("productImage")
    protected ImageSet productImage;

    private boolean checked;

    /**
     * Replaces the whole list reference; passing null makes getTopupAmountOptions return null.
     */
    public void setTopupAmountOptions(List<BigDecimal> topupAmountOptions) {
        this.topupAmountOptions = topupAmountOptions;
    }

    /**
     * @return the depositAmount
     */
    public BigDecimal getDepositAmount() {
        return depositAmount;
    }

    /**
     * @return the maxProvisionTopupAmount
     */
    public BigDecimal getMaxProvisionTopupAmount() {
        return maxProvisionTopupAmount;
    }

    /**
     * @return the maxRv
     */
    public BigDecimal getMaxRv() {
        return maxRv;
    }

    /**
     * @return the maxTopupAmount
     */
    public BigDecimal getMaxTopupAmount() {
        return maxTopupAmount;
    }

    /**
     * @return the minProvisionTopupAmount
     */
    public BigDecimal getMinProvisionTopupAmount() {
        return minProvisionTopupAmount;
    }

    /**
     * @return the minTopupAmount
     */
    public BigDecimal getMinTopupAmount() {
        return minTopupAmount;
    }

    /**
     * @return the negativeLimit
     */
    public BigDecimal getNegativeLimit() {
        return negativeLimit;
    }

    /**
     * @return the productDesc
     */
    public ProductDesc getProductDesc() {
        return productDesc;
    }

    /**
     * @return the productId
     */
    public Integer getProductId() {
        return productId;
    }

    /**
     * @return the productImage
     */
    public ImageSet getProductImage() {
        return productImage;
    }

    /**
     * @return the productName
     */
    public String getProductName() {
        return productName;
    }

    /**
     * @return the provisionTopupAmountOptions
     */
    public List<BigDecimal> getProvisionTopupAmountOptions() {
        return provisionTopupAmountOptions;
    }

    /**
     * @return the provisioningAvailable
     */
    public Boolean getProvisioningAvailable() {
        return provisioningAvailable;
    }

    /**
     * @return the topupAmountOptions
     */
    public List<BigDecimal> getTopupAmountOptions() {
        return topupAmountOptions;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * @param depositAmount the depositAmount to set
     */
    public void setDepositAmount(BigDecimal depositAmount) {
        this.depositAmount = depositAmount;
    }

    /**
     * @param maxProvisionTopupAmount the maxProvisionTopupAmount to set
     */
    public void setMaxProvisionTopupAmount(BigDecimal maxProvisionTopupAmount) {
        this.maxProvisionTopupAmount = maxProvisionTopupAmount;
    }

    /**
     * @param maxRv the maxRv to set
     */
    public void setMaxRv(BigDecimal maxRv) {
        this.maxRv = maxRv;
    }

    /**
     * @param minProvisionTopupAmount the minProvisionTopupAmount to set
     */
    public void setMinProvisionTopupAmount(BigDecimal minProvisionTopupAmount) {
        this.minProvisionTopupAmount = minProvisionTopupAmount;
    }

    /**
     * Prints every field including checked; lists and nested objects appear through their own
     * toString.
     */
    @Override
    public String toString() {
        return "ProductData{" +
                "productId=" + productId +
                ", productName='" + productName + '\'' +
                ", productDesc=" + productDesc +
                ", provisioningAvailable=" + provisioningAvailable +
                ", maxRv=" + maxRv +
                ", depositAmount=" + depositAmount +
                ", negativeLimit=" + negativeLimit +
                ", minProvisionTopupAmount=" + minProvisionTopupAmount +
                ", maxProvisionTopupAmount=" + maxProvisionTopupAmount +
                ", minTopupAmount=" + minTopupAmount +
                ", maxTopupAmount=" + maxTopupAmount +
                ", provisionTopupAmountOptions=" + provisionTopupAmountOptions +
                ", topupAmountOptions=" + topupAmountOptions +
                ", productImage=" + productImage +
                ", checked=" + checked +
                '}';
    }

    /**
     * @param negativeLimit the negativeLimit to set
     */
    public void setNegativeLimit(BigDecimal negativeLimit) {
        this.negativeLimit = negativeLimit;
    }

    /**
     * @param productDesc the productDesc to set
     */
    public void setProductDesc(ProductDesc productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * @param productId the productId to set
     */
    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    /**
     * @param productName the productName to set
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * @param provisionTopupAmountOptions the provisionTopupAmountOptions to set
     */
    public void setProvisionTopupAmountOptions(List<BigDecimal> provisionTopupAmountOptions) {
        this.provisionTopupAmountOptions = provisionTopupAmountOptions;
    }

    /**
     * @param provisioningAvailable the provisioningAvailable to set
     */
    public void setProvisioningAvailable(Boolean provisioningAvailable) {
        this.provisioningAvailable = provisioningAvailable;
    }

}
