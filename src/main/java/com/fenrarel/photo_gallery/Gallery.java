/*
 * Fetches the photo albums for the saved connection, school and year ids and lists them vertically
 * through GalleryAdapter. The activity passes itself to the adapter as the RecyclerViewSubItem
 * listener, so a thumbnail tap comes back to subItemClick. That method opens AlbumView with the
 * album's id and the tapped photo's index. The progress overlay is shown before the request and
 * hidden in the callback on success, on an error body and on failure.
 */
package com.fenrarel.photo_gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel._interface.RecyclerViewSubItem;
import com.fenrarel.base.BaseActivity;
import com.fenrarel.photo_gallery.adpter.GalleryAdapter;
import com.fenrarel.photo_gallery.pojo.GalleryPojo;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Gallery extends BaseActivity implements RecyclerViewSubItem {

    Activity activity;
    ActionBar actionBar;
    Toolbar toolbar;
    String connectionString, schoolId, yearId;
    RecyclerView rvGallery;
    ArrayList<GalleryPojo> galleryPojoArrayList;
    RelativeLayout rlProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // widgetBind must precede apiCall because it reads the ids the request sends and creates
        // the list the response replaces.
        widgetBind();
        setAppBar();
        apiCall();
    }

    private void apiCall() {
        relShow(rlProgressbar);
        // The request runs asynchronously, and the callbacks arrive on the main thread, where
        // rvBind can attach the adapter.
        RetrofitClient.getRetrofitClient().getAlbum(connectionString, schoolId, yearId).enqueue(new Callback<List<GalleryPojo>>() {
            @Override
            public void onResponse(Call<List<GalleryPojo>> call, Response<List<GalleryPojo>> response) {
                if (response.isSuccessful()) {
                    // A null or empty body shows StringsUtil.NULL.
                    relHide(rlProgressbar);
                    galleryPojoArrayList.clear();
                    // The cast to ArrayList holds only if the converter builds that type, because
                    // both the field and GalleryAdapter's constructor require ArrayList.
                    galleryPojoArrayList = (ArrayList<GalleryPojo>) response.body();
                    if (galleryPojoArrayList != null && galleryPojoArrayList.size() > 0) {
                        // The adapter is attached only once data exists; on an empty result the
                        // RecyclerView is left without one.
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
            public void onFailure(Call<List<GalleryPojo>> call, Throwable t) {
                relHide(rlProgressbar);
                // An unknown-host failure, as CommonUtil detects it, shows the no-connection
                // message, and every other throwable shows the generic one.
                if (CommonUtil.isUnknownHostException(t))
                    shortToast(StringsUtil.NO_CONNECTION);
                else
                    shortToast(StringsUtil.SOMETHING_IS_WRONG);
            }
        });
    }

    private void rvBind() {
        rvGallery.setLayoutManager(new LinearLayoutManager(activity));
        // Gallery.this is handed over as the tap listener, and the adapter receives the list
        // object the response just placed in the field.
        GalleryAdapter galleryAdapter = new GalleryAdapter(activity, galleryPojoArrayList, Gallery.this);
        rvGallery.setAdapter(galleryAdapter);
    }

    @Override
    protected void widgetBind() {
        activity = this;
        rlProgressbar = findViewById(R.id.rlProgressbar);
        rvGallery = findViewById(R.id.rvGallery);
        galleryPojoArrayList = new ArrayList<>();
        connectionString = Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING, "");
        yearId = Preference.getPreference(activity, StringsUtil.PRE_YEAR_ID, "");
        schoolId = Preference.getPreference(activity, StringsUtil.PRE_SCHOOL_ID, "");
    }

    @Override
    protected void setAppBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle(StringsUtil.PHOTO_GALLERY);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void subItemClick(GalleryPojo galleryPojo, int position) {
        Intent intent = new Intent(activity, AlbumView.class);
        // These keys must match the ones AlbumView.getIntentData reads.
        intent.putExtra(StringsUtil.ALBUM_ID, galleryPojo.getPhotoGalleryCommonId());
        intent.putExtra(StringsUtil.POSITION, position);
        startActivity(intent);
    }
}
