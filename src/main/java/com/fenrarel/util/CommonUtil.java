/*
 * Static helpers used across the app's screens. They swap fragments, set login-screen titles and
 * map menu ids, menu names and file extensions to drawable resources. They also build display
 * strings and check runtime permissions, chaining getDenyPermission, checkGrantResults and
 * checkPermissionRationale before showAppPermissionsSettingAlert. The only shared state is
 * playerId, a static string that the OneSignal callback in getPlayerId updates between calls.
 */
package com.fenrarel.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenrarel.R;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class CommonUtil {
    /**
     * Replaces whatever fragment sits in the container, playing enterAnimation for the incoming
     * fragment and exitAnimation for the outgoing one. commit() only schedules the transaction, so
     * the new fragment is not attached when this method returns.
     */
    public static void changeFragment(Fragment fragment, int fragment_container, FragmentManager supportFragmentManager, int enterAnimation, int exitAnimation) {
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(enterAnimation, exitAnimation);
        fragmentTransaction.replace(fragment_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Same replace-and-commit as the overload above, with no custom animations.
     */
    public static void changeFragment(Fragment fragment, int fragment_container, FragmentManager supportFragmentManager) {
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(fragment_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Only three page values change anything; any other page leaves the views as they were.
     * CHILD_TITLE hides the logo and subtitle, and the other two branches show both again. A null
     * page throws NullPointerException.
     */
    public static void setTitle(Activity activity, ImageView iconLogo, TextView title, TextView subtitle, String page) {
        if (page.equalsIgnoreCase(StringsUtil.MOBILE_TITLE)) {
            iconLogo.setVisibility(View.VISIBLE);
            subtitle.setVisibility(View.VISIBLE);
            title.setText(activity.getResources().getString(R.string.mobile_title));
            subtitle.setText(activity.getResources().getString(R.string.mobile_sub_title));
        } else if (page.equalsIgnoreCase(StringsUtil.OTP_TITLE)) {
            iconLogo.setVisibility(View.VISIBLE);
            subtitle.setVisibility(View.VISIBLE);
            title.setText(activity.getResources().getString(R.string.otp_title));
            subtitle.setText(activity.getResources().getString(R.string.otp_sub_title));
        } else if (page.equalsIgnoreCase(StringsUtil.CHILD_TITLE)) {
            iconLogo.setVisibility(View.GONE);
            subtitle.setVisibility(View.GONE);
            title.setText(activity.getResources().getString(R.string.child_title));
            // The subtitle text is still set while the view is hidden, so it already holds the
            // child text if something makes it visible later.
            subtitle.setText(activity.getResources().getString(R.string.child_sub_title));
        }
    }

    /**
     * Case-insensitive match against StringsUtil.MALE; any other value returns false, and null
     * throws NullPointerException.
     */
    public static boolean isMale(String gender) {
        return gender.equalsIgnoreCase(StringsUtil.MALE);
    }

    /**
     * Rethrowing t inside try lets the catch clauses do the type test, so UnknownHostException and
     * its subclasses return true and every other Throwable returns false. A stack trace is printed
     * in both cases. A null t makes throw raise NullPointerException, which the second catch
     * takes, so the result is false.
     */
    public static boolean isUnknownHostException(Throwable t) {
        try {
            throw t;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    /**
     * Picasso loads the image off the main thread and shows the imagePlaceHolder drawable in
     * imageView until the image is ready.
     */
    public static void setImageUsingPicasso(Activity activity, String imagePath, int imagePlaceHolder, ImageView imageView) {
        Picasso.with(activity)
                .load(imagePath)
                .placeholder(imagePlaceHolder)
                .into(imageView);
    }

    /**
     * Returns true only when a value is present: the string is non-null and not equal, ignoring
     * case, to StringsUtil.BLANK.
     */
    public static boolean checkNullOrBlank(String string) {
        return string != null && !string.equalsIgnoreCase(StringsUtil.BLANK);
    }

    /**
     * Parts are joined in the order first, last, middle, not the parameter order; a null part
     * appears as the text "null", e.g. ("Rao", null, "Anu") gives "Anu Rao null".
     */
    public static String getFullName(String lastName, String middleName, String firstName) {
        return firstName + " " + lastName + " " + middleName;
    }

    /**
     * Creates gurukul and then gurukul/documents under external storage, the same folder as
     * Constant.FOLDER_PATH. The mkdirs results are not checked.
     */
    public static void checkFolder() {
        File gurukulFolder = new File(Environment.getExternalStorageDirectory(), "gurukul");

        if (!gurukulFolder.exists()) {
            gurukulFolder.mkdirs();
        }

        File documentFolder = new File(Environment.getExternalStorageDirectory() + "/gurukul", "documents");
        if (!documentFolder.exists()) {
            documentFolder.mkdirs();
        }
    }

    /**
     * True whenever the permission is not yet granted, whether or not the system would show a
     * rationale.
     */
    public static boolean checkShowRequestPermissionDialog(Activity activity, String permission) {
        int result = ContextCompat.checkSelfPermission(activity, permission);
        return result != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Read and write storage both map to the same label; any other permission returns null.
     */
    public static String getPermissionName(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                return Constant.PERMISSION_CAMERA;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return Constant.PERMISSION_STORAGE;
            default:
                return null;
        }
    }

    /**
     * Takes everything after the last dot and lowercases it, e.g. "files/Report.PDF" gives "pdf".
     * With no dot, lastIndexOf gives -1, so the whole string comes back lowercased. A dot in a
     * folder name with none in the file name gives that folder tail.
     */
    public static String getFileExtension(String mUrl) {
        return mUrl.substring(mUrl.lastIndexOf(".") + 1).toLowerCase();
    }

    /**
     * Ids are compared ignoring case and the first match wins; an unknown id falls back to
     * ic_adb_primary, and a null id throws NullPointerException.
     */
    public static int getMenuIcon(String menuId) {

        if (menuId.equalsIgnoreCase(StringsUtil.PROFILE_ID)) {
            return R.drawable.ic_profile_primary;
        } else if (menuId.equalsIgnoreCase(StringsUtil.FEES_ID)) {
            return R.drawable.ic_fee_primary;
        } else if (menuId.equalsIgnoreCase(StringsUtil.CIRCULAR_ID)) {
            return R.drawable.ic_file_primar;
        } else if (menuId.equalsIgnoreCase(StringsUtil.PHOTO_GALLERY_ID)) {
            return R.drawable.ic_image_primary;
        } else if (menuId.equalsIgnoreCase(StringsUtil.SETTINGS_ID)) {
            return R.drawable.ic_settings_primary;
        } else if (menuId.equalsIgnoreCase(StringsUtil.LEAVE_ID)) {
            return R.drawable.ic_leave_primary;
        } else if (menuId.equalsIgnoreCase(StringsUtil.ATTENDANCE_ID)) {
            return R.drawable.ic_attendance_primary;
        } else if (menuId.equalsIgnoreCase(StringsUtil.HOMEWORK_ID)) {
            return R.drawable.ic_homework_primary;
        } else if (menuId.equalsIgnoreCase(StringsUtil.WALLET_ID)) {
            return R.drawable.ic_account_balance_wallet_primary;
        } else if (menuId.equalsIgnoreCase(StringsUtil.DIARY_ID)) {
            return R.drawable.ic_diary_primary;
        } else if (menuId.equalsIgnoreCase(StringsUtil.DAILY_MEAL_ID)) {
            return R.drawable.ic_meal;
        } else if (menuId.equalsIgnoreCase(StringsUtil.EXAM_MENU_ID)) {
            return R.drawable.ic_exam;
        } else if (menuId.equalsIgnoreCase(StringsUtil.TIMETABLE_MENU_ID)) {
            return R.drawable.ic_calendar_nav_primary;
        }else {
            return R.drawable.ic_adb_primary;
        }
    }

    /**
     * Matches display names rather than ids. EXAM returns the same drawable as the fallback, and
     * timetable has no branch here, so it also gets the fallback.
     */
    public static int getMenuIconOfMenuName(String menuName) {
        if (menuName.equalsIgnoreCase(StringsUtil.PROFILE)) {
            return R.drawable.ic_profile_primary;
        } else if (menuName.equalsIgnoreCase(StringsUtil.FEES)) {
            return R.drawable.ic_fee_primary;
        } else if (menuName.equalsIgnoreCase(StringsUtil.CIRCULAR)) {
            return R.drawable.ic_file_primar;
        } else if (menuName.equalsIgnoreCase(StringsUtil.PHOTO_GALLERY)) {
            return R.drawable.ic_image_primary;
        } else if (menuName.equalsIgnoreCase(StringsUtil.SETTINGS)) {
            return R.drawable.ic_settings_primary;
        } else if (menuName.equalsIgnoreCase(StringsUtil.LEAVE)) {
            return R.drawable.ic_leave_primary;
        } else if (menuName.equalsIgnoreCase(StringsUtil.ATTENDANCE)) {
            return R.drawable.ic_attendance_primary;
        } else if (menuName.equalsIgnoreCase(StringsUtil.HOMEWORK)) {
            return R.drawable.ic_homework_primary;
        } else if (menuName.equalsIgnoreCase(StringsUtil.WALLET)) {
            return R.drawable.ic_account_balance_wallet_primary;
        } else if (menuName.equalsIgnoreCase(StringsUtil.DIARY)) {
            return R.drawable.ic_diary_primary;
        } else if (menuName.equalsIgnoreCase(StringsUtil.DAILY_MEAL)) {
            return R.drawable.ic_meal;
        } else if(menuName.equalsIgnoreCase(StringsUtil.EXAM)){
            return R.drawable.ic_adb_primary;
        } else {
            return R.drawable.ic_adb_primary;
        }
    }

    /**
     * A String switch compares with equals, so it is case-sensitive: "PDF" falls to the default
     * icon unless the caller lowercased it, as getFileExtension does. A null ext throws
     * NullPointerException.
     */
    public static int getExtensionToIconWhite(String ext) {
        switch (ext) {
            case Constant.PDF:
                return R.drawable.ic_pdf;
            case Constant.DOC:
            case Constant.DOCX:
                return R.drawable.ic_doc;
            case Constant.JPG:
            case Constant.JPEG:
                return R.drawable.ic_jpg;
            case Constant.PNG:
                return R.drawable.ic_png;
            default:
                return R.drawable.ic_image_white;
        }
    }


    /**
     * Same mapping as getExtensionToIconWhite but returns the secondary-coloured drawables, with
     * the same case-sensitive matching.
     */
    public static int getExtensionToIconSecondary(String ext) {
        switch (ext) {
            case Constant.PDF:
                return R.drawable.ic_pdf_secondary;
            case Constant.DOC:
            case Constant.DOCX:
                return R.drawable.ic_doc_secondary;
            case Constant.JPG:
            case Constant.JPEG:
                return R.drawable.ic_jpg_secondary;
            case Constant.PNG:
                return R.drawable.ic_png_secondary;
            default:
                return R.drawable.ic_image_secondary;
        }
    }

    /**
     * Only counts above 1 take the plural, so 0 and 1 both use singular, e.g. (0, "file", "files")
     * gives "0 file" and (3, ...) gives "3 files".
     */
    public static String setToolbarSubtitle(int count, String singular, String plural) {
        return count > 1 ? count + " " + plural : count + " " + singular;
    }

    /**
     * Shared by every getPlayerId call; it stays "" until a callback with a non-null
     * registrationId stores the user id.
     */
    private static String playerId = "";

    public static String getPlayerId() {
        // The callback may arrive after idsAvailable returns, so the id is kept for later calls.
        // The return value is the last id the callback set, otherwise "".
        OneSignal.idsAvailable((userId, registrationId) -> {
            if (registrationId != null) {
                playerId = userId;
            }
        });
        return playerId;
    }

    /**
     * Keeps the input order and returns only the permissions not yet granted; an empty array means
     * everything is already granted.
     */
    public static  String[] getDenyPermission(Activity activity, String[] permissions){
        List<String> permissionToRequest = new ArrayList<>();
        for (String s : permissions) {
            int isGranted = ContextCompat.checkSelfPermission(activity, s);
            if (isGranted != PackageManager.PERMISSION_GRANTED) {
                permissionToRequest.add(s);
            }
        }
        return permissionToRequest.toArray(new String[permissionToRequest.size()]);
    }

    /**
     * Returns true if any result is not PERMISSION_GRANTED, so true means denied; an empty results
     * array returns false.
     */
    public static boolean checkGrantResults( int[] grantResults) {
        boolean isDenied = false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                isDenied = true;
            }
        }
        return isDenied;
    }

    /**
     * True if the system would show a rationale for at least one permission; false for all of them
     * usually means the user chose not to be asked again.
     */
    public static boolean checkPermissionRationale( Activity activity, String[] permissions) {
        boolean show = false;
        for (String s : permissions) {
            if (activity.shouldShowRequestPermissionRationale(s)) {
                show = true;
            }
        }
        return show;
    }

    /**
     * The Grant button opens this app's details page in system settings and then shows a long
     * toast naming the permissions. Cancel only closes the dialog.
     */
    public static void showAppPermissionsSettingAlert( Activity activity, String[] permissions) {
        AlertDialog.Builder alert_box = new AlertDialog.Builder(activity);
        alert_box.setTitle("Need Permissions");
        alert_box.setMessage("This app needs " + getPermissionsName(permissions) + " permissions.");
        alert_box.setPositiveButton("Grant", (arg0, arg1) -> {
            arg0.cancel();
            Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // ACTION_APPLICATION_DETAILS_SETTINGS needs a package: URI for this app's package name
            // to open the right settings page.
            myAppSettings.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(myAppSettings);

            makeToastLong(activity.getString(R.string.you_turned_off_permissions_for_the) + " " + getPermissionsName(permissions) + " " + activity.getString(R.string.to_edit_go_to_apps_settings), activity);
        });
        alert_box.setNegativeButton("Cancel", (arg0, arg1) -> {
            arg0.cancel();
        });
        alert_box.show();
    }

    private static void makeToastLong( String toastText, Activity activity) {
        Toast.makeText(activity, toastText, Toast.LENGTH_LONG).show();
    }

    /**
     * Appends each short name followed by ", " and then cuts the final two characters. For
     * example, [CAMERA, READ_EXTERNAL_STORAGE] builds "camera, read storage, " and returns
     * "camera, read storage". An empty array makes substring(0, -2) throw
     * StringIndexOutOfBoundsException, and an unlisted permission appears as "null".
     */
    public static String getPermissionsName(String[] permissions) {
        StringBuilder s = new StringBuilder();
        for (String permission : permissions) {
            s.append(getShortPermissionsName(permission)).append(", ");
        }
        return s.toString().substring(0, s.toString().length() - 2);
    }

    /**
     * Gives the lowercase wording used in the dialog text; any other permission returns null.
     */
    private static String getShortPermissionsName(String permission) {
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "write storage";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return "read storage";
            case Manifest.permission.CAMERA:
                return "camera";
            default:
                return null;
        }
    }
}
