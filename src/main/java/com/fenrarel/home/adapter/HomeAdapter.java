/*
 * Feeds a RecyclerView from one flat list that mixes section header strings, empty-section marker
 * strings and attendance, circular and homework records. getItemViewType maps each entry to a
 * numeric view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder sends
 * the holder to the set*Item helper for its section. Circular and homework rows show an attachment
 * area whose icon depends on whether the file already exists in external storage, and taps on that
 * area go to the RecyclerViewItemDownload callback with the row view and its adapter position. The
 * constructor keeps the caller's list reference, so the caller must notify the adapter after
 * changing that list.
 */
package com.fenrarel.home.adapter;

import android.app.Activity;
import android.os.Environment;
import android.view.Gravity;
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
import com.fenrarel.attendance.pojo.MonthlyPojo;
import com.fenrarel.circular.pojo.CircularPojo;
import com.fenrarel.homework.pojo.HomeWorkPojo;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.DataUtil;
import com.fenrarel.util.StringsUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Each record type has four row shapes (single, first, middle, last), chosen by the record's item
 * type, so a run of records in one section can be drawn as a joined group.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for section header strings; it must equal case 0 in onCreateViewHolder and
     * onBindViewHolder.
     */
    private int header = 0;
    /**
     * View type for empty-section marker strings; it must equal case 1 in both switches.
     */
    private int noData = 1;
    /**
     * Entries must be String, MonthlyPojo, CircularPojo or HomeWorkPojo; positions index straight
     * into this list.
     */
    private ArrayList<Object> objectArrayList;
    /**
     * Receives taps on the circular and homework attachment areas, registered once per holder in
     * its constructor.
     */
    RecyclerViewItemDownload recyclerViewItemDownload;
    /**
     * Used only to load the status circle drawables for attendance rows.
     */
    private Activity activity;

    public HomeAdapter(Activity activity, ArrayList<Object> objectArrayList, RecyclerViewItemDownload recyclerViewItemDownload) {
        this.activity = activity;
        this.objectArrayList = objectArrayList;
        this.recyclerViewItemDownload = recyclerViewItemDownload;
    }

    /**
     * Each branch returns the record's own item type when it is one of its section's four known
     * values; any other value falls back to that section's single shape.
     */
    @Override
    public int getItemViewType(int position) {
        if (objectArrayList.get(position) instanceof String) {
            // A "<section>" + NULL marker stands for an empty section, any other string is a section header
            if (((String) objectArrayList.get(position)).equalsIgnoreCase(StringsUtil.ATTENDANCE + StringsUtil.NULL)
                    || ((String) objectArrayList.get(position)).equalsIgnoreCase(StringsUtil.CIRCULAR + StringsUtil.NULL)
                    || ((String) objectArrayList.get(position)).equalsIgnoreCase(StringsUtil.HOMEWORK + StringsUtil.NULL)) {
                return noData;
            } else {
                return header;
            }

        } else if (objectArrayList.get(position) instanceof MonthlyPojo) {
            MonthlyPojo monthlyPojo = (MonthlyPojo) objectArrayList.get(position);
            if (monthlyPojo.getItemType() == StringsUtil.ATTENDANCE_SINGLE_ITEM) {
                return StringsUtil.ATTENDANCE_SINGLE_ITEM;
            } else if (monthlyPojo.getItemType() == StringsUtil.ATTENDANCE_FIRST_ITEM) {
                return StringsUtil.ATTENDANCE_FIRST_ITEM;
            } else if (monthlyPojo.getItemType() == StringsUtil.ATTENDANCE_LAST_ITEM) {
                return StringsUtil.ATTENDANCE_LAST_ITEM;
            } else if (monthlyPojo.getItemType() == StringsUtil.ATTENDANCE_MIDDLE_ITEM) {
                return StringsUtil.ATTENDANCE_MIDDLE_ITEM;
            } else {
                // For example, a MonthlyPojo whose item type matches none of the four attendance
                // constants is drawn with the single-item layout.
                return StringsUtil.ATTENDANCE_SINGLE_ITEM;
            }
        } else if (objectArrayList.get(position) instanceof CircularPojo) {
            CircularPojo circularPojo = (CircularPojo) objectArrayList.get(position);
            if (circularPojo.getItemType() == StringsUtil.CIRCULAR_SINGLE_ITEM) {
                return StringsUtil.CIRCULAR_SINGLE_ITEM;
            } else if (circularPojo.getItemType() == StringsUtil.CIRCULAR_FIRST_ITEM) {
                return StringsUtil.CIRCULAR_FIRST_ITEM;
            } else if (circularPojo.getItemType() == StringsUtil.CIRCULAR_LAST_ITEM) {
                return StringsUtil.CIRCULAR_LAST_ITEM;
            } else if (circularPojo.getItemType() == StringsUtil.CIRCULAR_MIDDLE_ITEM) {
                return StringsUtil.CIRCULAR_MIDDLE_ITEM;
            } else {
                return StringsUtil.CIRCULAR_SINGLE_ITEM;
            }

        } else if (objectArrayList.get(position) instanceof HomeWorkPojo) {
            HomeWorkPojo homeWorkPojo = (HomeWorkPojo) objectArrayList.get(position);
            if (homeWorkPojo.getItemType() == StringsUtil.HOMEWORK_SINGLE_ITEM) {
                return StringsUtil.HOMEWORK_SINGLE_ITEM;
            } else if (homeWorkPojo.getItemType() == StringsUtil.HOMEWORK_FIRST_ITEM) {
                return StringsUtil.HOMEWORK_FIRST_ITEM;
            } else if (homeWorkPojo.getItemType() == StringsUtil.HOMEWORK_LAST_ITEM) {
                return StringsUtil.HOMEWORK_LAST_ITEM;
            } else if (homeWorkPojo.getItemType() == StringsUtil.HOMEWORK_MIDDLE_ITEM) {
                return StringsUtil.HOMEWORK_MIDDLE_ITEM;
            } else {
                return StringsUtil.HOMEWORK_SINGLE_ITEM;
            }
        }

        // The base adapter returns 0 here, the same value as header, so an entry of any other
        // class would be bound as a header and cast to String.
        return super.getItemViewType(position);
    }

    /**
     * The numeric cases must stay equal to the StringsUtil item type constants returned by
     * getItemViewType, since that is the only link between the two methods.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // 0 header, 1 no data, 10-13 attendance, 20-23 circular, 30-33 homework
        switch (viewType) {
            case 0: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_header_item, parent, false);
                return new HeaderHolder(view);
            }
            case 1: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_no_data_item, parent, false);
                return new NoDataHolder(view);
            }

            case 10: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_attendance_single_item, parent, false);
                return new AttendanceHolder(view);
            }
            case 11: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_attendance_first_item, parent, false);
                return new AttendanceHolder(view);
            }
            case 12: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_attendance_middle_item, parent, false);
                return new AttendanceHolder(view);
            }
            case 13: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_attendance_last_item, parent, false);
                return new AttendanceHolder(view);
            }

            case 21: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circular_first_item, parent, false);
                return new CircularHolder(view);
            }
            case 22: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circular_middle_item, parent, false);
                return new CircularHolder(view);
            }
            case 23: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circular_last_item, parent, false);
                return new CircularHolder(view);
            }
            case 20: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circular_single_item, parent, false);
                return new CircularHolder(view);
            }

            case 30: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_single_item, parent, false);
                return new HomeWorkHolder(view);
            }
            case 31: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_first_item, parent, false);
                return new HomeWorkHolder(view);
            }
            case 32: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_middle_item, parent, false);
                return new HomeWorkHolder(view);
            }
            case 33: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_last_item, parent, false);
                return new HomeWorkHolder(view);
            }

        }
        // Reached only for a view type that has no case above.
        return null;
    }

    /**
     * The switch reads the holder's view type rather than recomputing it, so the cast to each
     * holder class matches the layout inflated in onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {

            case 0: {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                // The header text is also the key for its icon, so the icon follows from whatever
                // section name the list holds.
                String name = (String) objectArrayList.get(position);
                headerHolder.tvHeader.setText(name);
                headerHolder.ivIcon.setImageResource(CommonUtil.getMenuIconOfMenuName(name));
                break;

            }
            case 1: {
                NoDataHolder noDataHolder = (NoDataHolder) holder;
                String name = (String) objectArrayList.get(position);
                // The marker is matched without regard to case, and the message uses the section
                // name without the NULL suffix.
                if (name.equalsIgnoreCase(StringsUtil.ATTENDANCE + StringsUtil.NULL)) {
                    noDataHolder.tvNoDataMessage.setText("No " + StringsUtil.ATTENDANCE + " Data");
                } else if (name.equalsIgnoreCase(StringsUtil.CIRCULAR + StringsUtil.NULL)) {
                    noDataHolder.tvNoDataMessage.setText("No " + StringsUtil.CIRCULAR + " Data");
                } else if (name.equalsIgnoreCase(StringsUtil.HOMEWORK + StringsUtil.NULL)) {
                    noDataHolder.tvNoDataMessage.setText("No " + StringsUtil.HOMEWORK + " Data");
                }

                break;
            }

            case 10:
            case 11:
            case 12:
            case 13: {
                setAttendanceItem((AttendanceHolder) holder, position);
                break;
            }

            case 20:
            case 21:
            case 22:
            case 23: {
                setCircularItem((CircularHolder) holder, position);
                break;
            }
            case 30:
            case 31:
            case 32:
            case 33: {
                setHomeWorkItem((HomeWorkHolder) holder, position);
                break;
            }
        }

    }

    /**
     * Fills a homework row: the date is cut down to its day part and the attachment area is shown
     * or hidden for the attachment name.
     */
    private void setHomeWorkItem(HomeWorkHolder holder, int position) {
        HomeWorkPojo homeWorkPojo = ((HomeWorkPojo) objectArrayList.get(position));
        // The stored timestamp has a T between date and time; replacing it with a space makes it
        // match the "yyyy-MM-dd hh:mm:ss" input pattern, and the output pattern keeps only the
        // year, month and day.
        String originalDate = homeWorkPojo.getHomeworkDate().replace("T", " ");
        String date = DataUtil.getDateFormat("yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd", originalDate);
        holder.tvDate.setText(date);
        holder.tvSubject.setText(homeWorkPojo.getSubjectName());
        holder.tvHomeWork.setText(homeWorkPojo.getHomework());

        holder.tvHomeWorkTitle.setText(homeWorkPojo.getHomeworkTitle());
        // When CommonUtil.checkNullOrBlank returns true for the attachment name, the download area
        // is shown; otherwise it is set to GONE so a recycled row does not keep the previous row's
        // area.
        if (CommonUtil.checkNullOrBlank(homeWorkPojo.getHomeworkImage())) {
            holder.rlDownload.setVisibility(View.VISIBLE);
            // The local copy is looked up under external storage plus FOLDER_PATH plus the
            // attachment name. If it exists, the icon shows its file type; otherwise it shows the
            // download icon.
            File file = new File(Environment.getExternalStorageDirectory()+ StringsUtil.FOLDER_PATH + homeWorkPojo.getHomeworkImage());
            // The icon is set in both branches because holders are reused and would otherwise keep
            // another row's icon.
            if (file.exists()){
                String basefileName = homeWorkPojo.getHomeworkImage();
                String extension = CommonUtil.getFileExtension(basefileName);
                holder.ivFileIcon.setImageResource(CommonUtil.getExtensionToIconWhite(extension));
            }else {
                holder.ivFileIcon.setImageResource(R.drawable.ic_file_download_white);
            }

        } else {
            holder.rlDownload.setVisibility(View.GONE);
        }
    }

    /**
     * Fills an attendance row: the date is reformatted from "yyyy-MM-dd" to a weekday, day and
     * month name, and the status decides the letter, circle colour, comment and alignment.
     */
    private void setAttendanceItem(AttendanceHolder holder, int position) {

        MonthlyPojo monthlyPojo = ((MonthlyPojo) objectArrayList.get(position));
        holder.tvDate.setText(DataUtil.getDateFormat("yyyy-MM-dd", "EEEE, d MMMM", monthlyPojo.getAttendanceDate()));
        // The status is compared without regard to case; any value that is neither PRESENT nor
        // ABSENT falls to the last branch, which hides the status circle and shows the holiday
        // reason centred.
        if (monthlyPojo.getAttendanceType().equalsIgnoreCase(StringsUtil.PRESENT)) {
            holder.tvComment.setVisibility(View.GONE);
            holder.tvAttendanceStatus.setText("P");
            holder.rlAttendanceStatus.setVisibility(View.VISIBLE);
            holder.rlAttendanceStatus.setBackground(activity.getResources().getDrawable(R.drawable.green_circle));
            // Gravity and visibility are set in every branch because a recycled holder keeps the
            // values of the row it showed before; without this a present row could inherit centred
            // text from a holiday row.
            holder.tvComment.setGravity(Gravity.START);
            holder.tvDate.setGravity(Gravity.START);
        } else if (monthlyPojo.getAttendanceType().equalsIgnoreCase(StringsUtil.ABSENT)) {
            holder.tvComment.setVisibility(View.VISIBLE);
            holder.tvComment.setText(monthlyPojo.getHolidayReason());
            holder.tvAttendanceStatus.setText("A");
            holder.rlAttendanceStatus.setVisibility(View.VISIBLE);
            holder.rlAttendanceStatus.setBackground(activity.getResources().getDrawable(R.drawable.red_circle));
            holder.tvComment.setGravity(Gravity.START);
            holder.tvDate.setGravity(Gravity.START);
        } else {
            holder.tvComment.setVisibility(View.VISIBLE);
            holder.rlAttendanceStatus.setVisibility(View.GONE);
            holder.tvComment.setText(monthlyPojo.getHolidayReason());
            holder.tvComment.setGravity(Gravity.CENTER);
            holder.tvDate.setGravity(Gravity.CENTER);
        }

    }

    /**
     * Fills a circular row the same way as setHomeWorkItem, using the note date, the note text and
     * the document path as the attachment name.
     */
    private void setCircularItem(CircularHolder holder, int position) {

        final CircularPojo circularPojo = ((CircularPojo) objectArrayList.get(position));

        String originalDate = circularPojo.getNoteDate().replace("T", " ");
        String date = DataUtil.getDateFormat("yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd", originalDate);
        holder.txtDate.setText(date);

        holder.txtCircular.setText(circularPojo.getNote());
        // Shown only when CommonUtil.checkNullOrBlank returns true for the document path; the
        // local copy is looked up at external storage plus FOLDER_PATH plus that path.
        if (CommonUtil.checkNullOrBlank(circularPojo.getDocPath())) {
            holder.rlNoticeDownload.setVisibility(View.VISIBLE);
            File file = new File(Environment.getExternalStorageDirectory()+ StringsUtil.FOLDER_PATH + circularPojo.getDocPath());
            if (file.exists()) {
                String fileName = circularPojo.getDocPath();
                String extension = CommonUtil.getFileExtension(fileName);
                holder.ivCircularFileIcon.setImageResource(CommonUtil.getExtensionToIconWhite(extension));
            } else {
                holder.ivCircularFileIcon.setImageResource(R.drawable.ic_file_download_white);
            }

        } else {
            holder.rlNoticeDownload.setVisibility(View.GONE);
        }


    }

    /**
     * A null list counts as empty, so RecyclerView then asks for no positions and the other
     * methods never read the null list.
     */
    @Override
    public int getItemCount() {
        if (objectArrayList == null) {
            return 0;
        }
        return objectArrayList.size();
    }


    /**
     * Returns the raw entry, which may be a String or any of the three record types, so callers
     * must check its class before casting.
     */
    public Object getItem(int position) {
        return objectArrayList.get(position);
    }

    /**
     * Holds the date, comment, status letter and the circle layout whose background and visibility
     * setAttendanceItem changes.
     */
    private class AttendanceHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvComment;
        TextView tvAttendanceStatus;
        RelativeLayout rlAttendanceStatus;

        public AttendanceHolder(View itemView) {
            super(itemView);

            tvAttendanceStatus = itemView.findViewById(R.id.tvAttendanceStatus);
            rlAttendanceStatus = itemView.findViewById(R.id.rlAttendanceStatus);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvComment = itemView.findViewById(R.id.tvComment);

        }
    }

    /**
     * The click listener is set once here, not in onBindViewHolder, so it reads the position at
     * tap time instead of capturing the bound one.
     */
    private class CircularHolder extends RecyclerView.ViewHolder {

        TextView txtDate, txtCircular;
        RelativeLayout rlNoticeDownload;
        ImageView ivCircularFileIcon;

        public CircularHolder(final View itemView) {
            super(itemView);

            txtCircular = itemView.findViewById(R.id.txtCircular);
            txtDate = itemView.findViewById(R.id.txtDate);
            rlNoticeDownload = itemView.findViewById(R.id.rlNoticeDownload);
            ivCircularFileIcon = itemView.findViewById(R.id.ivCircularFileIcon);
            rlNoticeDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the holder is being
                    // removed or rebound, and that value is passed on as is; the row root view is
                    // passed so the callee can reach views inside it.
                    recyclerViewItemDownload.llDownloadClick(itemView, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Looks up the homework row's text views, file icon, progress bar and download area once, so
     * binding does no further view searches.
     */
    private class HomeWorkHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvHomeWork, tvSubject, tvHomeWorkTitle;

        ImageView ivFileIcon;
        ProgressBar pbDownload;
        RelativeLayout rlDownload;

        public HomeWorkHolder(final View itemView_homework) {
            super(itemView_homework);
            tvDate = itemView_homework.findViewById(R.id.tvDate);
            ivFileIcon = itemView_homework.findViewById(R.id.ivFileIcon);
            pbDownload = itemView_homework.findViewById(R.id.pbDownload);
            rlDownload = itemView_homework.findViewById(R.id.rlDownload);
            tvHomeWork = itemView_homework.findViewById(R.id.tvHomeWork);
            tvSubject = itemView_homework.findViewById(R.id.tvSubject);
            tvHomeWorkTitle = itemView_homework.findViewById(R.id.tvHomeWorkTitle);
            // Like the circular holder, the tap reports the row view and the adapter position at
            // tap time to the shared download callback.
            rlDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerViewItemDownload.llDownloadClick(itemView_homework, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Header row with the section name and the icon that onBindViewHolder picks from that name.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;
        ImageView ivIcon;

        HeaderHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvHeader);
            ivIcon = itemView.findViewById(R.id.ivIcon);
        }
    }

    /**
     * Row shown for an empty section; onBindViewHolder sets its message from the matching marker
     * string.
     */
    private class NoDataHolder extends RecyclerView.ViewHolder {
        TextView tvNoDataMessage;

        NoDataHolder(View itemView) {
            super(itemView);
            tvNoDataMessage = itemView.findViewById(R.id.tvNoDataMessage);
        }
    }
}
