/*
 * Lays out each album as a list row whose layout depends on how many photos the album carries.
 * getItemViewType returns that count, and onCreateViewHolder picks a layout with one, two, three
 * or four tiles for counts 1 to 4, or a four-tile "more" layout for any other count.
 * onBindViewHolder casts back to the matching holder, fills the header and tiles, and wires each
 * tile's tap to the RecyclerViewSubItem with the album and the tile index. Image URLs are the
 * gallery path, read once from the local database in the constructor, followed by each photo's
 * uploaded name.
 */
package com.fenrarel.photo_gallery.adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel._interface.RecyclerViewSubItem;
import com.fenrarel.database.DataBaseHandler;
import com.fenrarel.photo_gallery.pojo.GalleryPojo;
import com.fenrarel.photo_gallery.pojo.PhotoList;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<GalleryPojo> galleryPojoArrayList;
    private RecyclerViewSubItem recyclerViewSubItem;
    private DataBaseHandler db;
    /**
     * Prefix joined to every photo's uploaded name to form the image URL.
     */
    private String galleryPath;

    public GalleryAdapter(Activity activity, ArrayList<GalleryPojo> galleryPojoArrayList, RecyclerViewSubItem recyclerViewSubItem) {
        this.activity = activity;
        db = new DataBaseHandler(activity);
        this.galleryPojoArrayList = galleryPojoArrayList;
        this.recyclerViewSubItem = recyclerViewSubItem;
        // Looks up the gallery-path column in TABLE_STUDENT, keyed by the user id saved in
        // preferences, once for the adapter's lifetime.
        galleryPath = db.getSingleColumn(DataBaseHandler.TABLE_STUDENT, DataBaseHandler.KEY_STUDENT_PRE_STUDENT_PHOTO_GALLERY_PATH, (Preference.getPreference(activity, StringsUtil.PRE_USER_ID, "")));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is simply the album's photo count: 3 photos give type 3 and a ThreeHolder,
        // while 7 photos give type 7 and a MoreHolder. getPhotoList() is dereferenced here, so it
        // must not be null.
        return galleryPojoArrayList.get(position).getPhotoList().size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The default branch covers a count of 0 as well as every count above 4.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_sub_item_gallery, parent, false);
                return new OneHolder(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.two_sub_item_gallery, parent, false);
                return new TwoHolder(view);
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.three_sub_item_gallery, parent, false);
                return new ThreeHolder(view);
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.four_sub_item_gallery, parent, false);
                return new FourHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_sub_item_gallery, parent, false);
                return new MoreHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        GalleryPojo galleryPojo = galleryPojoArrayList.get(position);
        List<PhotoList> photoListList = galleryPojo.getPhotoList();


        // The holder's view type is the one it was created with, so each cast matches the class
        // onCreateViewHolder built for that case.
        switch (holder.getItemViewType()) {

            case 1:
                OneHolder oneHolder = (OneHolder) holder;
                oneHolder.tvHeader.setText(galleryPojo.getAlbumName());
                setImage(oneHolder.ivOne, photoListList, 0);
                setClick(oneHolder.ivOne, galleryPojo, 0);
                break;
            case 2:
                TwoHolder twoHolder = (TwoHolder) holder;
                twoHolder.tvHeader.setText(galleryPojo.getAlbumName());
                setImage(twoHolder.ivOne, photoListList, 0);
                setImage(twoHolder.ivTwo, photoListList, 1);
                setClick(twoHolder.ivOne, galleryPojo, 0);
                setClick(twoHolder.ivTwo, galleryPojo, 1);
                break;
            case 3:
                ThreeHolder threeHolder = (ThreeHolder) holder;
                threeHolder.tvHeader.setText(galleryPojo.getAlbumName());
                setImage(threeHolder.ivOne, photoListList, 0);
                setImage(threeHolder.ivTwo, photoListList, 1);
                setImage(threeHolder.ivThree, photoListList, 2);
                setClick(threeHolder.ivOne, galleryPojo, 0);
                setClick(threeHolder.ivTwo, galleryPojo, 1);
                setClick(threeHolder.ivThree, galleryPojo, 2);
                break;
            case 4:
                FourHolder fourHolder = (FourHolder) holder;
                fourHolder.tvHeader.setText(galleryPojo.getAlbumName());
                setImage(fourHolder.ivOne, photoListList, 0);
                setImage(fourHolder.ivTwo, photoListList, 1);
                setImage(fourHolder.ivThree, photoListList, 2);
                setImage(fourHolder.ivFour, photoListList, 3);
                setClick(fourHolder.ivOne, galleryPojo, 0);
                setClick(fourHolder.ivTwo, galleryPojo, 1);
                setClick(fourHolder.ivThree, galleryPojo, 2);
                setClick(fourHolder.ivFour, galleryPojo, 3);
                // Only the four-tile layout consults getTotalImageCount, which can exceed the list
                // size; MoreHolder counts the list instead.
                setImageCounter(fourHolder, galleryPojo);
                break;
            default:
                MoreHolder moreHolder = (MoreHolder) holder;
                moreHolder.tvHeader.setText(galleryPojo.getAlbumName());
                setImage(moreHolder.ivOne, photoListList, 0);
                setImage(moreHolder.ivTwo, photoListList, 1);
                setImage(moreHolder.ivThree, photoListList, 2);
                setImage(moreHolder.ivFour, photoListList, 3);
                // For example, 7 photos show the first four tiles and "+ 3".
                moreHolder.tvMoreCount.setText("+ " + (photoListList.size() - 4));
                setClick(moreHolder.ivOne, galleryPojo, 0);
                setClick(moreHolder.ivTwo, galleryPojo, 1);
                setClick(moreHolder.ivThree, galleryPojo, 2);
                setClick(moreHolder.ivFour, galleryPojo, 3);
        }
    }

    private void setImageCounter(FourHolder fourHolder, GalleryPojo galleryPojo) {
        // A total of 10 shows the badge with "+ 6", and 4 or fewer hides it. Both branches set the
        // visibility because a recycled holder may still show the badge from an earlier album.
        if (galleryPojo.getTotalImageCount() > 4) {
            fourHolder.rlImageCounter.setVisibility(View.VISIBLE);
            fourHolder.tvMoreCount.setText("+ " + (galleryPojo.getTotalImageCount() - 4));
        } else {
            fourHolder.rlImageCounter.setVisibility(View.GONE);
        }
    }


    /**
     * The listener is set again on every bind, so a recycled view reports the album now bound.
     * position is the tile index (0 to 3), not the adapter row.
     */
    private void setClick(ImageView imageView, GalleryPojo galleryPojo, int position) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerViewSubItem.subItemClick(galleryPojo, position);
            }
        });
    }

    private void setImage(ImageView image, List<PhotoList> photoListList, int i) {
        // Index i exists only when the size is at least i + 1; for example, i = 3 needs four
        // photos. A null or shorter list gives the tile the placeholder.
        if (photoListList != null && photoListList.size() >= (i + 1)) {
            // Picasso loads only when CommonUtil.checkNullOrBlank accepts the joined URL;
            // otherwise this call leaves the image view unchanged.
            if (CommonUtil.checkNullOrBlank(galleryPath + photoListList.get(i).getUploadedText()))
                CommonUtil.setImageUsingPicasso(activity, galleryPath + photoListList.get(i).getUploadedText(), R.drawable.image_placeholder, image);
        } else {
            image.setImageResource(R.drawable.image_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        return galleryPojoArrayList.size();
    }

    /**
     * Header and single tile for an album with exactly one photo.
     */
    public class OneHolder extends RecyclerView.ViewHolder {

        TextView tvHeader;
        ImageView ivOne;

        OneHolder(@NonNull View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvHeader);
            ivOne = itemView.findViewById(R.id.ivOne);
        }
    }

    public class TwoHolder extends RecyclerView.ViewHolder {

        TextView tvHeader;
        ImageView ivOne, ivTwo;

        TwoHolder(@NonNull View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvHeader);
            ivOne = itemView.findViewById(R.id.ivOne);
            ivTwo = itemView.findViewById(R.id.ivTwo);
        }
    }


    public class ThreeHolder extends RecyclerView.ViewHolder {

        TextView tvHeader;
        ImageView ivOne, ivTwo, ivThree;

        ThreeHolder(@NonNull View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvHeader);
            ivOne = itemView.findViewById(R.id.ivOne);
            ivTwo = itemView.findViewById(R.id.ivTwo);
            ivThree = itemView.findViewById(R.id.ivThree);

        }
    }


    public class FourHolder extends RecyclerView.ViewHolder {

        TextView tvHeader, tvMoreCount;
        /**
         * setImageCounter shows or hides rlImageCounter and writes tvMoreCount.
         */
        RelativeLayout rlImageCounter;
        ImageView ivOne, ivTwo, ivThree, ivFour;

        FourHolder(@NonNull View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvHeader);
            tvMoreCount = itemView.findViewById(R.id.tvMoreCount);
            rlImageCounter = itemView.findViewById(R.id.rlImageCounter);
            ivOne = itemView.findViewById(R.id.ivOne);
            ivTwo = itemView.findViewById(R.id.ivTwo);
            ivThree = itemView.findViewById(R.id.ivThree);
            ivFour = itemView.findViewById(R.id.ivFour);

        }
    }


    /**
     * Has no counter container, so onBindViewHolder always writes the surplus count into
     * tvMoreCount.
     */
    public class MoreHolder extends RecyclerView.ViewHolder {

        TextView tvHeader, tvMoreCount;
        ImageView ivOne, ivTwo, ivThree, ivFour;

        MoreHolder(@NonNull View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvHeader);
            ivOne = itemView.findViewById(R.id.ivOne);
            ivTwo = itemView.findViewById(R.id.ivTwo);
            ivThree = itemView.findViewById(R.id.ivThree);
            ivFour = itemView.findViewById(R.id.ivFour);
            tvMoreCount = itemView.findViewById(R.id.tvMoreCount);

        }
    }

}
