/*
 * Renders one calendar cell per MonthlyPojo for an AdapterView. Each cell shows the day number
 * from the attendance date on a circle, and the circle and text colour are chosen from the click
 * flag and the attendance type. getView reads from the list given to the constructor, so changes
 * to that list appear on the next redraw.
 */
package com.fenrarel.attendance.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.R;
import com.fenrarel.attendance.pojo.MonthlyPojo;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.DataUtil;
import com.fenrarel.util.StringsUtil;

import java.util.ArrayList;

public class MonthAdapter extends ArrayAdapter<MonthlyPojo> {

    /**
     * Kept so getView can reach the layout inflater service and the Resources used to resolve
     * drawable and colour ids.
     */
    private Context context;
    private ArrayList<MonthlyPojo> monthlyPojoArrayList;
    private int layout;


    public MonthAdapter(Activity context, int layout, ArrayList<MonthlyPojo> monthlyPojoArrayList) {
        super(context, layout, monthlyPojoArrayList);
        this.context = context;
        this.layout = layout;
        this.monthlyPojoArrayList = monthlyPojoArrayList;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated on every call with no parent, so each cell starts from the
        // layout's own state.
        View itemView = inflater.inflate(layout, null);

        MonthlyPojo monthlyPojo = monthlyPojoArrayList.get(position);
        TextView txtDay = itemView.findViewById(R.id.txtDay);
        ImageView imgBack = itemView.findViewById(R.id.imgBack);

        // When checkNullOrBlank returns true, the date is reformatted with output pattern "d",
        // which shows the day of month without a leading zero. Otherwise the text is cleared.
        if (CommonUtil.checkNullOrBlank(monthlyPojo.getAttendanceDate())) {
            String day = DataUtil.getDateFormat("yyyy-mm-dd", "d", monthlyPojo.getAttendanceDate());

            txtDay.setText(day);
        }else {
            txtDay.setText("");
        }
        // Defaults are the transparent circle with secondary font. Example: a clicked item of type
        // "absent" in any letter case gives a red circle with white text. A clicked item with an
        // unmatched type keeps the defaults. An unclicked item keeps the transparent circle but
        // gets gray_500 text.
        int back = R.drawable.transparent_circle;
        int textColor = R.color.secondary_font;

        // isClick is a Boolean that is unboxed here, so every item must have it set.
        if (monthlyPojo.getIsClick()) {
            if (CommonUtil.checkNullOrBlank(monthlyPojo.getAttendanceType())) {
                if (monthlyPojo.getAttendanceType().equalsIgnoreCase(StringsUtil.HOLIDAY)) {
                    back = R.drawable.yellow_circle;
                    textColor = R.color.white;
                } else if (monthlyPojo.getAttendanceType().equalsIgnoreCase(StringsUtil.ABSENT)) {
                    back = R.drawable.red_circle;
                    textColor = R.color.white;
                } else if (monthlyPojo.getAttendanceType().equalsIgnoreCase(StringsUtil.PRESENT)) {
                    back = R.drawable.green_circle;
                    textColor = R.color.white;
                }
            }
        }else {
            textColor = R.color.gray_500;
        }

        // back and textColor hold resource ids, so they are resolved through the context's
        // Resources.
        imgBack.setImageDrawable(context.getResources().getDrawable(back));
        txtDay.setTextColor(context.getResources().getColor(textColor));
        return itemView;
    }
}
