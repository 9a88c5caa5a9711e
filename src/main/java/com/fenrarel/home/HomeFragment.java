/*
 * Shows a student's dashboard for today as one scrolling list built from three server calls
 * (attendance, circulars, homework), and lets the user fetch files attached to circular and
 * homework rows. The calls run one after another, each tagging its items by position, and only
 * after the homework call succeeds is a mixed list of section marker strings and items handed to
 * HomeAdapter. viewBind must run first because it loads the student id, connection string, date
 * and empty lists that the calls and downloads use. A download tap comes back through
 * llDownloadClick. If the file is already on external storage, its server URL is opened with a
 * view intent. Otherwise, after network and storage-permission checks, an AsyncTask streams it
 * into the app folder through resolveDownloadFile and swaps the row's icon for a spinner while it
 * runs.
 */
package com.fenrarel.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel._interface.RecyclerViewItemDownload;
import com.fenrarel.attendance.pojo.MonthlyPojo;
import com.fenrarel.base.BaseFragment;
import com.fenrarel.circular.pojo.CircularPojo;
import com.fenrarel.database.DataBaseHandler;
import com.fenrarel.home.adapter.HomeAdapter;
import com.fenrarel.homework.pojo.HomeWorkPojo;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.ConnectionUtil;
import com.fenrarel.util.DataUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.Constant;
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
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's download listener, passing itself to HomeAdapter so row taps call
 * llDownloadClick with the adapter position.
 */
public class HomeFragment extends BaseFragment implements RecyclerViewItemDownload {

    RecyclerView rvHome;
    Activity activity;
    RelativeLayout rlProgressbar;
    LinearLayout llNoData;
    RelativeLayout rlNoConnection;
    DataBaseHandler db;
    String connectionString;
    String studentId;
    String date;
    /**
     * Each of the three lists is replaced by the matching response body rather than filled in
     * place, so after a response it is whatever the server returned and may be null.
     */
    ArrayList<MonthlyPojo> attendanceList;
    ArrayList<CircularPojo> circularList;
    ArrayList<HomeWorkPojo> homeworkList;
    HomeAdapter adapter;

    /**
     * viewBind runs before the first call because the call chain reads the student id, date and
     * lists that it sets up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        viewBind(view);
        attendanceApiCall();
        return view;
    }

    private void attendanceApiCall() {
        showProgressbar(rlProgressbar);
        // The three dashboard calls are chained: circulars start only after attendance succeeds,
        // and homework only after circulars. If any step fails, the chain stops there, the progress
        // bar is hidden and the list is not built.
        RetrofitClient.getRetrofitClient().getAttendanceDashBoard(studentId, date, connectionString).enqueue(new Callback<List<MonthlyPojo>>() {
            @Override
            public void onResponse(Call<List<MonthlyPojo>> call, Response<List<MonthlyPojo>> response) {

                // clear() acts on the list from viewBind or from a previous load, and the
                // assignment after it swaps in the response list, so the old contents are dropped
                // rather than merged.
                if (response.isSuccessful()) {
                    attendanceList.clear();
                    attendanceList = (ArrayList<MonthlyPojo>) response.body();
                    setAttendanceItemType();
                    circularApiCall();
                } else if (response.errorBody() != null) {
                    hideProgressbar(rlProgressbar);
                    toastShort(StringsUtil.ERROR);
                }
            }

            @Override
            public void onFailure(Call<List<MonthlyPojo>> call, Throwable t) {
                // An unknown-host failure is reported as no connection. Any other failure names
                // the section that failed, which tells the user where the chain stopped.
                if (CommonUtil.isUnknownHostException(t)) {
                    toastShort(StringsUtil.NO_CONNECTION);
                } else {
                    toastShort(StringsUtil.SOMETHING_IS_WRONG + " " + StringsUtil.ATTENDANCE);
                }
                hideProgressbar(rlProgressbar);
            }
        });
    }

    /**
     * Tags each item with its place in the section so the adapter can pick a row style. For size 1
     * the item gets SINGLE. For size 2 it is FIRST, LAST. For size 4 it is FIRST, MIDDLE, MIDDLE,
     * LAST. A null or empty list is left untouched.
     */
    private void setAttendanceItemType() {
        if (attendanceList != null && attendanceList.size() > 0) {
            for (int i = 0; i < attendanceList.size(); i++) {
                if (attendanceList.size() == 1) {
                    attendanceList.get(i).setItemType(StringsUtil.ATTENDANCE_SINGLE_ITEM);
                } else {
                    if (i == 0) {
                        attendanceList.get(i).setItemType(StringsUtil.ATTENDANCE_FIRST_ITEM);
                    } else if (i == attendanceList.size() - 1) {
                        attendanceList.get(i).setItemType(StringsUtil.ATTENDANCE_LAST_ITEM);
                    } else {
                        attendanceList.get(i).setItemType(StringsUtil.ATTENDANCE_MIDDLE_ITEM);
                    }
                }
            }
        }
    }

