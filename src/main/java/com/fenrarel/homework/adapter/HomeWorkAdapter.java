/*
 * Binds a list of homework records to RecyclerView rows inflated from homework_single_item. Each
 * row shows the date, subject, title and text. When the record names an attachment, the row also
 * shows a download area whose icon depends on whether that file is already in local storage. The
 * holder sends clicks on that area to the RecyclerViewItemDownload listener passed to the
 * constructor, with the row's current adapter position, and leaves the download itself to that
 * listener.
 */
package com.fenrarel.homework.adapter;

import android.app.Activity;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel._interface.RecyclerViewItemDownload;
import com.fenrarel.homework.pojo.HomeWorkPojo;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.DataUtil;
import com.fenrarel.util.StringsUtil;

import java.io.File;
import java.util.ArrayList;

public class HomeWorkAdapter extends RecyclerView.Adapter<HomeWorkAdapter.Holder> {
    /**
     * Receives clicks on a row's download area. The holder calls it with the clicked view and the
     * adapter position at the time of the click.
     */
    private RecyclerViewItemDownload recyclerViewItemDownload;
    Activity activity;
    /**
     * The list is kept by reference, and both item count and binding read it directly. After the
     * caller changes it, the caller has to notify the adapter before the rows match the list.
     */
    ArrayList<HomeWorkPojo> homeworkList;



    public HomeWorkAdapter(Activity activity, ArrayList<HomeWorkPojo> homeworkList, RecyclerViewItemDownload recyclerViewItemDownload) {
        this.activity = activity;
        this.homeworkList = homeworkList;
        this.recyclerViewItemDownload = recyclerViewItemDownload;

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homework_single_item, viewGroup, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int i) {
        HomeWorkPojo homeWorkPojo = homeworkList.get(i);
        // The date arrives with a 'T' between date and time, in the form yyyy-MM-ddTHH:mm:ss.
        // Putting a space in its place makes it match the "yyyy-MM-dd hh:mm:ss" input pattern, and
        // only the yyyy-MM-dd part is shown.
        String homeworkDate = homeWorkPojo.getHomeworkDate().replace("T", " ");
        holder.tvDate.setText(DataUtil.getDateFormat("yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd", homeworkDate));
        holder.tvSubject.setText(homeWorkPojo.getSubjectName());
        holder.tvHomeWork.setText(homeWorkPojo.getHomework());
        holder.tvHomeWorkTitle.setText(homeWorkPojo.getHomeworkTitle());

        // Only this branch shows the download area. The else branch sets it to GONE, so a recycled
        // holder that showed an attachment for an earlier item loses it again.
        if (CommonUtil.checkNullOrBlank(homeWorkPojo.getHomeworkImage())) {
            holder.rlDownload.setVisibility(View.VISIBLE);
            // The local copy is looked up under external storage plus FOLDER_PATH plus the file
            // name. An existing file gets an icon for its extension, a missing one gets the
            // download icon.
            File f = new File(Environment.getExternalStorageDirectory() + StringsUtil.FOLDER_PATH + homeWorkPojo.getHomeworkImage());
            if (f.exists()) {
                String fileExtension = CommonUtil.getFileExtension(homeWorkPojo.getHomeworkImage());
                holder.ivFileIcon.setImageResource(CommonUtil.getExtensionToIconWhite(fileExtension));
            } else {
                holder.ivFileIcon.setImageResource(R.drawable.ic_file_download_white);
            }
        } else {
            holder.rlDownload.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return homeworkList.size();
    }


    public class Holder extends RecyclerView.ViewHolder {

        TextView tvDate;
        TextView tvHomeWorkTitle;
        TextView tvSubject;
        TextView tvHomeWork;

        ImageView ivFileIcon;
        RelativeLayout rlDownload;
        ProgressBar pbDownload;

        /**
         * The views are looked up once per holder. The click listener is attached here, not in
         * onBindViewHolder, so it is not added again each time the holder is rebound.
         */
        public Holder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tvDate);
            ivFileIcon = view.findViewById(R.id.ivFileIcon);
            pbDownload = view.findViewById(R.id.pbDownload);
            rlDownload = view.findViewById(R.id.rlDownload);


            tvHomeWork = view.findViewById(R.id.tvHomeWork);
            tvSubject = view.findViewById(R.id.tvSubject);
            tvHomeWorkTitle = view.findViewById(R.id.tvHomeWorkTitle);

            rlDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so the listener gets the item's
                    // current position rather than the one it had when bound. It is
                    // RecyclerView.NO_POSITION (-1) while the item is being removed.
                    recyclerViewItemDownload.llDownloadClick(view, getAdapterPosition());
                }
            });
        }
    }

}
