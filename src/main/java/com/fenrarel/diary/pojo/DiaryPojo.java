/*
 * Holds one diary entry as Gson deserializes it: each field is filled from the JSON key named in
 * its @SerializedName, and @Expose marks every field for Gson setups that honour that annotation.
 * Numeric ids are boxed Integers, so a missing key leaves null rather than 0.
 */
package com.fenrarel.diary.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiaryPojo {
    /**
     * The entry's id from the server; it is not read by DiaryAdapter.
     */
    @SerializedName("PenPictureBookId")
    @Expose
    private Integer penPictureBookId;
    /**
     * Kept as the server's string and shown unchanged in the row's date text.
     */
    @SerializedName("BookDate")
    @Expose
    private String bookDate;
    @SerializedName("StudentId")
    @Expose
    private Integer studentId;
    @SerializedName("StudentName")
    @Expose
    private String studentName;
    @SerializedName("RemarkTypeId")
    @Expose
    private Integer remarkTypeId;
    /**
     * DiaryAdapter compares this with StringsUtil.POSITIVE, ignoring case, to choose a green or
     * red status dot.
     */
    @SerializedName("RemarkType")
    @Expose
    private String remarkType;
    @SerializedName("Remark")
    @Expose
    private String remark;
    /**
     * A file name: DiaryAdapter appends it to external storage plus FOLDER_PATH to find a local
     * copy, and its presence decides whether the download area is shown.
     */
    @SerializedName("Image")
    @Expose
    private String image;
    @SerializedName("PictureBookCategoryId")
    @Expose
    private Integer pictureBookCategoryId;
    @SerializedName("CategoryName")
    @Expose
    private String categoryName;
    /**
     * Typed as Object, so Gson stores whatever JSON value arrives: null, a String, a Double, a
     * List or a map.
     */
    @SerializedName("SL_CategoryName")
    @Expose
    private Object sLCategoryName;
    public Integer getPenPictureBookId() {
        return penPictureBookId;
    }
    public void setPenPictureBookId(Integer penPictureBookId) {
        this.penPictureBookId = penPictureBookId;
    }
    public String getBookDate() {
        return bookDate;
    }
    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }
    public Integer getStudentId() {
        return studentId;
    }
    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }
    public String getStudentName() {
        return studentName;
    }
    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }
    public Integer getRemarkTypeId() {
        return remarkTypeId;
    }
    public void setRemarkTypeId(Integer remarkTypeId) {
        this.remarkTypeId = remarkTypeId;
    }
    public String getRemarkType() {
        return remarkType;
    }
    public void setRemarkType(String remarkType) {
        this.remarkType = remarkType;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public Integer getPictureBookCategoryId() {
        return pictureBookCategoryId;
    }
    public void setPictureBookCategoryId(Integer pictureBookCategoryId) {
        this.pictureBookCategoryId = pictureBookCategoryId;
    }
    public String getCategoryName() {
        return categoryName;
    }
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    public Object getSLCategoryName() {
        return sLCategoryName;
    }
    public void setSLCategoryName(Object sLCategoryName) {
        this.sLCategoryName = sLCategoryName;
    }
}
