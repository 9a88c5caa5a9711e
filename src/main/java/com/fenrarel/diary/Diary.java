/*
 * Lists the logged-in student's diary entries and lets the user open or download each entry's
 * attached file. On start the activity reads its IDs from preferences, fetches the entries through
 * Retrofit and binds them to a RecyclerView whose adapter calls back into llDownloadClick for a
 * tapped row. A tapped file is opened at once if it already sits in the local folder; otherwise it
 * is downloaded by an AsyncTask into that folder, after a storage permission check on Android M
 * and above. The list field, the preference IDs and the getLocalFile path check are shared by the
 * click, download and open steps.
 */
package com.fenrarel.diary;

import android.Manifest;
import android.app.Activity;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel._interface.RecyclerViewItemDownload;
import com.fenrarel.base.BaseActivity;
import com.fenrarel.database.DataBaseHandler;
import com.fenrarel.diary.adapter.DiaryAdapter;
import com.fenrarel.diary.pojo.DiaryPojo;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.ConnectionUtil;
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
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's RecyclerViewItemDownload listener, so row taps on a file arrive in
 * llDownloadClick with the row position.
 */
public class Diary extends BaseActivity implements RecyclerViewItemDownload {
    Activity activity;
    DataBaseHandler db;
    RecyclerView rvDiary;
    /**
     * Filled from preferences in widgetBind, each falling back to an empty string, and sent as the
     * getDiary request parameters.
     */
    String studentId, yearId,connectionString,schoolId;
    ActionBar actionBar;
    Toolbar toolbar;
    RelativeLayout rlProgressbar;

