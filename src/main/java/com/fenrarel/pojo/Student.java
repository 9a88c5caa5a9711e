/*
 * Carries a student record as Gson reads it from JSON, with each field bound to the key its
 * annotation names. Besides personal and class details, it holds school-level values such as SMS
 * settings, a connection string, several path strings and a menu list. Every accessor simply
 * stores or returns its field, so checks on format and presence fall to the code that reads the
 * record.
 */
package com.fenrarel.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape.
 * Adding, removing or retyping a field makes earlier serialized copies unreadable, and every field
 * type, including the elements of menuList, must stay serializable.
 */
public class Student implements Serializable {

    /**
     * Gson binds fields directly, not accessors: the JSON key comes only from the annotation
     * string. Renaming a field or getter leaves the JSON unchanged, while editing the annotation
     * string breaks the mapping.
     */
    @SerializedName("StudentId")
    @Expose
    private String StudentId;
    /**
     * Ids arrive as Strings, and Gson stores a JSON number here as its text, so compare them as
     * strings, not numbers.
     */
    @SerializedName("UserId")
    @Expose
    private String UserId;
    @SerializedName("RoleId")
    @Expose
    private String RoleId;
    @SerializedName("StudentFirstName")
    @Expose
    private String studentFirstName;
    /**
     * Key and field keep this exact spelling; the JSON key must match it letter for letter, or the
     * field stays null.
     */
    @SerializedName("StudentMiddelName")
    @Expose
    private String studentMiddelName;
    @SerializedName("StudentLastName")
    @Expose
    private String studentLastName;
    @SerializedName("State")
    @Expose
    private String state;
    /**
     * Dates stay raw Strings with no parsing here, so their format is whatever the JSON carried.
     */
    @SerializedName("DateofBirth")
    @Expose
    private String dateofBirth;
    @SerializedName("Caste")
    @Expose
    private String caste;
    @SerializedName("BloodGroupName")
    @Expose
    private String bloodGroupName;
    @SerializedName("GenderName")
    @Expose
    private String genderName;
    @SerializedName("AdmissionStandardName")
    @Expose
    private String admissionStandardName;
    /**
     * A JSON value that is not a number makes Gson throw instead of storing it here, and an absent
     * key leaves null.
     */
    @SerializedName("CurrentStandard")
    @Expose
    private Integer currentStandard;
    @SerializedName("CurrentStandardName")
    @Expose
    private String currentStandardName;
    /**
     * The numeric id and currentDivisionName below are separate keys, and this class does not keep
     * them in step.
     */
    @SerializedName("CurrentDivision")
    @Expose
    private Integer currentDivision;
    @SerializedName("CurrentDivisionName")
    @Expose
    private String currentDivisionName;
    @SerializedName("SchoolName")
    @Expose
    private String schoolName;
    @SerializedName("YearName")
    @Expose
    private String yearName;
    @SerializedName("DateOfAdmission")
    @Expose
    private String dateOfAdmission;
    /**
     * Kept exactly as received; this class does not combine it with preStudentProfileImagePath or
     * any other field.
     */
    @SerializedName("ProfileImagePath")
    @Expose
    private String profileImagePath;
    @SerializedName("SchoolLogo")
    @Expose
    private String schoolLogo;
    @SerializedName("GRNO")
    @Expose
    private String gRNO;
    @SerializedName("RollNo")
    @Expose
    private String rollNo;

    /**
     * Expose only takes effect if the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation; otherwise every non-transient field is mapped anyway.
     */
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;


    @SerializedName("CurrentAddress")
    @Expose
    private String currentAddress;
    @SerializedName("SchoolCode")
    @Expose
    private String schoolCode;
    /**
     * SMS settings travel inside the student record as Strings, copied in and out unchanged by the
     * accessors.
     */
    @SerializedName("SMSUrl")
    @Expose
    private String sMSUrl;
    @SerializedName("SMSUser")
    @Expose
    private String sMSUser;
    @SerializedName("SMSKey")
    @Expose
    private String sMSKey;
    @SerializedName("SMSSenderid")
    @Expose
    private String sMSSenderid;
    /**
     * Serializing this object back to JSON writes this value too, along with the SMS fields above,
     * since no field is marked transient.
     */
    @SerializedName("ConnectionString")
    @Expose
    private String connectionString;
    /**
     * These ids are Strings while currentStandard and currentDivision are Integers, so numeric
     * handling differs between them.
     */
    @SerializedName("SchoolId")
    @Expose
    private String schoolId;
    @SerializedName("YearId")
    @Expose
    private String yearId;
    @SerializedName("SectionId")
    @Expose
    private String sectionId;
    @SerializedName("SectionName")
    @Expose
    private String sectionName;
    @SerializedName("PreStudentProfileImagePath")
    @Expose
    private String preStudentProfileImagePath;

    @SerializedName("PreStudentPhotoGalleryPath")
    @Expose
    private String preStudentPhotoGalleryPath;

    @SerializedName("PreStudentHomeworkPath")
    @Expose
    private String preStudentHomeworkPath;

    @SerializedName("PreStudentNotePath")
    @Expose
    private String preStudentNotePath;
    /**
     * Initialized to null, and Gson leaves it null when the key is missing, so callers iterating
     * menus must guard against null rather than expect an empty list.
     */
    @SerializedName("MenuList")
    @Expose
    private List<MenuList> menuList = null;

    /**
     * An absent key or JSON null leaves this String null; nothing supplies an empty default.
     */
    @SerializedName("PlayerId")
    @Expose
    private String playerId;

    @SerializedName("OTP")
    @Expose
    private String oTP;

