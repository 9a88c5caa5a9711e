/*
 * Keeps logged-in students, their per-student menu entries and received notifications in a local
 * SQLite database through SQLiteOpenHelper. onCreate builds all three tables on first open, while
 * onUpgrade only adds the notification table for installs that lack it. The insert methods copy
 * model getters into ContentValues one row at a time; getAllData and getNotiCounter hand back open
 * Cursors, and getSingleColumn returns one value. deleteAllData and updateNotiCounter rewrite rows
 * in place. Every SQL string is built from the shared static column constants, so renaming one
 * changes the schema and every query that uses it.
 */
package com.fenrarel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenrarel.noti.model.NotiModel;
import com.fenrarel.pojo.MenuList;
import com.fenrarel.pojo.Student;
import com.fenrarel.util.StringsUtil;

import java.util.ArrayList;

public class DataBaseHandler extends SQLiteOpenHelper {

    // Constants
    private static final int DATABASE_VERSION = 2;                         //Database Version
    /**
     * File name handed to SQLiteOpenHelper; changing it opens a fresh, empty database rather than
     * renaming the existing one.
     */
    public static final String DATABASE_NAME = "Gurukul";                  //Database Name
    public static String TABLE_STUDENT = "student";                        //Table Name
    public static String TABLE_STUDENT_MENU = "studentMenu";               //Table Name
    public static String TABLE_NOTI = "noti";                              //Table Name
    /**
     * Primary key of all three tables; no insert here sets it, so SQLite assigns it.
     */
    public static String KEY_ID = "id";                                    //column name
    public static String KEY_STUDENT_OTP = "otp";                          //column name
    public static String KEY_STUDENT_STUDENT_ID = "studentId";             //column name
    public static String KEY_STUDENT_USER_ID = "userId";                   //column name
    public static String KEY_STUDENT_ROLE_ID = "roleId";                   //column name
    public static String KEY_STUDENT_FIRST_NAME = "firstName";             //column name
    public static String KEY_STUDENT_MIDDLE_NAME = "middleName";           //column name
    public static String KEY_STUDENT_LAST_NAME = "lastName";               //column name
    public static String KEY_STUDENT_STATE = "state";                      //column name
    public static String KEY_STUDENT_DATE_OF_BIRTH = "dateOfBirth";        //column name
    public static String KEY_STUDENT_CASTE = "caste";                      //column name
    public static String KEY_STUDENT_BLOOD_GROUP_NAME = "bloodGroupName";  //column name
    public static String KEY_STUDENT_GENDER_NAME = "genderName";           //column name
    public static String KEY_STUDENT_ADMISSION_STANDARD_NAME = "admissionStandardName"; //column name
    public static String KEY_STUDENT_CURRENT_STANDARD = "currentStandard"; //column name
    public static String KEY_STUDENT_CURRENT_STANDARD_NAME = "currentStandardName"; //column name
    public static String KEY_STUDENT_CURRENT_DIVISION = "currentDivision"; //column name
    public static String KEY_STUDENT_CURRENT_DIVISION_NAME = "currentDivisionName"; //column name
    public static String KEY_STUDENT_DATE_OF_ADMISSION = "dateOfAdmission";                        //column name
    public static String KEY_STUDENT_PROFILE_IMAGE_PATH = "profileImagePath";                      //column name
    public static String KEY_STUDENT_GRNO = "GRNO";                                                //column name
    public static String KEY_STUDENT_ROLL_NO = "RollNo";                                           //column name
    public static String KEY_STUDENT_CURRENT_ADDRESS = "currentAddress";                           //column name
    public static String KEY_STUDENT_SCHOOL_CODE = "schoolCode";                                   //column name
    public static String KEY_STUDENT_SMS_URL = "SMSUrl";                                           //column name
    public static String KEY_STUDENT_SMS_USER = "SMSUser";                                         //column name
    public static String KEY_STUDENT_SMS_KEY = "SMSKey";                                           //column name
    public static String KEY_STUDENT_SMS_SENDER_ID = "SMSSenderId";                                //column name
    public static String KEY_STUDENT_CONNECTION_STRING = "connectionString";                        //column name
    public static String KEY_STUDENT_SCHOOL_ID = "schoolId";                                        //column name
    public static String KEY_STUDENT_YEAR_ID = "yearId";                                           //column name
    public static String KEY_STUDENT_SECTION_ID = "sectionId";                                     //column name
    public static String KEY_STUDENT_SECTION_NAME = "sectionName";                                 //column name
    public static String KEY_STUDENT_PRE_STUDENT_PROFILE_IMAGE_PATH = "preStudentProfileImagePath";//column name
    public static String KEY_STUDENT_PRE_STUDENT_HOMEWORK_PATH = "preStudentHomeworkPath";          //column name
    public static String KEY_STUDENT_PRE_STUDENT_NOTE_PATH = "preStudentNotePath";                 //column name
    public static String KEY_STUDENT_PRE_STUDENT_PHOTO_GALLERY_PATH = "PreStudentPhotoGalleryPath";//column name
    public static String KEY_STUDENT_PLAYER_ID = "playerId";                                        //column name
    public static String KEY_STUDENT_SCHOOL_NAME = "SchoolName";                                   //column name
    public static String KEY_STUDENT_YEAR_NAME = "yearName";                                       //column name
    public static String KEY_STUDENT_SCHOOL_LOGO = "schoolLogo";                                   //column name
    public static String KEY_STUDENT_MOBILE_NO = "mobileNo";                                       //column name
    public static String KEY_MENU_MENU_ID = "MenuId";                                              //column name
    public static String KEY_MENU_MENU_NAME = "MenuName";                                          //column name
    /**
     * Same names as the student table's studentId and schoolId columns, so menu rows can be
     * matched to a student row by those two values.
     */
    public static String KEY_MENU_STUDENT_ID = "studentId";                                        //column name
    public static String KEY_MENU_SCHOOL_ID = "schoolId";                                          //column name
    public static String KEY_NOTI_BODY = "body";                                                   //column name
    public static String KEY_NOTI_SUBJECT = "subject";                                             //column name
    public static String KEY_NOTI_DATE = "date";                                                   //column name
    /**
     * Equal to KEY_STUDENT_USER_ID, which lets getSingleColumn's userId filter work on the noti
     * table as well as the student table.
     */
    public static String KEY_NOTI_USER_ID = "userId";                                              //column name
    /**
     * Stored as TEXT; getNotiCounter treats the literal '0' as unread, so any other string written
     * by updateNotiCounter counts as read.
     */
    public static String KEY_NOTI_READ = "read";                                                   //column name
    /**
     * The notification's own id, kept apart from the row id KEY_ID; updateNotiCounter matches on
     * this column.
     */
    public static String KEY_NOTI_ID = "notiId";                                                   //column name

