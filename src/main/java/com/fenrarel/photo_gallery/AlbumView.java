/*
 * Shows one album's photos in a swipeable pager with an "n / total" counter, opening at the photo
 * index passed in the intent. onCreate reads the intent extras, binds views and the saved
 * connection, school and year ids, builds the toolbar, and starts the async photo request. It then
 * builds the pager at once with the still-empty list. When the response arrives, the callback
 * replaces photoListList, takes the title from the first photo and rebuilds the pager. The page
 * listener and the indicator both read photoListList, so they always reflect the latest list the
 * field holds.
 */
package com.fenrarel.photo_gallery;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.fenrarel.R;
import com.fenrarel.adapter.SliderAdapter;
import com.fenrarel.base.BaseActivity;
import com.fenrarel.photo_gallery.pojo.PhotoList;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumView extends BaseActivity {

    Activity activity;
    ActionBar actionBar;
    Toolbar toolbar;
    int position, albumId;
    TextView tvIndicator;
    ViewPager vpAlbum;
    List<PhotoList> photoListList;
    String connectionString, yearId, schoolId;
    RelativeLayout rlProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_view);
        getIntentData();
        widgetBind();
        setAppBar();
        apiCall();
        // This first setAlbum runs before any response, so the pager starts with the empty list
        // from widgetBind and the indicator reads, for example, "3 / 0" for position 2.
        setAlbum();
        setPageChange();
    }

    private void apiCall() {
        relShow(rlProgressbar);
        // enqueue returns at once, and Retrofit on Android delivers both callbacks on the main
        // thread, so they can touch views directly.
        RetrofitClient.getRetrofitClient().getAlbumPhoto(connectionString, schoolId, yearId, albumId).enqueue(new Callback<List<PhotoList>>() {
            @Override
            public void onResponse(Call<List<PhotoList>> call, Response<List<PhotoList>> response) {
                // Every answer hides the progress overlay. A null or empty body shows
                // StringsUtil.NULL, and an error body shows ERROR.
                if (response.isSuccessful()) {
                    relHide(rlProgressbar);
                    photoListList.clear();
                    // The body replaces the field rather than filling it, so setAlbum and the page
                    // listener read this new list from now on.
                    photoListList = response.body();
                    if (photoListList != null && photoListList.size() > 0) {
                        actionBar.setTitle(photoListList.get(0).getAlbumName());
                        // Rebuilding the adapter jumps back to the intent's position, so position
                        // 2 in a 10-photo album shows the third photo and "3 / 10".
                        setAlbum();
                    } else {
                        shortToast(StringsUtil.NULL);
                    }
                } else if (response.errorBody() != null) {
                    relHide(rlProgressbar);
                    shortToast(StringsUtil.ERROR);
                }
            }

            @Override
            public void onFailure(Call<List<PhotoList>> call, Throwable t) {
                relHide(rlProgressbar);
                // Failures that CommonUtil classifies as unknown host get the no-connection
                // message, and every other throwable gets the generic one.
                if (CommonUtil.isUnknownHostException(t))
                    shortToast(StringsUtil.NO_CONNECTION);
                else
                    shortToast(StringsUtil.SOMETHING_IS_WRONG);
            }
        });
    }

    private void setPageChange() {
        vpAlbum.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires on every scroll step with the leftmost visible page, so the
                // counter changes while dragging, not only when a page settles.
                setIndicator(position + 1, photoListList.size());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setAlbum() {
        SliderAdapter sliderAdapter = new SliderAdapter(activity, photoListList, R.layout.slider_layout);
        vpAlbum.setAdapter(sliderAdapter);
        vpAlbum.setCurrentItem(position);
        setIndicator(position + 1, photoListList.size());
    }

    /**
     * The caller passes a 1-based index, so i is not adjusted here.
     */
    private void setIndicator(int i, int size) {
        tvIndicator.setText(i + " / " + size);
    }

    private void getIntentData() {
        // Both extras are put by Gallery.subItemClick, where position is the tapped tile's index
        // within the album (0 to 3), not the list row. getExtras() is dereferenced directly, so
        // the activity must be started with them.
        position = getIntent().getExtras().getInt(StringsUtil.POSITION);
        albumId = getIntent().getExtras().getInt(StringsUtil.ALBUM_ID);
    }

    @Override
    protected void widgetBind() {
        activity = this;
        setStatusBarColor(R.color.app_background);
        tvIndicator = findViewById(R.id.tvIndicator);
        vpAlbum = findViewById(R.id.vpAlbum);
        photoListList = new ArrayList<>();
        rlProgressbar = findViewById(R.id.rlProgressbar);
        // These three saved values are sent with the photo request in apiCall, so widgetBind must
        // run before it.
        connectionString = Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING, "");
        yearId = Preference.getPreference(activity, StringsUtil.PRE_YEAR_ID, "");
        schoolId = Preference.getPreference(activity, StringsUtil.PRE_SCHOOL_ID, "");
    }

    @Override
    protected void setAppBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The close icon replaces the back arrow, and onOptionsItemSelected treats it as home and
        // finishes.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close_black);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
