/*
 * Builds the "More" menu from menu rows in the local database for the school saved in preferences,
 * and opens a screen when an entry is tapped. onCreateView binds the activity, the database
 * handler and the RecyclerView, then fills menuListArrayList. It hands that list, with this
 * fragment as the click listener, to a MoreAdapter. itemViewClick reads the tapped position from
 * the same list and maps its menu id to an activity by comparing it with the id constants in
 * StringsUtil.
 */
package com.fenrarel.more;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel._interface.RecyclerItemClick;
import com.fenrarel.adapter.MoreAdapter;
import com.fenrarel.base.BaseFragment;
import com.fenrarel.circular.Circular;
import com.fenrarel.database.DataBaseHandler;
import com.fenrarel.diary.Diary;
import com.fenrarel.exam.ExamActivity;
import com.fenrarel.fees.Fees;
import com.fenrarel.leave.Leave;
import com.fenrarel.meal.Meal;
import com.fenrarel.photo_gallery.Gallery;
import com.fenrarel.pojo.MenuList;
import com.fenrarel.profile.Profile;
import com.fenrarel.settings.SettingsActivity;
import com.fenrarel.timetable.TimeTableActivity;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;
import com.fenrarel.wallet.Wallet;

import java.util.ArrayList;

public class MoreFragment extends BaseFragment implements RecyclerItemClick{

    Activity activity;
    RecyclerView rvMore;
    DataBaseHandler db;
    /**
     * Created once per fragment instance and reused each time the view is created, which is why
     * getMenuList clears it before refilling.
     */
    ArrayList<MenuList> menuListArrayList= new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_more, container, false);
        viewBind(view);
        // Runs after viewBind because the query needs db and activity and the adapter needs
        // rvMore.
        rvMoreBind();
        return view;
    }

    private void rvMoreBind() {

        getMenuList();
        rvMore.setLayoutManager(new LinearLayoutManager(activity));
        // The fragment itself receives taps, and one list instance backs both the adapter and the
        // position lookup in itemViewClick.
        MoreAdapter moreAdapter = new MoreAdapter(menuListArrayList,this);
        rvMore.setAdapter(moreAdapter);
    }

    private void getMenuList() {

        menuListArrayList.clear();
        // The menu is the school's: sign-in stores it once per child, a launch for the launching
        // child only, so the chosen child's school selects it, each entry once.
        Cursor cursor = db.getReadableDatabase().rawQuery("select distinct " + DataBaseHandler.KEY_MENU_MENU_ID + ", " + DataBaseHandler.KEY_MENU_MENU_NAME + " from " + DataBaseHandler.TABLE_STUDENT_MENU + " where " + DataBaseHandler.KEY_MENU_SCHOOL_ID + "=?", new String[]{Preference.getPreference(activity, StringsUtil.PRE_SCHOOL_ID, "")});

        // An empty result leaves the list empty; otherwise each row is visited once. The school id
        // is a bound query argument read from preferences, with an empty-string default.
        if (cursor.moveToFirst()) {
            do {

                String menuName= cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_MENU_MENU_NAME));
                // Attendance and homework are not listed under "More"
                if (!menuName.equalsIgnoreCase(StringsUtil.ATTENDANCE) && !menuName.equalsIgnoreCase(StringsUtil.HOMEWORK)) {

                    MenuList menuList= new MenuList();
                    // The id column is read as text and parsed, so a non-numeric value throws
                    // NumberFormatException here; the icon is looked up by the same id text.
                    menuList.setMenuId(Integer.valueOf(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_MENU_MENU_ID))));
                    menuList.setMenuName(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_MENU_MENU_NAME)));
                    menuList.setMenuIcon(CommonUtil.getMenuIcon(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_MENU_MENU_ID))));
                    menuListArrayList.add(menuList);
                }

            } while (cursor.moveToNext());
        }

        // Closed once the loop ends, so the list is complete before rvMoreBind builds the adapter
        // over it.
        cursor.close();

    }

    @Override
    protected void viewBind(View view) {

        activity= getActivity();
        // The database handler uses the host activity as its context, obtained just above.
        db=new DataBaseHandler(activity);
        rvMore= view.findViewById(R.id.rvMore);
    }

    @Override
    public void itemViewClick(View view, int position) {

        // The numeric id is turned back into text so it can be matched case-insensitively against
        // the StringsUtil id constants.
        String menuId= String.valueOf(menuListArrayList.get(position).
                getMenuId());

        // Each matching branch starts a single activity with no extras; an id that matches no
        // branch falls through to the final else.
        if (menuId.equalsIgnoreCase(StringsUtil.PROFILE_ID)) {

            Intent intent= new Intent(activity, Profile.class);
            startActivity(intent);
        }
        else if (menuId.equalsIgnoreCase(StringsUtil.FEES_ID)) {

            Intent intent= new Intent(activity, Fees.class);
            startActivity(intent);
        }
        else if (menuId.equalsIgnoreCase(StringsUtil.CIRCULAR_ID)) {

            Intent intent= new Intent(activity, Circular.class);
            startActivity(intent);
        }
        else if (menuId.equalsIgnoreCase(StringsUtil.PHOTO_GALLERY_ID)) {

            Intent intent= new Intent(activity, Gallery.class);
            startActivity(intent);
        }
        else if (menuId.equalsIgnoreCase(StringsUtil.SETTINGS_ID)) {

            Intent intent= new Intent(activity, SettingsActivity.class);
            startActivity(intent);
        }
        else if (menuId.equalsIgnoreCase(StringsUtil.LEAVE_ID)) {

            Intent intent= new Intent(activity, Leave.class);
            startActivity(intent);
        }
        else if (menuId.equalsIgnoreCase(StringsUtil.WALLET_ID)) {

            Intent intent= new Intent(activity, Wallet.class);
            startActivity(intent);
        }
        else if (menuId.equalsIgnoreCase(StringsUtil.DIARY_ID)) {

            Intent intent= new Intent(activity, Diary.class);
            startActivity(intent);
        }
        else if (menuId.equalsIgnoreCase(StringsUtil.DAILY_MEAL_ID)) {

            Intent intent= new Intent(activity, Meal.class);
            startActivity(intent);
        }
        else if (menuId.equalsIgnoreCase(StringsUtil.EXAM_MENU_ID)) {

            Intent intent= new Intent(activity, ExamActivity.class);
            startActivity(intent);
        }
        else if (menuId.equalsIgnoreCase(StringsUtil.TIMETABLE_MENU_ID)) {

            Intent intent= new Intent(activity, TimeTableActivity.class);
            startActivity(intent);
        }
        else {
            // An unmapped menu id is shown as a short toast of the raw id and opens nothing.
            toastShort(menuId);
        }

    }
}