    /**
     * Reached only from a successful attendance response. The progress bar is already showing, and
     * showing it again keeps it up for the next step.
     */
    private void circularApiCall() {

        showProgressbar(rlProgressbar);
        RetrofitClient.getRetrofitClient().getCircularDashBoard(studentId, date, connectionString).enqueue(new Callback<List<CircularPojo>>() {
            @Override
            public void onResponse(Call<List<CircularPojo>> call, Response<List<CircularPojo>> response) {
                if (response.isSuccessful()) {
                    circularList.clear();
                    circularList = (ArrayList<CircularPojo>) response.body();
                    setCircularItemType();
                    homeWorkApiCall();
                } else if (response.errorBody() != null) {
                    hideProgressbar(rlProgressbar);
                    toastShort(StringsUtil.ERROR);
                }
            }

            @Override
            public void onFailure(Call<List<CircularPojo>> call, Throwable t) {
                if (CommonUtil.isUnknownHostException(t)) {
                    toastShort(StringsUtil.NO_CONNECTION);
                } else {
                    toastShort(StringsUtil.SOMETHING_IS_WRONG + " " + StringsUtil.CIRCULAR);
                }
                hideProgressbar(rlProgressbar);
            }
        });
    }

    /**
     * Applies the same position tagging as setAttendanceItemType, using the circular item types.
     */
    private void setCircularItemType() {
        if (circularList != null && circularList.size() > 0) {
            for (int i = 0; i < circularList.size(); i++) {
                if (circularList.size() == 1) {
                    circularList.get(i).setItemType(StringsUtil.CIRCULAR_SINGLE_ITEM);
                } else {
                    if (i == 0) {
                        circularList.get(i).setItemType(StringsUtil.CIRCULAR_FIRST_ITEM);
                    } else if (i == circularList.size() - 1) {
                        circularList.get(i).setItemType(StringsUtil.CIRCULAR_LAST_ITEM);
                    } else {
                        circularList.get(i).setItemType(StringsUtil.CIRCULAR_MIDDLE_ITEM);
                    }
                }
            }
        }
    }

