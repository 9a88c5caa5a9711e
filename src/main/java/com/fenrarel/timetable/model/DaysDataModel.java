/*
 * Holds one timetable slot as Gson maps it from JSON: each field is filled from the key in its
 * @SerializedName, and each getter and setter just reads or writes that field. Every value is kept
 * as a String except IsSubject, a nullable Boolean, so numeric ids stay text until a caller
 * converts them, as the adapter does with SubjectId. Keys absent from the JSON leave their fields
 * null, so readers have to handle null. Implementing Serializable lets instances be written with
 * Java serialization, for example as Intent extras.
 */
package com.fenrarel.timetable.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DaysDataModel implements Serializable {


    @SerializedName("TimeTableId")
    @Expose
    private String timeTableId;

    @SerializedName("StandardId")
    @Expose
    private String standardId;

    @SerializedName("DivisionId")
    @Expose
    private String divisionId;

    /**
     * Read by TimeTableAdapter.getItemViewType, which compares it as text to pick a recess row, so
     * a value with extra characters is treated as a normal lecture.
     */
    @SerializedName("LectureId")
    @Expose
    private String lectureId;

    @SerializedName("DayId")
    @Expose
    private String dayId;

    /**
     * Boxed Boolean: null when the key is missing, and unboxing it into a boolean would then throw
     * NullPointerException.
     */
    @SerializedName("IsSubject")
    @Expose
    private Boolean isSubject;

    /**
     * Kept as text but parsed with Integer.parseInt by the adapter, which shows SubjectName for
     * values above 0 and CommonText otherwise.
     */
    @SerializedName("SubjectId")
    @Expose
    private String subjectId;

    /**
     * Mapping depends only on the annotation string, so changing that string stops this key from
     * being read while the accessor names can change independently.
     */
    @SerializedName("EmlpoyeeId")
    @Expose
    private String emlpoyeeId;

    /**
     * Text shown in the subject column when a slot has no positive SubjectId.
     */
    @SerializedName("CommonText")
    @Expose
    private String commonText;

    /**
     * Room and Remarks drive optional rows in the adapter; when absent, the matching wrapper view
     * is hidden with GONE.
     */
    @SerializedName("Room")
    @Expose
    private String room;

    @SerializedName("Remarks")
    @Expose
    private String remarks;

    @SerializedName("StandardName")
    @Expose
    private String standardName;

    @SerializedName("DivisionName")
    @Expose
    private String divisionName;

    @SerializedName("SubjectName")
    @Expose
    private String subjectName;

    /**
     * Label for recess rows in the adapter, which shows "Recess" when this is absent.
     */
    @SerializedName("Lecture")
    @Expose
    private String lecture;

    /**
     * TimeTableModel carries the same key next to its list of slots; the two are separate fields
     * and this code does not keep them in sync.
     */
    @SerializedName("DaysName")
    @Expose
    private String daysName;

    @SerializedName("BatchName")
    @Expose
    private String batchName;

    @SerializedName("BatchId")
    @Expose
    private String batchId;

    @SerializedName("AssignSubjectsId")
    @Expose
    private String assignSubjectsId;

    @SerializedName("AssignStudentsId")
    @Expose
    private String assignStudentsId;

    @SerializedName("OrderId")
    @Expose
    private String orderId;

    @SerializedName("AttendenceTimeTableId")
    @Expose
    private String attendenceTimeTableId;

    @SerializedName("StudentId")
    @Expose
    private String studentId;

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("StudentList")
    @Expose
    private String studentList;

    /**
     * The field name plays no part in mapping; Gson fills it from the "GRNO" key, and the
     * accessors are getGRNO and setGRNO.
     */
    @SerializedName("GRNO")
    @Expose
    private String gRNO;

    @SerializedName("Date")
    @Expose
    private String date;

    @SerializedName("Attendence")
    @Expose
    private String attendence;

    @SerializedName("ShiftId")
    @Expose
    private String shiftId;

    @SerializedName("ShiftName")
    @Expose
    private String shiftName;

    /**
     * EmployeeName and DisplayName are shown on the adapter's lecture rows, with empty text when
     * missing.
     */
    @SerializedName("EmployeeName")
    @Expose
    private String employeeName;

    @SerializedName("DisplayName")
    @Expose
    private String displayName;

    /**
     * These counts and Credit are held as text, so any arithmetic needs parsing first, which fails
     * on blank or non-numeric values.
     */
    @SerializedName("TotalAllocatedLecture")
    @Expose
    private String totalAllocatedLecture;

    @SerializedName("WeeklyTeachingLoad")
    @Expose
    private String weeklyTeachingLoad;

    @SerializedName("TotalAllocatedSubject")
    @Expose
    private String totalAllocatedSubject;

    @SerializedName("Credit")
    @Expose
    private String credit;

    @SerializedName("LectureMasterId")
    @Expose
    private String lectureMasterId;

    public String getTimeTableId() {
        return timeTableId;
    }

    /**
     * Setters store the value as given with no checks, so any text, including blank, can be put
     * into an id field.
     */
    public void setTimeTableId(String timeTableId) {
        this.timeTableId = timeTableId;
    }

    public String getStandardId() {
        return standardId;
    }

    public void setStandardId(String standardId) {
        this.standardId = standardId;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public String getDayId() {
        return dayId;
    }

    public void setDayId(String dayId) {
        this.dayId = dayId;
    }

    /**
     * Returns the boxed value as is; callers must check for null before using it in a condition.
     */
    public Boolean getIsSubject() {
        return isSubject;
    }

    public void setIsSubject(Boolean isSubject) {
        this.isSubject = isSubject;
    }

    /**
     * Returned unparsed; the adapter converts it with Integer.parseInt only after a presence
     * check.
     */
    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getEmlpoyeeId() {
        return emlpoyeeId;
    }

    public void setEmlpoyeeId(String emlpoyeeId) {
        this.emlpoyeeId = emlpoyeeId;
    }

    public String getCommonText() {
        return commonText;
    }

    public void setCommonText(String commonText) {
        this.commonText = commonText;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getLecture() {
        return lecture;
    }

    public void setLecture(String lecture) {
        this.lecture = lecture;
    }

    public String getDaysName() {
        return daysName;
    }

    public void setDaysName(String daysName) {
        this.daysName = daysName;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getAssignSubjectsId() {
        return assignSubjectsId;
    }

    public void setAssignSubjectsId(String assignSubjectsId) {
        this.assignSubjectsId = assignSubjectsId;
    }

    public String getAssignStudentsId() {
        return assignStudentsId;
    }

    public void setAssignStudentsId(String assignStudentsId) {
        this.assignStudentsId = assignStudentsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAttendenceTimeTableId() {
        return attendenceTimeTableId;
    }

    public void setAttendenceTimeTableId(String attendenceTimeTableId) {
        this.attendenceTimeTableId = attendenceTimeTableId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStudentList() {
        return studentList;
    }

    public void setStudentList(String studentList) {
        this.studentList = studentList;
    }

    public String getGRNO() {
        return gRNO;
    }

    public void setGRNO(String gRNO) {
        this.gRNO = gRNO;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAttendence() {
        return attendence;
    }

    public void setAttendence(String attendence) {
        this.attendence = attendence;
    }

    public String getShiftId() {
        return shiftId;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public String getShiftName() {
        return shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLectureMasterId() {
        return lectureMasterId;
    }

    public void setLectureMasterId(String lectureMasterId) {
        this.lectureMasterId = lectureMasterId;
    }

    public String getWeeklyTeachingLoad() {
        return weeklyTeachingLoad;
    }

    public void setWeeklyTeachingLoad(String weeklyTeachingLoad) {
        this.weeklyTeachingLoad = weeklyTeachingLoad;
    }

    public String getTotalAllocatedLecture() {
        return totalAllocatedLecture;
    }

    public void setTotalAllocatedLecture(String totalAllocatedLecture) {
        this.totalAllocatedLecture = totalAllocatedLecture;
    }

    public String getTotalAllocatedSubject() {
        return totalAllocatedSubject;
    }

    public void setTotalAllocatedSubject(String totalAllocatedSubject) {
        this.totalAllocatedSubject = totalAllocatedSubject;
    }

    /**
     * Returns the raw Credit text, or null when the key was absent from the JSON.
     */
    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

}
