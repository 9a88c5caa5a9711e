/*
 * Makes one pager page per PhotoList item, inflated from the layout id given at construction,
 * which must contain ivSlider. The gallery path is looked up once, in the student table, for the
 * user id held in preferences. Each page's image address is that path joined to the photo's
 * uploaded text, loaded by Picasso with a placeholder shown until it arrives. Pages are added to
 * the container when created and removed when destroyed, and the page view itself serves as the
 * key object.
 */
package com.fenrarel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.fenrarel.R;
import com.fenrarel.database.DataBaseHandler;
import com.fenrarel.photo_gallery.pojo.PhotoList;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;

import java.util.List;

/**
 * One page per album photo. Each image is the stored photo-gallery path followed by the photo's
 * file name, as GalleryAdapter builds it.
 */
public class SliderAdapter extends PagerAdapter {
    private Activity activity;
    private List<PhotoList> photoListList;
    private int layout;
    private String galleryPath;

    public SliderAdapter(Activity activity, List<PhotoList> photoListList, int layout) {
        this.activity = activity;
        this.photoListList = photoListList;
        this.layout = layout;
        // Read only here, so every page uses the path of the user who was signed in when the pager
        // was built.
        galleryPath = new DataBaseHandler(activity).getSingleColumn(DataBaseHandler.TABLE_STUDENT, DataBaseHandler.KEY_STUDENT_PRE_STUDENT_PHOTO_GALLERY_PATH, Preference.getPreference(activity, StringsUtil.PRE_USER_ID, ""));
    }

    @Override
    public int getCount() {
        return photoListList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so matching by identity is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(layout, container, false);
        ImageView ivSlider = view.findViewById(R.id.ivSlider);
        // No separator is added between the two parts: a path ending in "/" and the name "p1.jpg"
        // give ".../p1.jpg".
        CommonUtil.setImageUsingPicasso(activity, galleryPath + photoListList.get(position).getUploadedText(), R.drawable.image_placeholder, ivSlider);
        // The view must be added to the container before it is returned; ViewPager only shows
        // views that were added this way.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
