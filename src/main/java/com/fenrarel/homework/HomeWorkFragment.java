/*
 * Shows a student's homework for one day and lets each entry's attachment be opened or downloaded.
 * The text in tvDate is the only record of the chosen day. It is read back, converted from
 * dd-MM-yyyy to yyyy-MM-dd and sent through Retrofit with the stored student id and connection
 * string. The returned list replaces homeworkList and is bound to a new adapter. Tapping an
 * entry's download control calls llDownloadClick, which opens the file from the external homework
 * folder if it exists, or else requests storage permission or starts a DownlodeFile task that
 * fetches it from a base path stored in the local database.
 */
package com.fenrarel.homework;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel._interface.RecyclerViewItemDownload;
import com.fenrarel.base.BaseFragment;
import com.fenrarel.database.DataBaseHandler;
import com.fenrarel.homework.adapter.HomeWorkAdapter;
import com.fenrarel.homework.pojo.HomeWorkPojo;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.ConnectionUtil;
import com.fenrarel.util.DataUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself with the adapter as the RecyclerViewItemDownload listener, so positions passed
 * back refer to homeworkList as it was when rvBind last ran.
 */
public class HomeWorkFragment extends BaseFragment implements RecyclerViewItemDownload {

    RecyclerView rvHomeWork;
    RelativeLayout rlProgressbar, rlNoConnection;
    LinearLayout llNoData;
    /**
     * Cached from getActivity() in viewBind and used afterwards as the context for the database,
     * preferences, dialogs and the file provider.
     */
    Activity activity;

    /**
     * studentId and connectionString are read once from preferences in viewBind, default to an
     * empty string, and are sent unchanged with every homework request.
     */
    String studentId;
    String connectionString;

