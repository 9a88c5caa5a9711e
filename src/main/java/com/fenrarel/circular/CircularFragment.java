/*
 * Lists the student's circulars fetched from a server and lets the user open or download each
 * one's attached document. onCreateView binds the views and reads the connection string and
 * student id from preferences, then apiCall requests the list asynchronously and, on a non-empty
 * result, rvBind hands it to CircularRvAdapter with this fragment as the click listener. A tap on
 * an item's download area reaches llDownloadClick, which opens the local copy in the
 * external-storage folder if it exists, or else starts a DownlodeFile task that streams the
 * document into that same path. Storage permission requests and their results go through
 * permissionDialog and onRequestPermissionsResult.
 */
package com.fenrarel.circular;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.fenrarel.circular.adapter.CircularRvAdapter;
import com.fenrarel.circular.pojo.CircularPojo;
import com.fenrarel.database.DataBaseHandler;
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

public class CircularFragment extends BaseFragment implements RecyclerViewItemDownload {
    Activity activity;
    RecyclerView rvCircular;
    /**
     * Both are read once in viewBind and sent unchanged by apiCall; an unset preference yields the
     * empty default.
     */
    String connectionString, studentId;
    /**
     * apiCall replaces this with the response body, and rvBind passes that same list to the
     * adapter, so llDownloadClick can index it with the adapter position.
     */
    ArrayList<CircularPojo> circularPojoArrayList = new ArrayList<>();
    DataBaseHandler db;
    RelativeLayout rlProgressbar;