    /**
     * Backs the adapter; positions passed to llDownloadClick index into it, so it must be the same
     * list the adapter was built with.
     */
    ArrayList<DiaryPojo> diaryPojoArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);


        // widgetBind must run before apiCall, which reads the preference IDs and the progress
        // layout that widgetBind fills in.
        widgetBind();
        setAppBar();
        apiCall();
    }

    //apiCall
    private void apiCall() {
        // Every answer and failure hides the spinner.
        relShow(rlProgressbar);
        // Enqueues the request asynchronously; the list is replaced and the RecyclerView bound
        // only from inside the callback.
        RetrofitClient.getRetrofitClient().getDiary(studentId, connectionString,schoolId, yearId).enqueue(new Callback<List<DiaryPojo>>() {
            @Override
            public void onResponse(Call<List<DiaryPojo>> call, Response<List<DiaryPojo>> response) {
                if (response.isSuccessful()) {
                    relHide(rlProgressbar);
                    diaryPojoArrayList.clear();
                    diaryPojoArrayList = (ArrayList<DiaryPojo>) response.body();
                    // A missing or empty body leaves the RecyclerView without a new adapter and
                    // only shows a toast.
                    if (diaryPojoArrayList != null && diaryPojoArrayList.size() > 0) {
                        rvBind();
                    } else {
                        shortToast(StringsUtil.NULL);
                    }
                } else if (response.errorBody() != null) {
                    relHide(rlProgressbar);
                    shortToast(StringsUtil.ERROR);
                }

            }

            @Override
            public void onFailure(Call<List<DiaryPojo>> call, Throwable t) {
                // An unknown host is reported as no connection; any other failure gets the generic
                // message.
                if (CommonUtil.isUnknownHostException(t)) {
                    shortToast(StringsUtil.NO_CONNECTION);
                } else {
                    shortToast(StringsUtil.SOMETHING_IS_WRONG);
                }
                relHide(rlProgressbar);
            }
        });
    }

    private void rvBind() {
        // Each successful load sets a new layout manager and a new adapter over the freshly
        // received list, passing this activity as the click listener.
        rvDiary.setLayoutManager(new LinearLayoutManager(activity));
        DiaryAdapter diaryAdapter = new DiaryAdapter(activity, diaryPojoArrayList, this);
        rvDiary.setAdapter(diaryAdapter);

    }


    @Override
    protected void widgetBind() {
        activity = this;
        db = new DataBaseHandler(activity);
        rvDiary = findViewById(R.id.rvDiary);
        rlProgressbar = findViewById(R.id.rlProgressbar);
        connectionString=Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING,"");
        studentId = Preference.getPreference(activity, StringsUtil.PRE_STUDENT_ID, "");
        yearId = Preference.getPreference(activity, StringsUtil.PRE_YEAR_ID, "");
        schoolId = Preference.getPreference(activity, StringsUtil.PRE_SCHOOL_ID, "");
        diaryPojoArrayList = new ArrayList<>();

    }

    @Override
    protected void setAppBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle(StringsUtil.DIARY);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //toolbar actionBar back button click
        if (item.getItemId() == android.R.id.home) {
            // The home arrow closes this screen; the call still falls through to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void llDownloadClick(View view, int position) {
        DiaryPojo diaryPojo = diaryPojoArrayList.get(position);
        // The student table column, looked up by the stored user ID, gives the base location that
        // the file name is appended to when building the download URL.
        String filePath = db.getSingleColumn(DataBaseHandler.TABLE_STUDENT, DataBaseHandler.KEY_STUDENT_PRE_STUDENT_HOMEWORK_PATH, Preference.getPreference(activity, StringsUtil.PRE_USER_ID, ""));
        // Resolves the entry's file name inside the local folder; null means a missing name or a
        // name that leaves the folder, and nothing is opened or downloaded.
        File file = getLocalFile(diaryPojo.getImage());
        if (file == null) {
            shortToast("file not found");
            return;
        }
        // An already downloaded file is opened straight away, so a second tap after a successful
        // download opens rather than fetches.
        if (file.exists()) {
            String extension = CommonUtil.getFileExtension(diaryPojo.getImage());
            openFile(file, extension);
        } else {
            if (ConnectionUtil.isNetworkConnection(activity)) {
                CommonUtil.checkFolder();

                // These views are looked up inside the tapped row, so the spinner and icon change
                // only in that row while its file downloads.
                ProgressBar pbDownload = view.findViewById(R.id.pbDownload);
                ImageView ivFileIcon = view.findViewById(R.id.ivFileIcon);

                // Below Android M storage permission is granted at install time, so the download
                // starts without a runtime check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The download starts only when this helper returns false; otherwise a
                    // permission request is made and nothing is fetched, so the user must tap
                    // again after granting.
                    if (!(CommonUtil.checkShowRequestPermissionDialog(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        CommonUtil.checkFolder();
                        // The URL is the base path plus the file name with no separator added, so
                        // the base path must already end where the name begins.
                        new DownlodeFile(pbDownload, ivFileIcon, diaryPojo).execute(filePath + diaryPojo.getImage());
                    } else {
                        permissionDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    CommonUtil.checkFolder();
                    new DownlodeFile(pbDownload, ivFileIcon, diaryPojo).execute(filePath + diaryPojo.getImage());
                }


            } else {
                shortToast(StringsUtil.NO_CONNECTION);
            }
        }


    }

    /**
     * Appends the name directly to the folder path and keeps it only if its canonical form stays
     * under that folder; a name like "../other.pdf" resolves outside it, fails the startsWith test
     * and returns null, as does any IOException.
     */
    private File getLocalFile(String name) {
        if (name == null) {
            return null;
        }
        try {
            String basePath = new File(Environment.getExternalStorageDirectory() + StringsUtil.FOLDER_PATH).getCanonicalPath();
            File file = new File(Environment.getExternalStorageDirectory() + StringsUtil.FOLDER_PATH + name);
            if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * PERMISSION_SHOW_DIALOG is used when a rationale is due and PERMISSION_NEVER_SHOW_DIALOG
     * otherwise. Only a denial under the latter leads to the settings dialog below.
     */
    private void permissionDialog(String permissions) {
        // Does nothing when the permission is already granted; the request code records whether a
        // rationale was due so the result handler can tell the two cases apart.
        if (ContextCompat.checkSelfPermission(activity, permissions) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions)) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{permissions}, StringsUtil.PERMISSION_SHOW_DIALOG);
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{permissions}, StringsUtil.PERMISSION_NEVER_SHOW_DIALOG);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // an interrupted request delivers no results
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is read, since permissionDialog always requests a single
        // permission.
        int grantResult = grantResults[0];
        switch (grantResult) {
            case PackageManager.PERMISSION_DENIED: {
                // A denial under PERMISSION_SHOW_DIALOG ends here with no dialog.
                if (requestCode == StringsUtil.PERMISSION_NEVER_SHOW_DIALOG) {
                    //Dialog
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setTitle("Need Permissions");
                    dialog.setMessage("This app needs " + CommonUtil.getPermissionName(permissions[0]) + " permissions.");
                    dialog.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Opens this app's own settings page, since a denial under
                            // PERMISSION_NEVER_SHOW_DIALOG may not be asked again in-app.
                            i.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            startActivity(i);
                            Toast.makeText(activity, "Go to App Permissions to Grant  " + CommonUtil.getPermissionName(permissions[0]) + " permissions", Toast.LENGTH_LONG).show();
                        }
                    });
                    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                        }
                    });
                    dialog.show();
                }
                break;
            }
            case PackageManager.PERMISSION_GRANTED: {
                if (permissions[0].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                }

                break;
            }

            default:
                break;
        }
    }

    //fileDownload
    private class DownlodeFile extends AsyncTask<String, String, String> {

        /**
         * Views of the tapped row and the entry whose file is being fetched, captured at
         * construction because the task outlives the click.
         */
        ProgressBar pbDownload;
        ImageView ivFileIcon;
        DiaryPojo diaryPojo;

        /**
         * Set on the background thread in doInBackground and read in onPostExecute, which
         * AsyncTask runs after the background work completes.
         */
        boolean fileNotFound = false;

        public DownlodeFile(ProgressBar pbDownload, ImageView ivFileIcon, DiaryPojo diaryPojo) {
            this.pbDownload = pbDownload;
            this.ivFileIcon = ivFileIcon;
            this.diaryPojo = diaryPojo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner replaces the file icon for the duration of the download; onPostExecute
            // swaps them back.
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
                // The target goes through the same folder check as the click path, so a rejected
                // name turns into an IOException and the failure branch.
                target = getLocalFile(diaryPojo.getImage());
                if (target == null) {
                    throw new IOException("Invalid file name: " + diaryPojo.getImage());
                }
                // The content length doubles as the buffer size and the progress divisor; it is -1
                // when the server does not report it.
                InputStream input = lengthOfFile > 0
                        ? new BufferedInputStream(url.openStream(), lengthOfFile)
                        : new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(target);
                // Data is copied in 1024-byte chunks regardless of the buffer size chosen for the
                // input stream.
                byte data[] = new byte[1024];

                long total = 0;

                // Each chunk adds to the running total; the progress value is total * 100 /
                // length, so 512 bytes read of 2048 gives "25".
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                // Any exception lands here, including a bad URL, a rejected name or a write error,
                // and is reported as "file not found". A partly written file is removed, so the next
                // tap downloads it again.
                fileNotFound = true;
                if (target != null) {
                    target.delete();
                }
                Log.e("Error: ", e.getMessage());
            }

            // Always returns null; success or failure is carried only by fileNotFound.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            if (fileNotFound) {
                shortToast("file not found");
            } else {
                shortToast("download successfully");
            }

            pbDownload.setVisibility(View.GONE);
            ivFileIcon.setVisibility(View.VISIBLE);

            // The icon changes only when the file now exists; after a failure the partial file was
            // deleted, so the row keeps its earlier icon.
            File file = getLocalFile(diaryPojo.getImage());
            if (file != null && file.exists()) {
                String extension = CommonUtil.getFileExtension(diaryPojo.getImage());
                ivFileIcon.setImageResource(CommonUtil.getExtensionToIconSecondary(extension));
            }
        }
    }

    /**
     * Builds a content URI for the file through FileProvider and offers it to viewer apps chosen
     * by MIME type.
     */
    private void openFile(File path, String extension) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(activity, ".fileprovider", path);

        // The extension is first mapped to an index and then the index to a MIME type; jpeg and
        // jpg both end up as image/jpeg.
        int i = -1;
        switch (extension) {
            case "pdf":
                i = 0;
                break;
            case "doc":
                i = 1;
                break;
            case "docx":
                i = 2;
                break;
            case "jpeg":
                i = 3;
                break;
            case "jpg":
                i = 4;
                break;
            case "png":
                i = 5;
                break;
        }

        switch (i) {
            case 0:
                myIntent.setDataAndType(uri, "application/pdf");
                break;
            case 1:
                myIntent.setDataAndType(uri, "application/msword");
                break;
            case 2:
                myIntent.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                break;
            case 3:
                myIntent.setDataAndType(uri, "image/jpeg");
                break;
            case 4:
                myIntent.setDataAndType(uri, "image/jpeg");
                break;
            case 5:
                myIntent.setDataAndType(uri, "image/png");
                break;
            default:
                myIntent.setDataAndType(uri, "*/*");
                break;
        }
        // Setting rather than adding this flag replaces any earlier flags, so the read grant must
        // be added after it.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The viewer reads the file through the provider's content URI.
        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A chooser is always shown, even when only one app can handle the type.
        Intent intent = Intent.createChooser(myIntent, "Open File");

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No Applications can perform this action.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }
}
