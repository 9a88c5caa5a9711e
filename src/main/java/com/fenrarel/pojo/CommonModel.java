package com.fenrarel.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server answer that wraps its payload: a numeric status (200 on success) and the data.
 */
public class CommonModel<T> {

    @SerializedName("Status")
    @Expose
    private int status;
    @SerializedName("Data")
    @Expose
    private T data;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
