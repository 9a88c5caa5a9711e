/*
 * Declares the HTTP endpoints as a Retrofit service interface. Each method sends a form-encoded
 * POST to the relative path in its annotation, with each @Field parameter becoming one form field,
 * and returns an unexecuted Call whose body Retrofit's converter turns into the declared type.
 * Most calls send a ConnectionString field along with student, school or year ids.
 * getStudentTimeTable, getConnectionString and getStudents send SchoolCode instead. Nothing is
 * sent until the caller executes or enqueues the returned Call.
 */
package com.fenrarel.retrofit;

import com.fenrarel.attendance.pojo.MonthlyPojo;
import com.fenrarel.attendance.pojo.YearlyPojo;
import com.fenrarel.circular.pojo.CircularPojo;
import com.fenrarel.diary.pojo.DiaryPojo;
import com.fenrarel.exam.model.ExamDetailModel;
import com.fenrarel.exam.model.ExamModel;
import com.fenrarel.fees.pojo.OutStandingFeesPojo;
import com.fenrarel.fees.pojo.PaidFeesPojo;
import com.fenrarel.homework.pojo.HomeWorkPojo;
import com.fenrarel.leave.pojo.LeavePojo;
import com.fenrarel.meal.pojo.MealPojo;
import com.fenrarel.photo_gallery.pojo.GalleryPojo;
import com.fenrarel.photo_gallery.pojo.PhotoList;
import com.fenrarel.pojo.CommonModel;
import com.fenrarel.pojo.MenuList;
import com.fenrarel.pojo.ResponsePojo;
import com.fenrarel.pojo.Student;
import com.fenrarel.timetable.model.TimeTableModel;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit generates the implementation at runtime, so each path below is resolved against the
 * base URL of the Retrofit instance that creates it.
 */
public interface ApiClient {

    /**
     * Takes only the connection string and user id, and returns a single ResponsePojo rather than
     * a list.
     */
    @FormUrlEncoded
    @POST("CheckReLogin")
    Call<ResponsePojo> getReCheck(@Field("ConnectionString") String connectionString, @Field("UserId") String userId);

    @FormUrlEncoded
    @POST("MobileMenu")
    Call<List<MenuList>> getMenu(@Field("ConnectionString") String connectionString, @Field("SchoolId") String schoolId);

    /**
     * The year argument is sent under the form key Date, the same key that the monthly and
     * dashboard calls use for a date.
     */
    @FormUrlEncoded
    @POST("AttendanceYearView")
    Call<List<YearlyPojo>> getYearlyAttendance(@Field("StudentId") String studentId, @Field("Date") String year, @Field("ConnectionString") String connectionString);

    /**
     * Has the same fields and response type as getMonthlyAttendance below; only the path differs.
     */
    @FormUrlEncoded
    @POST("AttendanceDashBoard")
    Call<List<MonthlyPojo>> getAttendanceDashBoard(@Field("StudentId") String studentId, @Field("Date") String date, @Field("ConnectionString") String connectionString);

    @FormUrlEncoded
    @POST("AttendanceMonthView")
    Call<List<MonthlyPojo>> getMonthlyAttendance(@Field("StudentId") String studentId, @Field("Date") String date, @Field("ConnectionString") String connectionString);

    @FormUrlEncoded
    @POST("StudentDiaryDetail")
    Call<List<DiaryPojo>> getDiary(@Field("StudentId") String studentId, @Field("ConnectionString") String connectionString, @Field("SchoolId") String schoolId, @Field("YearId") String yearId);

    @FormUrlEncoded
    @POST("StudentLeaveList")
    Call<List<LeavePojo>> getLeaves(@Field("ConnectionString") String connectionString, @Field("UserId") String userId, @Field("YearId") String yearId);

    /**
     * Sends the from and to dates under the keys strFromLeaveDate and strToLeaveDate as plain
     * strings, so their format is whatever the caller passes.
     */
    @FormUrlEncoded
    @POST("SaveStudentLeave")
    Call<ResponsePojo> saveLeave(@Field("StudentLeaveId") String studentLeaveId, @Field("strFromLeaveDate") String fromDate, @Field("strToLeaveDate") String todate, @Field("Reason") String reason, @Field("YearId") String yearId, @Field("SchoolId") String schoolId, @Field("UserId") String userId, @Field("ConnectionString") String connectionString);

    /**
     * Identifies the leave to cancel only by StudentLeaveId and the connection string.
     */
    @FormUrlEncoded
    @POST("CancelStudentLeave")
    Call<ResponsePojo> cancelLeave(@Field("ConnectionString") String connectionString, @Field("StudentLeaveId") String studentLeaveId);