    public String getOTP() {
        return oTP;
    }

    public void setOTP(String oTP) {
        this.oTP = oTP;
    }

    public String getStudentId() {
        return StudentId;
    }

    /**
     * The parameter shadows the field of the same name, so this. is needed to assign the field.
     */
    public void setStudentId(String StudentId) {
        this.StudentId = StudentId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId(String RoleId) {
        this.RoleId = RoleId;
    }

    public String getStudentFirstName() {
        return studentFirstName;
    }

    public void setStudentFirstName(String studentFirstName) {
        this.studentFirstName = studentFirstName;
    }

    public String getStudentMiddelName() {
        return studentMiddelName;
    }

    public void setStudentMiddelName(String studentMiddelName) {
        this.studentMiddelName = studentMiddelName;
    }

    public String getStudentLastName() {
        return studentLastName;
    }

    public void setStudentLastName(String studentLastName) {
        this.studentLastName = studentLastName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDateofBirth() {
        return dateofBirth;
    }

    public void setDateofBirth(String dateofBirth) {
        this.dateofBirth = dateofBirth;
    }

    public String getCaste() {
        return caste;
    }

    public void setCaste(String caste) {
        this.caste = caste;
    }

    public String getBloodGroupName() {
        return bloodGroupName;
    }

    public void setBloodGroupName(String bloodGroupName) {
        this.bloodGroupName = bloodGroupName;
    }

    public String getGenderName() {
        return genderName;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }

    public String getAdmissionStandardName() {
        return admissionStandardName;
    }

    public void setAdmissionStandardName(String admissionStandardName) {
        this.admissionStandardName = admissionStandardName;
    }

    /**
     * Returns the boxed value, which may be null; assigning it straight to an int then throws
     * NullPointerException.
     */
    public Integer getCurrentStandard() {
        return currentStandard;
    }

    public void setCurrentStandard(Integer currentStandard) {
        this.currentStandard = currentStandard;
    }

    public String getCurrentStandardName() {
        return currentStandardName;
    }

    public void setCurrentStandardName(String currentStandardName) {
        this.currentStandardName = currentStandardName;
    }

    /**
     * Same null rule as getCurrentStandard.
     */
    public Integer getCurrentDivision() {
        return currentDivision;
    }

    public void setCurrentDivision(Integer currentDivision) {
        this.currentDivision = currentDivision;
    }

    public String getCurrentDivisionName() {
        return currentDivisionName;
    }

    public void setCurrentDivisionName(String currentDivisionName) {
        this.currentDivisionName = currentDivisionName;
    }

    public String getDateOfAdmission() {
        return dateOfAdmission;
    }

    public void setDateOfAdmission(String dateOfAdmission) {
        this.dateOfAdmission = dateOfAdmission;
    }

    public String getProfileImagePath() {
        return profileImagePath;
    }

    public void setProfileImagePath(String profileImagePath) {
        this.profileImagePath = profileImagePath;
    }

    /**
     * Returns gRNO as sent; as a String, any leading zeros survive, which a numeric type would
     * drop.
     */
    public String getGRNO() {
        return gRNO;
    }

    public void setGRNO(String gRNO) {
        this.gRNO = gRNO;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getSMSUrl() {
        return sMSUrl;
    }

    public void setSMSUrl(String sMSUrl) {
        this.sMSUrl = sMSUrl;
    }

    public String getSMSUser() {
        return sMSUser;
    }

    public void setSMSUser(String sMSUser) {
        this.sMSUser = sMSUser;
    }

    public String getSMSKey() {
        return sMSKey;
    }

    public void setSMSKey(String sMSKey) {
        this.sMSKey = sMSKey;
    }

    public String getSMSSenderid() {
        return sMSSenderid;
    }

    public void setSMSSenderid(String sMSSenderid) {
        this.sMSSenderid = sMSSenderid;
    }

    public String getConnectionString() {
        return connectionString;
    }

    public void setConnectionString(String connectionString) {
        this.connectionString = connectionString;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getYearId() {
        return yearId;
    }

    public void setYearId(String yearId) {
        this.yearId = yearId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getPreStudentProfileImagePath() {
        return preStudentProfileImagePath;
    }

    public void setPreStudentProfileImagePath(String preStudentProfileImagePath) {
        this.preStudentProfileImagePath = preStudentProfileImagePath;
    }

    public String getPreStudentHomeworkPath() {
        return preStudentHomeworkPath;
    }

    public void setPreStudentHomeworkPath(String preStudentHomeworkPath) {
        this.preStudentHomeworkPath = preStudentHomeworkPath;
    }

    public String getPreStudentNotePath() {
        return preStudentNotePath;
    }

    public void setPreStudentNotePath(String preStudentNotePath) {
        this.preStudentNotePath = preStudentNotePath;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public List<MenuList> getMenuList() {
        return menuList;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list appear here too;
     * null is accepted.
     */
    public void setMenuList(List<MenuList> menuList) {
        this.menuList = menuList;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getYearName() {
        return yearName;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }

    public String getSchoolLogo() {
        return schoolLogo;
    }

    public void setSchoolLogo(String schoolLogo) {
        this.schoolLogo = schoolLogo;
    }

    /**
     * Stored as a String, so formatting such as a leading plus sign or zeros is kept as received.
     */
    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getPreStudentPhotoGalleryPath() {
        return preStudentPhotoGalleryPath;
    }

    /**
     * Accepts any String, including null, without checking that it forms a usable path.
     */
    public void setPreStudentPhotoGalleryPath(String preStudentPhotoGalleryPath) {
        this.preStudentPhotoGalleryPath = preStudentPhotoGalleryPath;
    }
}