    //  Constructor
    public DataBaseHandler(Context context) {
        // With DATABASE_VERSION 2, SQLiteOpenHelper calls onCreate when no database exists, or
        // onUpgrade when the stored version is lower, on the first getReadableDatabase or
        // getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //  Table Create Statement
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every student column, ids included, is declared TEXT.
        String CREATE_TABLE_STUDENT = "create table " + TABLE_STUDENT + " ("
                + KEY_ID + " INTEGER PRIMARY KEY," //column name
                + KEY_STUDENT_OTP + " TEXT,"
                + KEY_STUDENT_STUDENT_ID + " TEXT,"
                + KEY_STUDENT_USER_ID + " TEXT,"
                + KEY_STUDENT_ROLE_ID + " TEXT,"
                + KEY_STUDENT_FIRST_NAME + " TEXT,"
                + KEY_STUDENT_MIDDLE_NAME + " TEXT,"
                + KEY_STUDENT_LAST_NAME + " TEXT,"
                + KEY_STUDENT_STATE + " TEXT,"
                + KEY_STUDENT_DATE_OF_BIRTH + " TEXT,"
                + KEY_STUDENT_CASTE + " TEXT,"
                + KEY_STUDENT_BLOOD_GROUP_NAME + " TEXT,"
                + KEY_STUDENT_GENDER_NAME + " TEXT,"
                + KEY_STUDENT_ADMISSION_STANDARD_NAME + " TEXT,"
                + KEY_STUDENT_CURRENT_STANDARD + " TEXT,"
                + KEY_STUDENT_CURRENT_STANDARD_NAME + " TEXT,"
                + KEY_STUDENT_CURRENT_DIVISION + " TEXT,"
                + KEY_STUDENT_CURRENT_DIVISION_NAME + " TEXT,"
                + KEY_STUDENT_DATE_OF_ADMISSION + " TEXT,"
                + KEY_STUDENT_PROFILE_IMAGE_PATH + " TEXT,"
                + KEY_STUDENT_GRNO + " TEXT,"
                + KEY_STUDENT_ROLL_NO + " TEXT,"
                + KEY_STUDENT_CURRENT_ADDRESS + " TEXT,"
                + KEY_STUDENT_SCHOOL_CODE + " TEXT,"
                + KEY_STUDENT_SMS_URL + " TEXT,"
                + KEY_STUDENT_SMS_USER + " TEXT,"
                + KEY_STUDENT_SMS_KEY + " TEXT,"
                + KEY_STUDENT_SMS_SENDER_ID + " TEXT,"
                + KEY_STUDENT_CONNECTION_STRING + " TEXT,"
                + KEY_STUDENT_SCHOOL_ID + " TEXT,"
                + KEY_STUDENT_YEAR_ID + " TEXT,"
                + KEY_STUDENT_SECTION_ID + " TEXT,"
                + KEY_STUDENT_SECTION_NAME + " TEXT,"
                + KEY_STUDENT_PRE_STUDENT_PROFILE_IMAGE_PATH + " TEXT,"
                + KEY_STUDENT_PRE_STUDENT_HOMEWORK_PATH + " TEXT,"
                + KEY_STUDENT_PRE_STUDENT_NOTE_PATH + " TEXT,"
                + KEY_STUDENT_PRE_STUDENT_PHOTO_GALLERY_PATH + " TEXT,"
                + KEY_STUDENT_PLAYER_ID + " TEXT,"
                + KEY_STUDENT_SCHOOL_NAME + " TEXT,"
                + KEY_STUDENT_YEAR_NAME + " TEXT,"
                + KEY_STUDENT_SCHOOL_LOGO + " TEXT,"
                + KEY_STUDENT_MOBILE_NO + " TEXT" + ")";

        // One row per menu entry per student; no foreign key links it to the student table, so
        // clearing students leaves their menu rows until studentMenu is cleared as well.
        String CREATE_TABLE_STUDENT_MENU = "create table " + TABLE_STUDENT_MENU + " ("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_MENU_STUDENT_ID + " TEXT,"
                + KEY_MENU_SCHOOL_ID + " TEXT,"
                + KEY_MENU_MENU_ID + " TEXT,"
                + KEY_MENU_MENU_NAME + " TEXT" + ")";

        // The notification columns are also written out in onUpgrade, so a change to them has to
        // be made in both places.
        String CREATE_TABLE_NOTI = "create table " + TABLE_NOTI + " ("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_NOTI_BODY + " TEXT,"
                + KEY_NOTI_SUBJECT + " TEXT,"
                + KEY_NOTI_DATE + " TEXT,"
                + KEY_NOTI_USER_ID + " TEXT,"
                + KEY_NOTI_READ + " TEXT,"
                + KEY_NOTI_ID + " INTEGER" + ")";

        // Runs only once per database file; later schema changes reach existing installs only
        // through onUpgrade.
        db.execSQL(CREATE_TABLE_STUDENT);
        db.execSQL(CREATE_TABLE_STUDENT_MENU);
        db.execSQL(CREATE_TABLE_NOTI);
    }