    TextView tvDate;
    /**
     * Replaced by each successful response body rather than filled in place; the adapter and
     * llDownloadClick both index into whichever list is current.
     */
    ArrayList<HomeWorkPojo> homeworkList;
    /**
     * Opened in viewBind and closed in onDestroy; here it is used only to look up the base
     * download path.
     */
    DataBaseHandler db;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_work, container, false);
        // viewBind must run before apiCall, because the request reads studentId, connectionString
        // and the date text that viewBind sets to today.
        viewBind(view);
        apiCall(DataUtil.getDateFormat("dd-MM-yyyy", "yyyy-MM-dd", getDate()));
        return view;
    }

    /**
     * Loads homework for a date already in yyyy-MM-dd form. The progress overlay is shown first
     * and is hidden on success, on an error response that has a body, and on failure.
     */
    private void apiCall(String date) {
        showProgressbar(rlProgressbar);

        RetrofitClient.getRetrofitClient()
                .getHomeWorkDashBoard(studentId, date, connectionString)
                .enqueue(new Callback<List<HomeWorkPojo>>() {
                    @Override
                    public void onResponse(Call<List<HomeWorkPojo>> call, Response<List<HomeWorkPojo>> response) {
                        if (response.isSuccessful()) {


                            hideProgressbar(rlProgressbar);

                            // The old list is cleared before the reference is swapped to the
                            // response body, and rvBind then hands that new list to a fresh
                            // adapter.
                            homeworkList.clear();
                            homeworkList = (ArrayList<HomeWorkPojo>) response.body();

                            rvBind();

                        } else {
                            // An unsuccessful response shows the generic error toast only when the
                            // server supplied an error body.
                            if (response.errorBody() != null) {
                                hideProgressbar(rlProgressbar);
                                toastShort(StringsUtil.ERROR);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<HomeWorkPojo>> call, Throwable t) {
                        // An unknown host is reported as no connection; any other failure gets a
                        // message naming the homework section.
                        if (CommonUtil.isUnknownHostException(t)) {
                            toastShort(StringsUtil.NO_CONNECTION);
                        } else {
                            toastShort(StringsUtil.SOMETHING_IS_WRONG + " " + StringsUtil.HOMEWORK);
                        }
                        hideProgressbar(rlProgressbar);
                    }
                });
    }


    /**
     * Creates a new layout manager and adapter on every load instead of updating the old adapter,
     * and shows the empty-state layout when the list has no entries.
     */
    private void rvBind() {
        rvHomeWork.setLayoutManager(new LinearLayoutManager(activity));
        HomeWorkAdapter adapter = new HomeWorkAdapter(activity, homeworkList, this);
        rvHomeWork.setAdapter(adapter);

        if (homeworkList.size() > 0) {
            llNoData.setVisibility(View.GONE);
        } else {
            llNoData.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void viewBind(View view) {

        // The activity reference is set before anything else because the database, the preference
        // reads and the date picker all use it.
        activity = getActivity();
        db = new DataBaseHandler(activity);

        rvHomeWork = view.findViewById(R.id.rvHomeWork);
        rlProgressbar = view.findViewById(R.id.rlProgressbar);
        rlNoConnection = view.findViewById(R.id.rlNoConnection);
        llNoData = view.findViewById(R.id.llNoData);

        tvDate = view.findViewById(R.id.tvDate);

        connectionString = Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING, "");
        studentId = Preference.getPreference(activity, StringsUtil.PRE_STUDENT_ID, "");

        // tvDate starts at today in dd-MM-yyyy. getDate, the picker and apiCall all parse this
        // exact format, so other text here would break them.
        tvDate.setText(DataUtil.getCurrentDate("dd-MM-yyyy"));

        // Created here so that a list exists before the first response arrives and clear() is
        // called on it.
        homeworkList = new ArrayList<>();
        tvDateClick();
    }

    private void tvDateClick() {

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on the date currently shown, parsed back from tvDate, rather
                // than always on today.
                Calendar cal = Calendar.getInstance();
                cal.setTime(DataUtil.stringToDate(getDate(), "dd-MM-yyyy"));

                int selectedYear = cal.get(Calendar.YEAR);
                int selectedMonth = cal.get(Calendar.MONTH);
                int selectedDay= cal.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // The picked date is written to tvDate first, and the request then
                                // reads it back through getDate, so the label and the query always
                                // match.
                                tvDate.setText(DataUtil.getDateOfParameter(dayOfMonth,
                                        monthOfYear, year, "dd-MM-yyyy"));

                                apiCall(DataUtil.getDateFormat("dd-MM-yyyy", "yyyy-MM-dd", getDate()));
                            }
                        }, selectedYear, selectedMonth, selectedDay);

                datePickerDialog.show();
                // Limits the picker to today and earlier; it is applied to the dialog's own picker
                // after show.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            }
        });

    }

    @Override
    public void llDownloadClick(View view, int position) {

        // position comes from the adapter and indexes the list that rvBind last gave it.
        HomeWorkPojo homeWorkPojo = homeworkList.get(position);

        // The base download location is the homework path column of the student row matched by the
        // stored user id; the file name is appended to it to form the download URL.
        String sourcePath = db.getSingleColumn(DataBaseHandler.TABLE_STUDENT,
                DataBaseHandler.KEY_STUDENT_PRE_STUDENT_HOMEWORK_PATH,
                Preference.getPreference(activity, StringsUtil.PRE_USER_ID, ""));

        File file;
        try {
            // A name that resolves outside the homework folder stops here with a toast, before any
            // existence check or download.
            file = resolveDownloadFile(homeWorkPojo.getHomeworkImage());
        } catch (IOException e) {
            toastShort("file not found");
            return;
        }

        // A file that is already downloaded opens directly, with no network use.
        if (file.exists()) {

            openFile(file, CommonUtil.getFileExtension(homeWorkPojo.getHomeworkImage()));
        } else {

            if (ConnectionUtil.isNetworkConnection(activity)) {

                CommonUtil.checkFolder();

                ProgressBar pbDownload = view.findViewById(R.id.pbDownload);
                ImageView ivFileIcon = view.findViewById(R.id.ivFileIcon);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When checkShowRequestPermissionDialog returns true, only the permission
                    // request is made and no download starts on this tap.
                    if (CommonUtil.checkShowRequestPermissionDialog(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        permissionDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        CommonUtil.checkFolder();
                        new DownlodeFile(pbDownload, ivFileIcon, homeWorkPojo).execute(sourcePath + homeWorkPojo.getHomeworkImage());
                    }
                } else {
                    // Below API 23, storage permission is granted at install time, so the download
                    // starts straight away.
                    CommonUtil.checkFolder();
                    new DownlodeFile(pbDownload, ivFileIcon, homeWorkPojo).execute(sourcePath + homeWorkPojo.getHomeworkImage());
                }
            } else {
                toastShort(StringsUtil.NO_CONNECTION);
            }
        }
    }


    /**
     * Builds the path for fileName inside the homework folder. It throws IOException unless the
     * canonical form lies under the folder's canonical path plus a separator. Canonical paths
     * resolve ".." and symbolic links, so a name such as "../other" that climbs out of the folder
     * is rejected while "sheet.pdf" is accepted. It is static and uses no fields, so the
     * background task calls it too.
     */
    private static File resolveDownloadFile(String fileName) throws IOException {
        File baseDir = new File(Environment.getExternalStorageDirectory() + StringsUtil.FOLDER_PATH);
        File target = new File(Environment.getExternalStorageDirectory() + StringsUtil.FOLDER_PATH + fileName);
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return target;
    }

    private void permissionDialog(String perName) {
        // Nothing is requested if the permission is already granted.
        if (ContextCompat.checkSelfPermission(activity, perName) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perName)) {
                // The request code records which branch asked. Only PERMISSION_NEVER_SHOW_DIALOG
                // leads to the settings dialog on denial. It is used when Android suggests showing
                // no rationale, which happens on the first request and after the user has blocked
                // further prompts. The fragment asks, so the result comes back to this fragment.
                requestPermissions(new String[]{perName}, StringsUtil.PERMISSION_SHOW_DIALOG);
            } else {
                requestPermissions(new String[]{perName}, StringsUtil.PERMISSION_NEVER_SHOW_DIALOG);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted permission request delivers no results
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is examined, since permissionDialog always asks for exactly one
        // permission.
        switch (grantResults[0]) {
            case PackageManager.PERMISSION_GRANTED:
                if (permissions[0].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                }
                break;
            case PackageManager.PERMISSION_DENIED:
                // With PERMISSION_NEVER_SHOW_DIALOG the system may not show its prompt again, so
                // the user is pointed to the app's settings screen.
                if (requestCode == StringsUtil.PERMISSION_NEVER_SHOW_DIALOG) {
                    final AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                    builder1.setTitle("Need Permissions");
                    builder1.setMessage("This app needs " + CommonUtil.getPermissionName(permissions[0]) + " permissions.");
                    builder1.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Opens this app's details screen in system settings, identified by a
                            // package: URI built from the app's package name.
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            startActivity(intent);
                            Toast.makeText(activity, "Go to App Permissions to Grant  "
                                    + CommonUtil.getPermissionName(permissions[0]) + " permissions", Toast.LENGTH_LONG).show();
                        }
                    });
                    builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Downloads one attachment on a background thread, swapping the item's file icon for its
     * progress bar while it runs. The URL is the first execute argument, and the local target
     * comes from homeWorkPojo's file name. fileNotFound carries the outcome from doInBackground to
     * onPostExecute.
     */
    private class DownlodeFile extends AsyncTask<String, String, String> {

        ProgressBar pbDownload;
        ImageView ivFileIcon;

        boolean fileNotFound = false;
        HomeWorkPojo homeWorkPojo;

        public DownlodeFile(ProgressBar pbDownload, ImageView ivFileIcon,
                            HomeWorkPojo homeWorkPojo) {
            this.pbDownload = pbDownload;
            this.ivFileIcon = ivFileIcon;
            this.homeWorkPojo = homeWorkPojo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbDownload.setVisibility(View.VISIBLE);
            ivFileIcon.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            File target = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                int lengthOfFile = connection.getContentLength();


                // Content length is -1 when the server does not send it
                InputStream input = lengthOfFile > 0
                        ? new BufferedInputStream(url.openStream(), lengthOfFile)
                        : new BufferedInputStream(url.openStream());


                // The target is resolved only after the connection is open, so a rejected name
                // still opens a connection but writes nothing.
                target = resolveDownloadFile(homeWorkPojo.getHomeworkImage());
                OutputStream output = new FileOutputStream(target);

                // Copies in 1024-byte chunks; count is the number of bytes actually read, and only
                // that many are written.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lengthOfFile > 0) {
                        // Progress is a whole percent. For example, 512 of 2048 bytes gives
                        // 512*100/2048 = 25. total is a long, so total*100 does not overflow on
                        // large files.
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    }

                    output.write(data, 0, count);
                }

                output.flush();

                output.close();
                input.close();

            } catch (Exception e) {
                // Any exception, including a network, I/O or path error, ends up as the single
                // "file not found" message. A partly written file is removed, so the next tap
                // downloads it again instead of opening it.
                fileNotFound = true;
                if (target != null) {
                    target.delete();
                }
                Log.e("Error: ", e.getMessage());
            }

            // The result is always null; success or failure is read from fileNotFound instead.
            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // The toast depends only on fileNotFound as set in doInBackground.
            if (fileNotFound) {
                toastShort("file not found");
            } else {
                toastShort("download successfully");
            }

            pbDownload.setVisibility(View.GONE);
            ivFileIcon.setVisibility(View.VISIBLE);


            // The icon is switched to the white icon for the file's extension only when a file
            // exists at the expected path, which a failed download leaves empty after its delete.
            File targetFile = new File(Environment.getExternalStorageDirectory() + StringsUtil.FOLDER_PATH + homeWorkPojo.getHomeworkImage());
            if (targetFile.exists()) {
                String encodedFileName = CommonUtil.getFileExtension(homeWorkPojo.getHomeworkImage());
                int init = CommonUtil.getExtensionToIconWhite(encodedFileName);
                ivFileIcon.setImageResource(init);
            }
        }

    }

    private void openFile(File url, String fileExt) {

        Intent target = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(activity, ".fileprovider", url);
        switch (fileExt) {
            case "pdf":
                target.setDataAndType(uri, "application/pdf");
                break;
            case "doc":
                target.setDataAndType(uri, "application/msword");
                break;
            case "docx":
                target.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                break;
            case "jpeg":
                target.setDataAndType(uri, "image/jpeg");
                break;
            case "jpg":
                target.setDataAndType(uri, "image/jpeg");
                break;
            case "png":
                target.setDataAndType(uri, "image/png");
                break;
            default:
                target.setDataAndType(uri, "*/*");
                break;
        }
        // setFlags replaces all existing flags, so the read grant has to be added after it, not
        // before.
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The viewer reads the file through the provider's content URI.
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The chooser lets the user pick an app each time; if no app can handle the intent, a
        // toast is shown instead of the fragment crashing.
        Intent intent = Intent.createChooser(target, "Open File");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No Applications can perform this action.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Returns the trimmed tvDate text in dd-MM-yyyy form, which serves as the current date for
     * both the picker and requests.
     */
    public String getDate(){
        return tvDate.getText().toString().trim();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // db is null only if viewBind never ran.
        if(db != null){
            db.close();
        }
    }
}