    public CircularFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewCircular = inflater.inflate(R.layout.fragment_circular, container, false);
        viewBind(viewCircular);
        // viewBind must run first, because apiCall uses connectionString, studentId and
        // rlProgressbar, which it fills.
        apiCall();
        return viewCircular;
    }

    private void apiCall() {
        // The overlay stays up until one of the callbacks hides it; the request itself runs off
        // the main thread.
        showProgressbar(rlProgressbar);
        RetrofitClient.getRetrofitClient().getCircular(connectionString, studentId).enqueue(new Callback<List<CircularPojo>>() {
            @Override
            public void onResponse(Call<List<CircularPojo>> call, Response<List<CircularPojo>> response) {

                // On HTTP success the overlay is hidden before the body is examined, so both the
                // bound list and the empty message appear without it.
                if (response.isSuccessful()) {
                    hideProgressbar(rlProgressbar);
                    circularPojoArrayList.clear();
                    // The body is cast to ArrayList and may be null; the next check handles null
                    // and empty bodies alike by showing StringsUtil.NULL instead of binding.
                    circularPojoArrayList = (ArrayList<CircularPojo>) response.body();

                    if (circularPojoArrayList != null && circularPojoArrayList.size() > 0) {
                        rvBind();
                    } else {
                        toastShort(StringsUtil.NULL);
                    }
                } else {
                    if (response.errorBody() != null) {
                        hideProgressbar(rlProgressbar);
                        toastShort(StringsUtil.ERROR);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<CircularPojo>> call, Throwable t) {
                // Failures that never reached the server are split into an unknown host, treated
                // as no connection, and everything else.
                if (CommonUtil.isUnknownHostException(t)) {
                    toastShort(StringsUtil.NO_CONNECTION);
                } else {
                    toastShort(StringsUtil.SOMETHING_IS_WRONG);
                }
                hideProgressbar(rlProgressbar);
            }
        });

    }

    /**
     * Each call builds a new layout manager and adapter, so every successful response rebinds the
     * whole list.
     */
    private void rvBind() {
        rvCircular.setLayoutManager(new LinearLayoutManager(activity));
        CircularRvAdapter circularRvAdapter = new CircularRvAdapter(activity, circularPojoArrayList, this);
        rvCircular.setAdapter(circularRvAdapter);
    }

    @Override
    protected void viewBind(View view) {
        this.activity = getActivity();
        db = new DataBaseHandler(activity);
        rvCircular = view.findViewById(R.id.rvCircular);
        rlProgressbar = view.findViewById(R.id.rlProgressbar);
        connectionString = Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING, "");
        studentId = Preference.getPreference(activity, StringsUtil.PRE_STUDENT_ID, "");
    }

    @Override
    public void llDownloadClick(View view, int pos) {
        CircularPojo circularPojo = circularPojoArrayList.get(pos);

        // The base URL is the note path column of the student row keyed by the stored user id; the
        // document URL is this base followed directly by the document path.
        String url = db.getSingleColumn(DataBaseHandler.TABLE_STUDENT,
                DataBaseHandler.KEY_STUDENT_PRE_STUDENT_NOTE_PATH, Preference.getPreference(activity, StringsUtil.PRE_USER_ID, ""));
        // The same path the adapter checks when choosing the row icon, so a file present here is
        // opened instead of downloaded again.
        File file = new File(Environment.getExternalStorageDirectory()
                + StringsUtil.FOLDER_PATH + circularPojo.getDocPath());

        if (file.exists()) {
            String ext = CommonUtil.getFileExtension(circularPojo.getDocPath());
            openFile(file, ext);
        } else {
            if (ConnectionUtil.isNetworkConnection(activity)) {

                CommonUtil.checkFolder();
                ProgressBar pbCircularDownload = view.findViewById(R.id.pbCircularDownload);
                ImageView ivCircularFileIcon = view.findViewById(R.id.ivCircularFileIcon);
                // Runtime permissions start at Android M, so older versions download at once. On M
                // and later, when CommonUtil.checkShowRequestPermissionDialog returns true, the
                // permission request replaces the download and the user has to tap again
                // afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (CommonUtil.checkShowRequestPermissionDialog(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        permissionDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        CommonUtil.checkFolder();
                        new DownlodeFile(pbCircularDownload, ivCircularFileIcon, circularPojo).execute(url + circularPojo.getDocPath());
                    }
                } else {
                    CommonUtil.checkFolder();
                    new DownlodeFile(pbCircularDownload, ivCircularFileIcon, circularPojo).execute(url + circularPojo.getDocPath());
                }
            } else {
                toastShort(StringsUtil.NO_CONNECTION);
            }
        }
    }

    /**
     * Downloads one document for one row. onPreExecute swaps the row icon for the spinner on the
     * UI thread, doInBackground writes the file, and onPostExecute, which AsyncTask runs after it,
     * reads fileNotFound to pick the toast and restores the icon.
     */
    private class DownlodeFile extends AsyncTask<String, String, String> {
        boolean fileNotFound = false;
        ProgressBar pbCircularDownload;
        ImageView ivCircularFileIcon;
        CircularPojo circularPojo;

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
        protected String doInBackground(String... f_url) {
            int count = 0;
            File target = null;
            try {
                URL url = new URL(f_url[0]);
                // This connection only supplies the content length; the bytes are read through a
                // separate stream opened by url.openStream().
                URLConnection connection = url.openConnection();
                connection.connect();

                int lengthOfFile = connection.getContentLength();


                // The read buffer is sized to the reported content length, which is -1 when the
                // server does not send it.
                InputStream input = lengthOfFile > 0
                        ? new BufferedInputStream(url.openStream(), lengthOfFile)
                        : new BufferedInputStream(url.openStream());

                // The path is resolved and checked before any byte is written; if localDocFile
                // throws, target stays null and the catch block deletes nothing.
                target = localDocFile(circularPojo.getDocPath());
                OutputStream output = new FileOutputStream(target);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;

                    // Example: a reported length of 4096 bytes after one full 1024-byte read gives
                    // 1024 * 100 / 4096 = 25 percent.
                    int progressPercent = (int) (total * 100 / lengthOfFile);
                    publishProgress("" + progressPercent);
                    output.write(data, 0, count);
                }

                output.flush();

                output.close();
                input.close();
            } catch (Exception e) {
                // Any failure, whether it is a bad URL, a network error or a path rejected by
                // localDocFile, is reported as "file not found" in onPostExecute. A partly written
                // file is removed, so the next tap downloads it again instead of opening it.
                fileNotFound = true;
                if (target != null) {
                    target.delete();
                }
                Log.e("Error: ", e.getMessage());
            }

            // The result is always null; success or failure reaches onPostExecute only through
            // fileNotFound.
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
            // Runs for both outcomes so the row returns from the spinner to its icon; the icon
            // image itself is chosen by the adapter on the next bind.
            pbCircularDownload.setVisibility(View.GONE);
            ivCircularFileIcon.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Keeps a document path from the server inside the download folder. Both paths are made
     * canonical, which resolves ".." segments, and the target must start with the folder path plus
     * a separator: a path climbing above the folder, the folder itself, or a sibling folder whose
     * name only shares a prefix all throw IOException.
     */
    private File localDocFile(String docPath) throws IOException {
        File base = new File(Environment.getExternalStorageDirectory()
                + StringsUtil.FOLDER_PATH).getCanonicalFile();
        File target = new File(Environment.getExternalStorageDirectory()
                + StringsUtil.FOLDER_PATH + docPath).getCanonicalFile();
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid document path: " + docPath);
        }
        return target;
    }

    private void openFile(File file, String ext) {

        Intent openFile = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(activity, ".fileprovider", file);

        switch (ext) {
            case "pdf":
                openFile.setDataAndType(uri, "application/pdf");

                break;
            case "doc":
                openFile.setDataAndType(uri, "application/msword");

                break;
            case "docx":
                openFile.setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                break;
            case "jpeg":
                openFile.setDataAndType(uri, "image/jpeg");

                break;
            case "jpg":
                openFile.setDataAndType(uri, "image/jpeg");

                break;
            case "png":
                openFile.setDataAndType(uri, "image/png");

                break;
            default:
                openFile.setDataAndType(uri, "*/*");
                break;
        }
        // setFlags replaces all flags, so it has to come before addFlags or the read grant would
        // be lost.
        openFile.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The viewer reads the file through the provider's content URI.
        openFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent intentOpenFile = Intent.createChooser(openFile, "Open File");


        try {
            // When no app can handle the type, ActivityNotFoundException is caught and a toast
            // shown instead of letting the fragment crash.
            startActivity(intentOpenFile);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No Applications can perform this action.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * Requests the permission only when it is not yet granted. The request code records whether a
     * rationale would be shown, which onRequestPermissionsResult uses to decide what follows a
     * denial.
     */
    private void permissionDialog(String permission) {
        if (ContextCompat.checkSelfPermission(activity,
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    permission)) {
                requestPermissions(new String[]{permission},
                        StringsUtil.PERMISSION_SHOW_DIALOG);
            } else {
                // PERMISSION_NEVER_SHOW_DIALOG leads to the settings dialog when the permission is
                // denied. The fragment asks, so the result comes back to this fragment.
                requestPermissions(new String[]{permission},
                        StringsUtil.PERMISSION_NEVER_SHOW_DIALOG);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers no results.
        if (grantResults.length == 0) {
            return;
        }
        // check whether storage permission granted or not.
        switch (grantResults[0]) {
            // -1 is PackageManager.PERMISSION_DENIED and 0 is PERMISSION_GRANTED; only the first
            // requested permission is examined.
            case -1:
                // Only a denial of a request made with PERMISSION_NEVER_SHOW_DIALOG sends the user
                // toward the app's settings page; a denial with PERMISSION_SHOW_DIALOG does nothing
                // further.
                if (requestCode == StringsUtil.PERMISSION_NEVER_SHOW_DIALOG) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle("Need Permissions");
                    alertDialogBuilder.setMessage("This app needs " + CommonUtil.getPermissionName(permissions[0]) + " permissions.");
                    alertDialogBuilder.setPositiveButton("Grant",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // Opens this app's details page in system settings, where the
                                    // user can grant the permission by hand.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    Toast.makeText(activity, "Go to App Permissions to Grant  " + CommonUtil.getPermissionName(permissions[0]) + " permissions", Toast.LENGTH_LONG).show();
                                }
                            });

                    alertDialogBuilder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                }
                break;

            // A grant starts no download here; the next tap on the item does.
            case 0:
                if (permissions[0].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                }
                break;
        }
    }
}
