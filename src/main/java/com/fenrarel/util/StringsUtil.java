/*
 * Holds the app's shared constants: preference keys (the PRE_ names, which the wallet screens pass
 * to Preference.getPreference), screen titles paired with string menu IDs, user-facing messages,
 * numeric item-position codes, file extensions, permission labels and day names. Most fields are
 * public static but not final, so any code can reassign them and every reader then sees the new
 * value; only fields marked final are fixed at compile time.
 */
package com.fenrarel.util;

public class StringsUtil {
    public static String PRE_STUDENT_ID = "studentId";
    public static String PRE_STANDARD_ID = "standard";
    public static String PRE_DIVISION_ID = "division";
    public static String PRE_USER_ID = "userId";
    public static String PRE_ROLE_ID = "roleId";
    public static String PRE_ROLL_NO = "rollNo";
    public static String PRE_GR_NO = "GRNO";
    public static String PRE_YEAR_ID = "yearId";
    public static String PRE_PLAYER_ID = "playerId";
    public static String PRE_SCHOOL_ID = "schoolId";
    public static String PRE_SCHOOL_CODE = "schoolCode";
    public static String PRE_CONNECTION_STRING = "connectionString";
    public static String PRE_GENDER = "gender";
    public static String PRE_FIRST_NAME = "firstName";
    public static String PRE_MIDDLE_NAME = "middelName";
    public static String PRE_LAST_NAME = "lastName";
    public static String PRE_SECTION_ID = "sectionId";
    public static String MOBILE_TITLE = "mobile";
    public static String CHILD_TITLE = "child";
    public static String POSITIVE = "Positive";
    public static String NEGATIVE = "Negative";
    public static String POSITION = "position";
    /**
     * Generic position codes, declared out of numeric order, give four distinct values in the
     * order single 1, first 2, middle 3, last 4.
     */
    public static final int SINGLE_ITEM = 1;
    public static final int FIRST_ITEM = 2;
    public static final int LAST_ITEM = 4;
    public static final int MIDDLE_ITEM = 3;
    public static String ABSENT = "A";
    public static String ACCOUNT = "Account";
    public static String ACCOUNT_ID = "";
    public static String ALBUM = "album";
    public static String ALBUM_ID = "albumId";
    public static String ATTENDANCE = "Attendance";
    /**
     * Menu IDs like this one are strings, not ints, so compare them with equals; the numeric menu
     * IDs here run from "1" to "13", each used by exactly one section.
     */
    public static String ATTENDANCE_ID = "3";
    /**
     * Section position codes keep the single, first, middle, last order but each section takes its
     * own tens block, so codes never collide across sections: attendance 10 to 13, circular 20 to
     * 23, homework 30 to 33, e.g. ATTENDANCE_FIRST_ITEM is 11 while CIRCULAR_FIRST_ITEM is 21.
     */
    public static int ATTENDANCE_SINGLE_ITEM = 10, ATTENDANCE_FIRST_ITEM = 11, ATTENDANCE_MIDDLE_ITEM = 12, ATTENDANCE_LAST_ITEM = 13;
    public static String BLANK = "";
    public static String BUNDLE_STUDENT = "student";
    public static String CIRCULAR = "Circular";
    public static String CIRCULAR_ID = "5";
    public static int CIRCULAR_SINGLE_ITEM = 20, CIRCULAR_FIRST_ITEM = 21, CIRCULAR_MIDDLE_ITEM = 22, CIRCULAR_LAST_ITEM = 23;
    public static String DIARY = "StudentDiary";
    public static String DIARY_ID = "10";
    public static String MALE = "male";
    /**
     * ERROR holds the same text as SOMETHING_IS_WRONG; the wallet screens show ERROR for an error
     * response and append a section title to SOMETHING_IS_WRONG when the call itself fails.
     */
    public static String SOMETHING_IS_WRONG = "Something Is Wrong";
    public static String ERROR = "Something Is Wrong";
    public static String EXAM = "Exam";
    public static String EXAM_MENU_ID = "12";
    public static String FEES = "Fees";
    public static String FEES_ID = "2";
    public static String FEMALE = "female";
    public static String HOLIDAY = "H";
    public static String HOMEWORK = "HomeWork";
    public static String HOMEWORK_ID = "4";
    public static int HOMEWORK_SINGLE_ITEM = 30, HOMEWORK_FIRST_ITEM = 31, HOMEWORK_MIDDLE_ITEM = 32, HOMEWORK_LAST_ITEM = 33;
    public static final String KEY_DATA = "KeyData";
    public static String LEAVE = "Leave";
    public static String LEAVE_ID = "8";
    public static String NO_CONNECTION = "No Connection";
    public static String NULL = "No Data Found";
    public static String PLEASE_TRY_AGAIN = "Please try again";
    public static String PLEASE_ENTER_MOBILE_NUMBER = "Please Enter Mobile Number";
    public static String OTP_TITLE = "otp";
    public static String WRONG_OTP = "Wrong OTP";
    public static String PRESENT = "P";
    public static String PHOTO_GALLERY = "PhotoGallery";
    public static String PHOTO_GALLERY_ID = "6";
    public static String PROFILE = "Profile";
    public static String PROFILE_ID = "1";
    public static String SETTINGS = "Settings";
    public static String SETTINGS_ID = "7";
    /**
     * Extensions are stored in lower case without a leading dot, so an equals check matches "pdf"
     * but not ".pdf" or "PDF".
     */
    public static final String DOCX = "docx";
    public static final String DOC = "doc";
    public static final String PDF = "pdf";
    public static final String PNG = "png";
    public static final String JPG = "jpg";
    public static final String JPEG = "jpeg";
    public static final int PICK_FROM_CAMERA = 1889;
    public static final int PICK_FROM_GALLERY = 1888;
    /**
     * Starts and ends with a slash, so a file name such as "a.pdf" can be appended directly with
     * no extra separator.
     */
    public static String FOLDER_PATH = "/gurukul/documents/";
    public static final int PERMISSION_SHOW_DIALOG = 50;
    public static final int PERMISSION_NEVER_SHOW_DIALOG = 51;
    public static final String PERMISSION_CAMERA = "Camera";
    public static final String PERMISSION_STORAGE = "Storage";
    public static String WALLET = "Wallet";
    public static String WALLET_ID = "9";
    public static String DAILY_MEAL = "DailyMeal";
    public static String DAILY_MEAL_ID = "11";
    public static String TIMETABLE_MENU_ID = "13";
    public static String TIMETABLE = "TimeTable";


    /**
     * Day names are capitalised English words, so an equals check against them is case-sensitive:
     * "Monday" matches but "monday" does not.
     */
    public static final String MONDAY = "Monday";
    public static final String TUESDAY = "Tuesday";
    public static final String WEDNESDAY = "Wednesday";
    public static final String THURSDAY = "Thursday";
    public static final String FRIDAY = "Friday";
    public static final String SATURDAY = "Saturday";
    public static final String SUNDAY = "Sunday";
}
