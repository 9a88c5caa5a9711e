/*
 * Holds shared constants: list view-type ids, menu and request codes, permission labels, lowercase
 * file extensions, attendance codes, intent keys and the documents folder path.
 */
package com.fenrarel.util;

public class Constant {

    public static final String MIS = "MIS";
    public static final String ERP = "ERP";
    /**
     * View-type ids; HEADER is 100 and the item variants run 101 to 105.
     */
    public static final int ITEM = 101, ITEM_BY_DATE = 102, ITEM_BY_DATE_LAST = 103, ITEM_BY_HEADER = 104, ITEM_BY_HEADER_LAST = 105, HEADER = 100;
    public static final String LOGOUT = "Logout", CHANGE_SCHOOL = "Change School", ADMIN = "Admin", FEES_COLLECTION = "Fees Collection", CIRCULAR = "Circular", ADD_CIRCULAR = "Add Circular", GATE_PASS = "Gate Pass", ATTENDANCE = "Attendance", SELECT_EMPLOYEE = "Select Employee",SCHOOL = "School",YEAR = "Year";

    /**
     * DRAWER_MENU shares 113 with CAMERA_REQUEST_CODE, and GALLERY_REQUEST_CODE shares 114 with
     * HOME_MENU, so a value alone does not identify which one was meant.
     */
    public static final int DRAWER_MENU = 113;
    public static final int GALLERY_REQUEST_CODE = 114;
    public static final int HOME_MENU = 114;

    public static final int REMOVE_REQUEST_CODE = 115;
    public static final int DOWNLOAD_REQUEST_CODE = 116;
    public static final int CAMERA_REQUEST_CODE = 113;

    public static final int YEAR_REQUEST_CODE = 111;

    public static final int SCHOOL_REQUEST_CODE = 112;

    public static final int PERMISSION_SHOW_DIALOG = 50;
    public static final int PERMISSION_NEVER_SHOW_DIALOG = 51;
    /**
     * Labels returned by CommonUtil.getPermissionName.
     */
    public static final String PERMISSION_STORAGE = "Storage";
    public static final String PERMISSION_CAMERA = "Camera";
    public static final int REQUEST_CODE = 123;
    /**
     * Lowercase extensions matched case-sensitively by CommonUtil's icon switches.
     */
    public static final String PDF = "pdf";
    public static final String DOC = "doc";
    public static final String DOCX = "docx";
    public static final String JPG = "jpg";

    public static final String JPEG = "jpeg";
    public static final String PNG = "png";
    /**
     * EVEN and ODD are string digits, not numbers.
     */
    public static final String EVEN = "2";
    public static final String ODD = "1";
    public static final String PRESENT = "P";
    public static final String ABSENT = "A";
    public static final String HOLIDAY = "H";
    /**
     * Not final, so any code can reassign it.
     */
    public static String NO_CONNECTION = "No Connection";
    public static final String ADD = "add";
    public static final String KEY = "key";

    public static final int ADD_ITEM = 222;
    /**
     * Not final; matches the gurukul/documents folder that CommonUtil.checkFolder creates under
     * external storage.
     */
    public static String FOLDER_PATH = "/gurukul/documents/";
    public static final String SEARCH_KEY = "searchKey";
    public static final String SCHOOL_CODE_KEY = "schoolCode";
    public static final String SEARCH_DATA = "searchData";
    public static final int API_STATUS_SUCCESS = 200;
    public static final String EMPLOYEES_ID = "employeesId";
}
