/*
 * Gson fills each field from the key named in its SerializedName. A key missing from an answer
 * leaves the Java default: null for the strings, false for relogin, 0 for studentLeaveId. There
 * are no setters.
 */
package com.fenrarel.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Shared answer of the connection-string, re-login, leave save/cancel and wallet calls; each
 * caller reads only its own field.
 */
public class ResponsePojo {

    @SerializedName("ConnectionString")
    @Expose
    private String connectionString;
    @SerializedName("Relogin")
    @Expose
    private boolean relogin;
    /**
     * Text here, while CommonModel's status is a number.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("StudentLeaveId")
    @Expose
    private int studentLeaveId;
    @SerializedName("WalletBalance")
    @Expose
    private String walletBalance;

    public String getConnectionString() {
        return connectionString;
    }

    public boolean isRelogin() {
        return relogin;
    }

    public String getStatus() {
        return status;
    }

    public int getStudentLeaveId() {
        return studentLeaveId;
    }

    public String getWalletBalance() {
        return walletBalance;
    }
}
