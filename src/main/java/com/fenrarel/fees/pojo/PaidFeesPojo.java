/*
 * Holds one record parsed from JSON by Gson under the same seven keys as OutStandingFeesPojo, with
 * simple accessors. Here FeeName is typed as Object while ReceiptDated and ReceiptNo are String,
 * the reverse of that class, so the same JSON value can come back as a different Java type
 * depending on which class parses it.
 */
package com.fenrarel.fees.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaidFeesPojo {

    @SerializedName("Amount")
    @Expose
    private Integer amount;
    /**
     * As Object, a JSON string arrives here as a String and a number as a Double, so readers must
     * check the type before casting.
     */
    @SerializedName("FeeName")
    @Expose
    private Object feeName;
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
     * Gson reads a JSON number here as its text, so 42 becomes "42", while a JSON object or array
     * makes the parse fail.
     */
    @SerializedName("ReceiptDated")
    @Expose
    private String receiptDated;
    @SerializedName("ReceiptNo")
    @Expose
    private String receiptNo;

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

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getReceiptDated() {
        return receiptDated;
    }

    public void setReceiptDated(String receiptDated) {
        this.receiptDated = receiptDated;
    }

    public Object getFeeName() {
        return feeName;
    }

    public void setFeeName(Object feeName) {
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
