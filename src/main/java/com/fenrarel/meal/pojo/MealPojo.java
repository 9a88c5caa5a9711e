/*
 * Holds one meal entry decoded by Gson from the daily meal response. Each field maps to the JSON
 * key named in its @SerializedName, and plain getters and setters expose them to the adapter.
 */
package com.fenrarel.meal.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MealPojo {

    /**
     * The ids are boxed Integer, so a key missing from the JSON leaves them null rather than zero.
     */
    @SerializedName("MealDetailId")
    @Expose
    private Integer mealDetailId;
    @SerializedName("MealTypeId")
    @Expose
    private Integer mealTypeId;
    @SerializedName("MealType")
    @Expose
    private String mealType;
    /**
     * Typed as Object, so Gson accepts whatever JSON value arrives here, whether string, number,
     * object or null, without a fixed shape.
     */
    @SerializedName("MealDate")
    @Expose
    private Object mealDate;
    @SerializedName("MealItem")
    @Expose
    private String mealItem;

    public Integer getMealDetailId() {
        return mealDetailId;
    }

    public void setMealDetailId(Integer mealDetailId) {
        this.mealDetailId = mealDetailId;
    }

    public Integer getMealTypeId() {
        return mealTypeId;
    }

    public void setMealTypeId(Integer mealTypeId) {
        this.mealTypeId = mealTypeId;
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public Object getMealDate() {
        return mealDate;
    }

    public void setMealDate(Object mealDate) {
        this.mealDate = mealDate;
    }

    public String getMealItem() {
        return mealItem;
    }

    public void setMealItem(String mealItem) {
        this.mealItem = mealItem;
    }
}
