/*
 * Holds one record parsed from JSON by Gson, with each field bound to a capitalized JSON key
 * through its annotation and plain getters and setters. Numeric fields use Integer, so a key that
 * is absent or null in the JSON leaves the field null instead of zero, and callers must check
 * before unboxing.
 */
package com.fenrarel.fees.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OutStandingFeesPojo {

    /**
     * Expose only filters fields when the Gson instance is built to exclude fields without it;
     * otherwise Gson maps every field here anyway.
     */
    @SerializedName("Amount")
    @Expose
    private Integer amount;
    @SerializedName("FeeName")
    @Expose
    private String feeName;
    @SerializedName("FeeReceiptId")
    @Expose
    private Integer feeReceiptId;
    @SerializedName("PaidAmount")
    @Expose
    private Integer paidAmount;
    @SerializedName("PendingFee")
    @Expose
    private Integer pendingFee;
    /**
     * Declared as Object, so Gson stores whatever JSON type arrives, such as a String, a Double
     * for a number, or a map, and readers must cast.
     */
    @SerializedName("ReceiptDated")
    @Expose
    private Object receiptDated;
    @SerializedName("ReceiptNo")
    @Expose
    private Object receiptNo;

    public Integer getFeeReceiptId() {
        return feeReceiptId;
    }

    public void setFeeReceiptId(Integer feeReceiptId) {
        this.feeReceiptId = feeReceiptId;
    }

    public Integer getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(Integer paidAmount) {
        this.paidAmount = paidAmount;
    }

    public Object getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(Object receiptNo) {
        this.receiptNo = receiptNo;
    }

    public Object getReceiptDated() {
        return receiptDated;
    }

    public void setReceiptDated(Object receiptDated) {
        this.receiptDated = receiptDated;
    }

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getPendingFee() {
        return pendingFee;
    }

    public void setPendingFee(Integer pendingFee) {
        this.pendingFee = pendingFee;
    }

}