    //  Table Update
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An install at version 1 takes this path; the existence check avoids the SQLException
        // that create table would raise if noti were already there.
        if (oldVersion < newVersion) {
           if (!checkForTableExists(db, TABLE_NOTI)) {
                String CREATE_TABLE_NOTI = "create table " + TABLE_NOTI + " ("
                        + KEY_ID + " INTEGER PRIMARY KEY,"
                        + KEY_NOTI_BODY + " TEXT,"
                        + KEY_NOTI_SUBJECT + " TEXT,"
                        + KEY_NOTI_DATE + " TEXT,"
                        + KEY_NOTI_USER_ID + " TEXT,"
                        + KEY_NOTI_READ + " TEXT,"
                        + KEY_NOTI_ID + " TEXT" + ")";

                db.execSQL(CREATE_TABLE_NOTI);
            }
        }
    }

    /**
     * Used by onUpgrade to decide whether the noti table still has to be created.
     */
    private boolean checkForTableExists(SQLiteDatabase db, String table) {
        // sqlite_master lists tables, indexes and views; filtering on type='table' and the exact
        // name yields zero or one row.
        String query = "SELECT name FROM " + "sqlite_master" + " WHERE type='table' AND name='" + table + "'";
        Cursor cursor = db.rawQuery(query, null);
        // Only the count is kept, so the cursor can be closed before returning.
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    //  Insert Student to Database
    public void INSERT_TABLE_STUDENT(ArrayList<Student> studentArrayList) {
        // No transaction wraps the loop, so each insert commits on its own and rows written before
        // a failure stay.
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<MenuList> menuListArrayList;

        // Rows are appended and nothing clears the table first, so inserting the same list twice
        // doubles every student and menu row.
        for (Student student : studentArrayList) {
            ContentValues values = new ContentValues();
            values.put(KEY_STUDENT_OTP, student.getOTP());
            values.put(KEY_STUDENT_STUDENT_ID, student.getStudentId());
            values.put(KEY_STUDENT_USER_ID, student.getUserId());
            values.put(KEY_STUDENT_ROLE_ID, student.getRoleId());
            values.put(KEY_STUDENT_FIRST_NAME, student.getStudentFirstName());
            values.put(KEY_STUDENT_MIDDLE_NAME, student.getStudentMiddelName());
            values.put(KEY_STUDENT_LAST_NAME, student.getStudentLastName());
            values.put(KEY_STUDENT_STATE, student.getState());
            values.put(KEY_STUDENT_DATE_OF_BIRTH, student.getDateofBirth());
            values.put(KEY_STUDENT_CASTE, student.getCaste());
            values.put(KEY_STUDENT_BLOOD_GROUP_NAME, student.getBloodGroupName());
            values.put(KEY_STUDENT_GENDER_NAME, student.getGenderName());
            values.put(KEY_STUDENT_ADMISSION_STANDARD_NAME, student.getAdmissionStandardName());
            values.put(KEY_STUDENT_CURRENT_STANDARD, student.getCurrentStandard());
            values.put(KEY_STUDENT_CURRENT_STANDARD_NAME, student.getCurrentStandardName());
            values.put(KEY_STUDENT_CURRENT_DIVISION, student.getCurrentDivision());
            values.put(KEY_STUDENT_CURRENT_DIVISION_NAME, student.getCurrentDivisionName());
            values.put(KEY_STUDENT_DATE_OF_ADMISSION, student.getDateOfAdmission());
            values.put(KEY_STUDENT_PROFILE_IMAGE_PATH, student.getProfileImagePath());
            values.put(KEY_STUDENT_GRNO, student.getGRNO());
            values.put(KEY_STUDENT_ROLL_NO, student.getRollNo());
            values.put(KEY_STUDENT_CURRENT_ADDRESS, student.getCurrentAddress());
            values.put(KEY_STUDENT_SCHOOL_CODE, student.getSchoolCode());
            values.put(KEY_STUDENT_SMS_URL, student.getSMSUrl());
            values.put(KEY_STUDENT_SMS_USER, student.getSMSUser());
            values.put(KEY_STUDENT_SMS_KEY, student.getSMSKey());
            values.put(KEY_STUDENT_SMS_SENDER_ID, student.getSMSSenderid());
            values.put(KEY_STUDENT_CONNECTION_STRING, student.getConnectionString());
            values.put(KEY_STUDENT_SCHOOL_ID, student.getSchoolId());
            values.put(KEY_STUDENT_YEAR_ID, student.getYearId());
            values.put(KEY_STUDENT_SECTION_ID, student.getSectionId());
            values.put(KEY_STUDENT_SECTION_NAME, student.getSectionName());
            values.put(KEY_STUDENT_PRE_STUDENT_PROFILE_IMAGE_PATH, student.getPreStudentProfileImagePath());
            values.put(KEY_STUDENT_PRE_STUDENT_HOMEWORK_PATH, student.getPreStudentHomeworkPath());
            values.put(KEY_STUDENT_PRE_STUDENT_NOTE_PATH, student.getPreStudentNotePath());
            values.put(KEY_STUDENT_PRE_STUDENT_PHOTO_GALLERY_PATH, student.getPreStudentPhotoGalleryPath());
            values.put(KEY_STUDENT_PLAYER_ID, student.getPlayerId());
            values.put(KEY_STUDENT_SCHOOL_NAME, student.getSchoolName());
            values.put(KEY_STUDENT_YEAR_NAME, student.getYearName());
            values.put(KEY_STUDENT_SCHOOL_LOGO, student.getSchoolLogo());
            values.put(KEY_STUDENT_MOBILE_NO, student.getMobileNo());

            // Insert Data
            db.insert(TABLE_STUDENT, null, values);

            //  Insert Student Related MenuList
            menuListArrayList = (ArrayList<MenuList>) student.getMenuList();
            // Each student's menus are stored right after its row and tagged with its studentId
            // and schoolId; a null menu list makes the for-each in INSERT_TABLE_STUDENT_MENU throw
            // NullPointerException.
            INSERT_TABLE_STUDENT_MENU(menuListArrayList, student.getStudentId(), student.getSchoolId());
        }
    }

    //  Insert MenuList to Database
    public void INSERT_TABLE_STUDENT_MENU(ArrayList<MenuList> menuLists, String studentId, String schoolId) {
        // Writes nothing of the student itself; the two ids passed in are the only link back to
        // the student row.
        SQLiteDatabase db = this.getWritableDatabase();

        // An empty list inserts nothing.
        for (MenuList menuList : menuLists) {
            ContentValues values = new ContentValues();
            values.put(KEY_MENU_MENU_ID, menuList.getMenuId());
            values.put(KEY_MENU_MENU_NAME, menuList.getMenuName());
            values.put(KEY_MENU_STUDENT_ID, studentId);
            values.put(KEY_MENU_SCHOOL_ID, schoolId);

            // Insert Data
            db.insert(TABLE_STUDENT_MENU, null, values);
        }
    }

    //  Insert Noti to Database
    public void INSERT_TABLE_NOTI(NotiModel notiModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NOTI_BODY, notiModel.getBody());
        values.put(KEY_NOTI_SUBJECT, notiModel.getSubject());
        values.put(KEY_NOTI_DATE, notiModel.getDate());
        values.put(KEY_NOTI_USER_ID, notiModel.getUserId());
        values.put(KEY_NOTI_READ, notiModel.getRead());
        // getRead and getNotiID fill the two columns that getNotiCounter and updateNotiCounter
        // later filter on.
        values.put(KEY_NOTI_ID, notiModel.getNotiID());

        // Insert Data
        db.insert(TABLE_NOTI, null, values);
    }

    //  Delete Data
    public void deleteAllData(String TABLE_NAME) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row but keeps the table; the next getWritableDatabase or
        // getReadableDatabase call reopens the database after the close below.
        db.execSQL("delete from " + TABLE_NAME);
        db.close();
    }

    //  Get All Data of Table
    public Cursor getAllData(String TABLE_NAME) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The returned Cursor stays open and belongs to the caller, who must close it; the
        // database is left open so the cursor can still be read.
        return db.rawQuery("select * from " + TABLE_NAME, null);
    }

    //  Get All Data of Table Where Column EQ Data
    public Cursor getAllData(String TABLE_NAME, String column, String data) {
        SQLiteDatabase db = this.getReadableDatabase();
        // data is placed in the SQL unquoted, so a text value must arrive with its own quotes:
        // data "'42'" with column studentId gives where studentId='42'.
        return db.rawQuery("select * from " + TABLE_NAME + " where " + column + "=" + data, null);
    }

    //  Get Single Column
    public String getSingleColumn(String TABLE_NAME, String column, String userId) {
        // Returned unchanged when no row matches.
        String data = StringsUtil.NULL;

        SQLiteDatabase db = this.getReadableDatabase();
        // The filter column is always userId whatever table is passed, so this works on student
        // and noti, while studentMenu, which has no userId column, makes the query fail.
        Cursor cursor = db.rawQuery("select " + column + " from " + TABLE_NAME + " where " + KEY_STUDENT_USER_ID + "=" + userId, null);
        // Only the first matching row is read; when several rows share a userId, whichever SQLite
        // returns first wins.
        if (cursor.moveToFirst()) {
            data = cursor.getString(cursor.getColumnIndex(column));
        }
        // The value was already copied into data as a String, so it outlives both closes.
        db.close();
        cursor.close();
        return data;
    }

    //  Get Noti Counter
    public Cursor getNotiCounter(String userId) {
        // Selects the unread rows for one user; the count is the returned Cursor's getCount, and
        // the caller must close the Cursor.
        String fetchSQL = "select * from "
                       + TABLE_NOTI + " where "
                       + KEY_NOTI_READ + " = '0' And "
                       + KEY_NOTI_USER_ID + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        // userId is bound as a parameter; a null userId becomes the string "null" through
        // String.valueOf and matches only rows storing that text.
        return db.rawQuery(fetchSQL, new String[]{String.valueOf(userId)});
    }

    //  Update Noti Counter
    public void updateNotiCounter(int NotiID, String Read) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_NOTI_READ, Read);
        // Matches on notiId, not the row id, so every row sharing that notiId is updated: NotiID 7
        // with Read "1" marks all rows whose notiId is 7 as read and drops them from
        // getNotiCounter.
        db.update(TABLE_NOTI, cv, KEY_NOTI_ID + " = " + NotiID, null);
        db.close();
    }
}
