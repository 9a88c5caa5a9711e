/*
 * Loads the student's circulars through Retrofit using the connection string and student id stored
 * in preferences, and binds them to a RecyclerView through CircularRvAdapter. Row taps come back
 * through the RecyclerViewItemDownload callback and index circularPojoArrayList, the same list the
 * adapter was built with. A tap builds a local path under external storage. Depending on that
 * path, it either opens a remote URL built from the student's note base path, or checks network
 * and storage permissions and starts a DownlodeFile task that writes the file and updates that
 * row's icon. onCreate must bind widgets and read preferences before apiCall runs.
 */
package com.fenrarel.circular;

import android.Manifest;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel._interface.RecyclerViewItemDownload;
import com.fenrarel.base.BaseActivity;
import com.fenrarel.circular.adapter.CircularRvAdapter;
import com.fenrarel.circular.pojo.CircularPojo;
import com.fenrarel.database.DataBaseHandler;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.ConnectionUtil;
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
 * Lists the student's circulars. Tapping a row opens the document's URL in a browser if a local
 * copy exists. Otherwise it downloads the file into FOLDER_PATH.
 */
public class Circular extends BaseActivity implements RecyclerViewItemDownload {

    /**
     * Set to this in widgetBind and used wherever a Context or Activity is needed: the database
     * handler, preferences, the layout manager and permission calls.
     */
    Activity activity;
    /*Views*/

    Toolbar toolbar;
    ActionBar actionBar;
    RecyclerView rvCircular;
    RelativeLayout rlProgressbar;
    /*Pojo*/