    //TimeTable
    @FormUrlEncoded
    @POST("StudentTimeTable")
    Call<CommonModel<List<TimeTableModel>>> getStudentTimeTable(@Field("SchoolId") String schoolId, @Field("YearId") String yearId, @Field("SchoolCode") String schoolCode, @Field("StandardId") String standardId, @Field("DivisionId") String divisionId);

    /**
     * Takes SchoolCode alone and no ConnectionString field, so it needs no connection string to be
     * known beforehand.
     */
    @FormUrlEncoded
    @POST("GetConnectionString")
    Call<ResponsePojo> getConnectionString(@Field("SchoolCode") String schoolCode);

    /**
     * Sends the mobile number together with PlayerId and SchoolCode, and decodes the reply as a
     * list of Student records.
     */
    @FormUrlEncoded
    @POST("MobileNoVerification")
    Call<List<Student>> getStudents(@Field("MobileNo") String mobileNumber, @Field("PlayerId") String playerId, @Field("SchoolCode") String schoolCode);

    @FormUrlEncoded
    @POST("StudentCircular")
    Call<List<CircularPojo>> getCircular(@Field("ConnectionString") String connectionString, @Field("StudentId") String studentId);

    /* Start Exam App*/

    @FormUrlEncoded
    @POST("ExamList")
    Call<List<ExamModel>> getExamList(@Field("StudentId") String studentId, @Field("SchoolId") String schoolId, @Field("YearId") String yearId, @Field("StandardId") String standardId, @Field("ConnectionString") String connectionString);

    /**
     * The reply is decoded into a map from string keys to lists of exam detail rows, and the exam
     * id is sent under the key ExamMasterId.
     */
    @FormUrlEncoded
    @POST("MarksDetail")
    Call<HashMap<String, List<ExamDetailModel>>> getMarksDetail(@Field("StudentId") String studentId, @Field("SchoolId") String schoolId, @Field("YearId") String yearId, @Field("StandardId") String standardId, @Field("ConnectionString") String connectionString, @Field("ExamMasterId") String examId);

    @FormUrlEncoded
    @POST("Album")
    Call<List<GalleryPojo>> getAlbum(@Field("ConnectionString") String connectionString, @Field("SchoolId") String schoolId, @Field("YearId") String yearId);

    /**
     * albumId is an int, and Retrofit sends its string form as the PhotoGalleryCommonId field.
     */
    @FormUrlEncoded
    @POST("PhotosFromAlbumId")
    Call<List<PhotoList>> getAlbumPhoto(@Field("ConnectionString") String connectionString, @Field("SchoolId") String schoolId, @Field("YearId") String yearId, @Field("PhotoGalleryCommonId") int albumId);

    /*End Exam */


    @FormUrlEncoded
    @POST("StudentDashBoardCircular")
    Call<List<CircularPojo>> getCircularDashBoard(@Field("StudentId") String studentId, @Field("Date") String date,@Field("ConnectionString") String connectionString);

    @FormUrlEncoded
    @POST("StudentHomeWork")
    Call<List<HomeWorkPojo>> getHomeWorkDashBoard(@Field("StudentId") String studentId, @Field("Date") String date, @Field("ConnectionString") String connectionString);

    /**
     * OutStandingFees and PaidFees take the same four fields in the same order and differ only in
     * path and element type.
     */
    @FormUrlEncoded
    @POST("OutStandingFees")
    Call<List<OutStandingFeesPojo>> getOutStandingFees(@Field("ConnectionString") String connectionString,
                                                       @Field("StudentId") String studentId,
                                                       @Field("SchoolId") String schoolId,
                                                       @Field("YearId") String yearId
    );

    @FormUrlEncoded
    @POST("PaidFees")
    Call<List<PaidFeesPojo>> getPaidFees(@Field("ConnectionString") String connectionString,
                                         @Field("StudentId") String studentId,
                                         @Field("SchoolId") String schoolId,
                                         @Field("YearId") String yearId
    );
    /* Daily Meal Api*/

    @FormUrlEncoded
    @POST("DailyMeal")
    Call<List<MealPojo>> getDailyMeal(@Field("ConnectionString") String connectionString,
                                      @Field("StudentId") String studentId,
                                      @Field("Date") String date,
                                      @Field("SchoolId") String schoolId,
                                      @Field("YearId") String yearId
    );

    /*Notification*/
    @FormUrlEncoded
    @POST("InsertPlayerId")
    Call<CommonModel<String>> insertPlayerId(@Field("UserId") String userId,@Field("ConnectionString") String connectionString,@Field("PlayerId") String playerId);


    /**
     * The parameter named userId is sent under the key StudentId, so the value passed here reaches
     * the server as StudentId.
     */
    @FormUrlEncoded
    @POST("WalletBalance")
    Call<ResponsePojo> getWalletBalance(@Field("StudentId") String userId,@Field("ConnectionString") String connectionString,@Field("YearId") String yearId, @Field("SchoolId") String schoolId);

}