    /**
     * Last call in the chain, reached only after attendance and circulars both succeeded, so all
     * three lists are current when rvBind runs.
     */
    private void homeWorkApiCall() {
        showProgressbar(rlProgressbar);
        RetrofitClient.getRetrofitClient().getHomeWorkDashBoard(studentId, date, connectionString).enqueue(new Callback<List<HomeWorkPojo>>() {
            @Override
            public void onResponse(Call<List<HomeWorkPojo>> call, Response<List<HomeWorkPojo>> response) {
                if (response.isSuccessful()) {
                    // On success the progress bar is hidden only here, after the last call in the
                    // chain. The earlier calls leave it showing.
                    hideProgressbar(rlProgressbar);
                    // The old list is cleared before the response list takes its place, as in the
                    // other two steps.
                    homeworkList.clear();
                    homeworkList = (ArrayList<HomeWorkPojo>) response.body();
                    setHomeWorkItemType();
                    rvBind();
                } else if (response.errorBody() != null) {
                    hideProgressbar(rlProgressbar);
                    toastShort(StringsUtil.ERROR);
                }
            }

            @Override
            public void onFailure(Call<List<HomeWorkPojo>> call, Throwable t) {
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
     * Applies the same position tagging as setAttendanceItemType, using the homework item types.
     */
    private void setHomeWorkItemType() {
        if (homeworkList != null && homeworkList.size() > 0) {
            for (int i = 0; i < homeworkList.size(); i++) {
                if (homeworkList.size() == 1) {
                    homeworkList.get(i).setItemType(StringsUtil.HOMEWORK_SINGLE_ITEM);
                } else {
                    if (i == 0) {
                        homeworkList.get(i).setItemType(StringsUtil.HOMEWORK_FIRST_ITEM);
                    } else if (i == homeworkList.size() - 1) {
                        homeworkList.get(i).setItemType(StringsUtil.HOMEWORK_LAST_ITEM);
                    } else {
                        homeworkList.get(i).setItemType(StringsUtil.HOMEWORK_MIDDLE_ITEM);

                    }
                }
            }
        }
    }

    /**
     * The full list is built only here, once all three responses are in.
     */
    private void rvBind() {
        createObjectList();
    }

    /**
     * Flattens the three sections into one list in a fixed order. Each section starts with its
     * name string, followed by its items, or by the name joined with StringsUtil.NULL when the
     * section is empty. For example, 2 attendance items, no circulars and 1 homework item give
     * [ATTENDANCE, a1, a2, CIRCULAR, CIRCULAR+NULL, HOMEWORK, h1], which is 7 entries.
     */
    private void createObjectList() {
        ArrayList<Object> objectList = new ArrayList<>();

        objectList.add(StringsUtil.ATTENDANCE);
        if (attendanceList != null && attendanceList.size() > 0) {
            objectList.addAll(attendanceList);
        } else {
            objectList.add(StringsUtil.ATTENDANCE +StringsUtil.NULL);
        }
        objectList.add(StringsUtil.CIRCULAR);
        if (circularList != null && circularList.size() > 0) {
            objectList.addAll(circularList);
        } else {
            objectList.add(StringsUtil.CIRCULAR + StringsUtil.NULL);
        }
        objectList.add(StringsUtil.HOMEWORK);
        if (homeworkList != null && homeworkList.size() > 0) {
            objectList.addAll(homeworkList);
        } else {
            objectList.add(StringsUtil.HOMEWORK + StringsUtil.NULL);
        }

        // A new layout manager and adapter are created each time the chain completes, so a reload
        // replaces the whole list and the positions that llDownloadClick sees.
        rvHome.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new HomeAdapter(activity, objectList, this);
        rvHome.setAdapter(adapter);

        // The three section strings are always added, so the list has at least 3 entries and this
        // branch always hides llNoData.
        if (objectList.size() > 0) {
            llNoData.setVisibility(View.GONE);
        } else {
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Missing preferences fall back to "". The date is formatted as year-month-day and sent with
     * all three calls. The lists start empty so that the first response's clear() has a list to
     * act on.
     */
    @Override
    protected void viewBind(View view) {
        activity = getActivity();
        db = new DataBaseHandler(activity);
        rvHome = view.findViewById(R.id.rvHome);
        rlProgressbar = view.findViewById(R.id.rlProgressbar);
        rlNoConnection = view.findViewById(R.id.rlNoConnection);
        llNoData = view.findViewById(R.id.llNoData);

        connectionString = Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING, "");
        studentId = Preference.getPreference(activity, StringsUtil.PRE_STUDENT_ID, "");
        date = DataUtil.getCurrentDate("yyyy-MM-dd");
        attendanceList = new ArrayList<>();
        circularList = new ArrayList<>();
        homeworkList = new ArrayList<>();
    }

    /**
     * Looks up the tapped entry in the current adapter. Only homework and circular items start a
     * download. Section strings and attendance items are ignored.
     */
    @Override
    public void llDownloadClick(View view, int position) {
        Object object = adapter.getItem(position);
        if (object instanceof HomeWorkPojo) {
            homeWorkDownload(view, object);
        } else if (object instanceof CircularPojo) {
            circularDownload(view, object);
        }
    }

    /**
     * The server base path comes from the student table row keyed by the stored user id. The
     * remote URL is that base plus the document name, while the local copy is expected at external
     * storage plus FOLDER_PATH plus the same name.
     */
    private void circularDownload(View view, Object object) {
        CircularPojo circularPojo = (CircularPojo) object;
        String preStudentNotePath = db.getSingleColumn(DataBaseHandler.TABLE_STUDENT, DataBaseHandler.KEY_STUDENT_PRE_STUDENT_NOTE_PATH, Preference.getPreference(activity, StringsUtil.PRE_USER_ID, ""));

        File file = new File(Environment.getExternalStorageDirectory() + StringsUtil.FOLDER_PATH + circularPojo.getDocPath());
        // Whether the file already exists locally decides between opening the server URL and
        // downloading it.
        if (file.exists()) {
            CommonUtil.getFileExtension(circularPojo.getDocPath());
            // Even when the local file exists, it is the remote URL that is handed to the view
            // intent, not the local file.
            redirectToBrowser(preStudentNotePath + circularPojo.getDocPath());
        } else {
            if (ConnectionUtil.isNetworkConnection(activity)) {

                CommonUtil.checkFolder();
                // Both views are looked up inside the tapped row view, so the spinner and icon
                // that change belong to that row only.
                ProgressBar pbCircularDownload = view.findViewById(R.id.pbCircularDownload);
                ImageView ivCircularFileIcon = view.findViewById(R.id.ivCircularFileIcon);

                String[] permission = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"};

                // Storage permissions are requested at run time only from Android 6.0 on. Below
                // that they are granted at install, so the download starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Returns the subset of the two storage permissions not yet granted. A
                    // non-empty result means a permission prompt is shown instead of starting a
                    // download.
                    String[] strArray = CommonUtil.getDenyPermission(activity, permission);
                    if (strArray.length > 0) {

                        // DOWNLOAD_REQUEST_CODE matches the case in onRequestPermissionsResult.
                        // Nothing is queued, so after a grant the user has to tap again to download.
                        ActivityCompat.requestPermissions(activity, strArray, Constant.DOWNLOAD_REQUEST_CODE);
                    } else {
                        CommonUtil.checkFolder();
                        new CircularDownlodeFile(pbCircularDownload, ivCircularFileIcon, circularPojo).execute(preStudentNotePath + circularPojo.getDocPath());


                    }
                } else {
                    CommonUtil.checkFolder();
                    new CircularDownlodeFile(pbCircularDownload, ivCircularFileIcon, circularPojo).execute(preStudentNotePath + circularPojo.getDocPath());
                }

            } else {
                toastShort(StringsUtil.NO_CONNECTION);
            }
        }
    }

    /**
     * Same flow as circularDownload, but uses the homework base path column and the homework image
     * name for both the URL and the local file.
     */
    private void homeWorkDownload(View view, Object object) {
        HomeWorkPojo homeWorkPojo = (HomeWorkPojo) object;
        String preStudentHomeworkPath = db.getSingleColumn(DataBaseHandler.TABLE_STUDENT, DataBaseHandler.KEY_STUDENT_PRE_STUDENT_HOMEWORK_PATH, Preference.getPreference(activity, StringsUtil.PRE_USER_ID, ""));

        File file = new File(Environment.getExternalStorageDirectory() + StringsUtil.FOLDER_PATH + homeWorkPojo.getHomeworkImage());
        if (file.exists()) {
            CommonUtil.getFileExtension(homeWorkPojo.getHomeworkImage());
            redirectToBrowser(preStudentHomeworkPath + homeWorkPojo.getHomeworkImage());
        } else {
            if (ConnectionUtil.isNetworkConnection(activity)) {

                CommonUtil.checkFolder();
                ProgressBar pbDownload = view.findViewById(R.id.pbDownload);
                ImageView ivFileIcon = view.findViewById(R.id.ivFileIcon);

                String[] permission = new String[]{
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                };

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] strArray = CommonUtil.getDenyPermission(activity, permission);
                    if (strArray.length > 0) {
                        // DOWNLOAD_REQUEST_CODE matches the case in onRequestPermissionsResult.
                        // Nothing is queued, so after a grant the user has to tap again to download.
                        ActivityCompat.requestPermissions(activity, strArray, Constant.DOWNLOAD_REQUEST_CODE);
                    } else {
                        CommonUtil.checkFolder();
                        new HomeWorkDownlodeFile(pbDownload, ivFileIcon, homeWorkPojo).execute(preStudentHomeworkPath + homeWorkPojo.getHomeworkImage());
                    }
                } else {
                    CommonUtil.checkFolder();
                    new HomeWorkDownlodeFile(pbDownload, ivFileIcon, homeWorkPojo).execute(preStudentHomeworkPath + homeWorkPojo.getHomeworkImage());
                }

            } else {
                toastShort(StringsUtil.NO_CONNECTION);
            }
        }
    }

    /**
     * Downloads one circular file off the UI thread. The single String parameter is the full URL,
     * and the result is always null. Success or failure is carried in fileNotFound.
     */
    private class CircularDownlodeFile extends AsyncTask<String, String, String> {

        /**
         * Set by doInBackground on the worker thread and read in onPostExecute on the UI thread,
         * which AsyncTask runs after the background work finishes.
         */
        boolean fileNotFound = false;
        CircularPojo circularPojo;
        ProgressBar pbCircularDownload;
        ImageView ivCircularFileIcon;

        public CircularDownlodeFile(ProgressBar pbCircularDownload, ImageView ivCircularFileIcon, CircularPojo circularPojo) {
            this.pbCircularDownload = pbCircularDownload;
            this.ivCircularFileIcon = ivCircularFileIcon;
            this.circularPojo = circularPojo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbCircularDownload.setVisibility(View.VISIBLE);
            ivCircularFileIcon.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                File outputFile = resolveDownloadFile(circularPojo.getDocPath());
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // getContentLength returns -1 when the server sends no length. A sized buffer is
                // used only for a positive length, because BufferedInputStream rejects a size of
                // zero or less.
                int lengthOfFile = connection.getContentLength();

                InputStream input = lengthOfFile > 0
                        ? new BufferedInputStream(url.openStream(), lengthOfFile)
                        : new BufferedInputStream(url.openStream());

                OutputStream output = new FileOutputStream(outputFile);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percentage done so far. For example, 1024 bytes of 4096 gives 25. The
                    // product is computed as a long, because 30,000,000 bytes times 100 would
                    // exceed the int range.
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));

                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // Any exception lands here, including a name rejected by resolveDownloadFile and a
                // failed connection, and all of them are reported as "file not found".
                fileNotFound = true;
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (fileNotFound) {
                toastShort("file not found");
            } else {
                toastShort("download successfully");
            }
            pbCircularDownload.setVisibility(View.GONE);
            ivCircularFileIcon.setVisibility(View.VISIBLE);
            File file = new File(Environment.getExternalStorageDirectory() + StringsUtil.FOLDER_PATH + circularPojo.getDocPath());
            if (file.exists()) {
                String extension = CommonUtil.getFileExtension(circularPojo.getDocPath());
                ivCircularFileIcon.setImageResource(CommonUtil.getExtensionToIconWhite(extension));
            }

        }
    }