    ArrayList<CircularPojo> circularPojoArrayList = new ArrayList<>();
    /*Class Objects*/
    DataBaseHandler db;
    /**
     * This and studentId are read from preferences in widgetBind with an empty default, and sent
     * as the arguments of getCircular.
     */
    String connectionString;
    String studentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circular);

        // widgetBind must run first, because apiCall needs rlProgressbar, connectionString and
        // studentId. setAppBar needs the content view set above.
        widgetBind();
        setAppBar();
        apiCall();
    }

    /**
     * Downloads one circular off the main thread while the row's file icon is swapped for its
     * progress bar. The views and the pojo are captured at construction, so the task updates the
     * row that was tapped.
     */
    private class DownlodeFile extends AsyncTask<String, String, String> {
        ProgressBar pbCircularDownload;
        ImageView ivCircularFileIcon;
        CircularPojo circularPojo;
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask runs these in order, so
         * the UI step sees the outcome of the transfer.
         */
        boolean fileNotFound = false;

        public DownlodeFile(ProgressBar pbCircularDownload, ImageView ivCircularFileIcon, CircularPojo circularPojo) {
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
        protected String doInBackground(String... url) {
            int count;
            File target = null;
            try {
                // Only url[0] is used, and the caller passes noteBasePath + docPath.
                URL url1 = new URL(url[0]);
                URLConnection connection = url1.openConnection();
                connection.connect();
// this will be useful to display download percentage
// might be -1: server did not report the length
                int lengthOfFile = connection.getContentLength();

// download the file
                InputStream input = lengthOfFile > 0
                        ? new BufferedInputStream(url1.openStream(), lengthOfFile)
                        : new BufferedInputStream(url1.openStream());
// Output stream
                target = getDocFile(circularPojo.getDocPath());
                // getDocFile runs before the output is opened, so a docPath that resolves outside
                // the folder throws before any file is created and lands in the catch below.
                OutputStream output = new FileOutputStream(target);

                // Copies in 1024-byte chunks. read returns -1 only at end of stream, and each pass
                // writes exactly count bytes, so a short read is never padded.
                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
// publishing the progress....
                    if (lengthOfFile > 0) {
                        // total is a long, so total * 100 cannot overflow int range on large
                        // files. Example: 300,000 of 1,200,000 bytes gives 30,000,000 / 1,200,000
                        // = 25. The step is skipped when the length is unknown, which also avoids
                        // dividing by zero.
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    }

// writing data to file
                    output.write(data, 0, count);
                }

// flushing output
                output.flush();

// closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure sets this flag, whether a bad URL, a network error or the path
                // check. The user then sees "file not found". A partly written file is removed, so
                // the next tap downloads it again instead of opening it.
                fileNotFound = true;
                if (target != null) {
                    target.delete();
                }
                Log.e("Error: ", e.getMessage());
            }
            // The returned string is not used; onPostExecute reads fileNotFound instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (fileNotFound) {
                shortToast("file not found");
            } else {
                shortToast("download successfully");
            }
            pbCircularDownload.setVisibility(View.GONE);
            ivCircularFileIcon.setVisibility(View.VISIBLE);

            // This checks the same path getDocFile builds. After a failure the partial file has
            // been deleted, so the row keeps its old icon. On success the icon becomes the white
            // one matching the file's extension.
            File file = new File(Environment.getExternalStorageDirectory() + StringsUtil.FOLDER_PATH + circularPojo.getDocPath());
            if (file.exists()) {

                String fileExtension = CommonUtil.getFileExtension(circularPojo.getDocPath());
                ivCircularFileIcon.setImageResource(CommonUtil.getExtensionToIconWhite(fileExtension));
            }
        }
    }

    /**
     * Builds the local path as external storage + FOLDER_PATH + docPath, and rejects it if its
     * canonical form leaves the folder. Example: a docPath resolving to base/notes/a.pdf passes,
     * while one whose "../" resolves into base's parent throws. The separator is appended so a
     * sibling folder whose name starts with the base folder's name does not match.
     */
    private File getDocFile(String docPath) throws IOException {
        File baseDir = new File(Environment.getExternalStorageDirectory() + StringsUtil.FOLDER_PATH);
        File file = new File(Environment.getExternalStorageDirectory() + StringsUtil.FOLDER_PATH + docPath);
        String basePath = baseDir.getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("Invalid document path: " + docPath);
        }
        return file;
    }

    private void apiCall() {
        // Shows the progress layout, then enqueues the request. On Android, Retrofit delivers both
        // callbacks on the main thread, so they can touch views directly.
        relShow(rlProgressbar);
        Call<List<CircularPojo>> call = RetrofitClient.getRetrofitClient().getCircular(connectionString, studentId);
        call.enqueue(new Callback<List<CircularPojo>>() {
            @Override
            public void onResponse(Call<List<CircularPojo>> call, Response<List<CircularPojo>> response) {

                if (response.isSuccessful()) {
                    relHide(rlProgressbar);
                    circularPojoArrayList.clear();
                    // The old list is cleared and then replaced by the response list, so rvBind
                    // and llDownloadClick both use the new one. The cast requires the converter to
                    // have produced an ArrayList.
                    circularPojoArrayList = (ArrayList<CircularPojo>) response.body();
                    // A null or empty body shows the NULL message and sets no new adapter.
                    if (circularPojoArrayList != null && circularPojoArrayList.size() > 0) {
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
            public void onFailure(Call<List<CircularPojo>> call, Throwable t) {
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

    /**
     * Each successful load sets a new LinearLayoutManager and adapter, and the adapter gets this
     * activity as its download callback.
     */
    private void rvBind() {
        rvCircular.setLayoutManager(new LinearLayoutManager(activity));
        CircularRvAdapter adapter = new CircularRvAdapter(activity, circularPojoArrayList, this);
        rvCircular.setAdapter(adapter);
    }

    @Override
    protected void widgetBind() {
        // Assigned first because the database handler and preference reads below use it.
        activity = Circular.this;
        db = new DataBaseHandler(activity);
        rvCircular = findViewById(R.id.rvCircular);
        rlProgressbar = findViewById(R.id.rlProgressbar);

        connectionString = Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING, "");
        studentId = Preference.getPreference(activity, StringsUtil.PRE_STUDENT_ID, "");
    }

    @Override
    protected void setAppBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar set just above, so it is not null here.
        actionBar.setTitle(StringsUtil.CIRCULAR);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity rather than starting a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The adapter calls this with the tapped row's view and its position.
     */
    @Override
    public void llDownloadClick(View v, int position) {
        CircularPojo circularPojo = circularPojoArrayList.get(position);

        // The note base path is read from the student table row selected by the stored user id,
        // and it prefixes docPath to form the remote URL.
        String noteBasePath = db.getSingleColumn(DataBaseHandler.TABLE_STUDENT, DataBaseHandler.KEY_STUDENT_PRE_STUDENT_NOTE_PATH,
                Preference.getPreference(activity, StringsUtil.PRE_USER_ID, ""));
        Log.d("noteBasePath", noteBasePath);
        File file = new File(Environment.getExternalStorageDirectory() + StringsUtil.FOLDER_PATH + circularPojo.getDocPath());

        if (file.exists()) {

            String fileExtension = CommonUtil.getFileExtension(circularPojo.getDocPath());

            // This is the same URL the download uses, noteBasePath + docPath, not the local file.
            redirectToBrowser(noteBasePath + circularPojo.getDocPath());

        } else {
            // Without a network connection nothing is downloaded; only a toast is shown.
            if (ConnectionUtil.isNetworkConnection(activity)) {
                CommonUtil.checkFolder();
                // These are looked up inside the tapped row, so the task toggles that row's
                // progress bar and icon.
                ProgressBar pbCircularDownload = v.findViewById(R.id.pbCircularDownload);
                ImageView ivCircularFileIcon = v.findViewById(R.id.ivCircularFileIcon);


                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

                // Runtime permission checks apply from API 23. On older versions the manifest
                // grant is enough and the download starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // A non-empty result means a listed storage permission still has to be
                    // requested, and that array is what gets requested.
                    String[] array = CommonUtil.getDenyPermission(activity, permissions);

                    if (array.length > 0) {
                        // DOWNLOAD_REQUEST_CODE is handled in onRequestPermissionsResult. A grant
                        // does not start the download, so the row must be tapped again.
                        ActivityCompat.requestPermissions(activity, array, Constant.DOWNLOAD_REQUEST_CODE);
                    } else {
                        CommonUtil.checkFolder();
                        new DownlodeFile(pbCircularDownload, ivCircularFileIcon, circularPojo).execute(noteBasePath + circularPojo.getDocPath());

                    }
                } else {
                    CommonUtil.checkFolder();
                    new DownlodeFile(pbCircularDownload, ivCircularFileIcon, circularPojo).execute(noteBasePath + circularPojo.getDocPath());

                }


            } else {
                shortToast(StringsUtil.NO_CONNECTION);
            }
        }

    }

    /**
     * Requests one permission only when it is not granted. It uses PERMISSION_SHOW_DIALOG when the
     * system says a rationale should be shown, and PERMISSION_NEVER_SHOW_DIALOG otherwise.
     */
    private void permissionDialog(String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, StringsUtil.PERMISSION_SHOW_DIALOG);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, StringsUtil.PERMISSION_NEVER_SHOW_DIALOG);
            }
        }

    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it. Uri.parse does not check that the
     * URL is well formed.
     */
    private void redirectToBrowser(String url){

        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        startActivity(browserIntent);

    }

    private void openFile(File file, String extension) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a provider declared in the manifest, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), ".fileprovider", file);
        switch (extension) {
            case "pdf":
                intent.setDataAndType(uri, "application/pdf");
                break;
            case "doc":
            case "docx":
                intent.setDataAndType(uri, "application/msword");
                break;
            case "jpg":
            case "jpeg":
                intent.setDataAndType(uri, "image/jpeg");
                break;
            case "png":
                intent.setDataAndType(uri, "image/png");
                break;
            default:
                intent.setDataAndType(uri, "*/*");
        }

        // The read grant lets the chosen app open the content URI. NO_HISTORY keeps the viewer off
        // the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        // Wrapped in a chooser so the user picks the app each time. If no app can handle the
        // intent, a toast is shown.
        Intent j = Intent.createChooser(intent, "Open File");
        try {
            startActivity(j);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No Applications can perform this action.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the download request code is handled here, and only by showing the settings alert
        // when checkGrantResults is true and checkPermissionRationale is false. Every other
        // outcome does nothing.
        if (requestCode == Constant.DOWNLOAD_REQUEST_CODE) {
            if (CommonUtil.checkGrantResults(grantResults) && !CommonUtil.checkPermissionRationale(activity, permissions)) {
                CommonUtil.showAppPermissionsSettingAlert(activity, permissions);
            }
        }
    }
}