    /**
     * Homework counterpart of CircularDownlodeFile. It follows the same steps, naming the file by
     * the homework image and using the homework row's spinner and icon.
     */
    private class HomeWorkDownlodeFile extends AsyncTask<String, String, String> {

        boolean fileNotFound = false;
        HomeWorkPojo homeWorkPojo;
        ProgressBar pbDownload;
        ImageView ivFileIcon;

        public HomeWorkDownlodeFile(ProgressBar pbDownload, ImageView ivFileIcon, HomeWorkPojo homeWorkPojo) {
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
            try {
                File outputFile = resolveDownloadFile(homeWorkPojo.getHomeworkImage());
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                int lengthOfFile = connection.getContentLength();

                InputStream input = lengthOfFile > 0
                        ? new BufferedInputStream(url.openStream(), lengthOfFile)
                        : new BufferedInputStream(url.openStream());

                OutputStream output = new FileOutputStream(outputFile);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));

                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // Every failure, whether a bad name, network error or write error, sets the flag
                // that onPostExecute turns into the "file not found" toast.
                fileNotFound = true;
                Log.e("Error: ", e.getMessage());
            }


            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (fileNotFound) {
                toastShort("file not found");
            } else {
                toastShort("download successfully");
            }
            pbDownload.setVisibility(View.GONE);
            ivFileIcon.setVisibility(View.VISIBLE);
            File file = new File(Environment.getExternalStorageDirectory() + StringsUtil.FOLDER_PATH + homeWorkPojo.getHomeworkImage());
            if (file.exists()) {
                String extension = CommonUtil.getFileExtension(homeWorkPojo.getHomeworkImage());
                ivFileIcon.setImageResource(CommonUtil.getExtensionToIconWhite(extension));
            }

        }
    }


    /**
     * Keeps downloads inside the app folder. Canonical paths resolve "." and ".." segments and
     * symbolic links, so a name such as "../x.pdf" resolves to the folder's parent, fails the
     * prefix test and throws. The separator is added to the base so that a sibling folder whose
     * name starts with the same text does not pass.
     */
    private static File resolveDownloadFile(String name) throws IOException {
        File base = new File(Environment.getExternalStorageDirectory() + StringsUtil.FOLDER_PATH);
        File target = new File(Environment.getExternalStorageDirectory() + StringsUtil.FOLDER_PATH + name);
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    /**
     * Does nothing if the permission is already granted. Otherwise it requests it with one of two
     * codes, depending on whether the system says a rationale should be shown, so the result
     * handler can tell the two cases apart.
     */
    private void permissionDialog(String type) {
        if (ContextCompat.checkSelfPermission(activity, type) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, type)) {
                ActivityCompat.requestPermissions(activity, new String[]{type}, StringsUtil.PERMISSION_SHOW_DIALOG);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{type}, StringsUtil.PERMISSION_NEVER_SHOW_DIALOG);
            }
        }
    }


    /**
     * Only DOWNLOAD_REQUEST_CODE is handled, and other codes fall through. When checkGrantResults
     * is true and checkPermissionRationale is false for the returned permissions, an alert about
     * the app's permission settings is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case Constant.DOWNLOAD_REQUEST_CODE: {
                if (CommonUtil.checkGrantResults(grantResults)) {
                    if (!CommonUtil.checkPermissionRationale(activity, permissions)) {
                        CommonUtil.showAppPermissionsSettingAlert(activity, permissions);
                    }
                }
            }
            break;
        }
    }

    /**
     * Hands the URL to whichever installed app handles a view intent for it.
     */
    private void redirectToBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }


    /**
     * Opens a local file through a content URI from FileProvider under the ".fileprovider"
     * authority. The MIME type comes from the extension: pdf, doc/docx, and jpeg/jpg/png, which
     * all get image/jpeg. Any other extension gets a wildcard type.
     */
    private void openFile(File url, String ext) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri fileUri = FileProvider.getUriForFile(activity, ".fileprovider", url);

        switch (ext) {

            case "pdf":
                intent.setDataAndType(fileUri, "application/pdf");
                break;
            case "doc":
            case "docx":
                intent.setDataAndType(fileUri, "application/msword");
                break;
            case "jpeg":
            case "jpg":
            case "png":
                intent.setDataAndType(fileUri, "image/jpeg");
                break;
            default:
                intent.setDataAndType(fileUri, "*/*");
        }
        // The read grant lets the receiving app open the content URI. NO_HISTORY keeps the viewer
        // out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Intent j = Intent.createChooser(intent, "Open File");

        // The chooser is started inside a try, so a device with no matching app shows a toast
        // instead of crashing.
        try {
            startActivity(j);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No Applications can perform this action.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
