/*
 * Reads the notification rows stored locally for the user id saved in preferences and turns each
 * one into three lines of text for a plain list. After the cursor is closed, it passes every
 * collected id to updateNotiCounter. onCreate sets the layout before setAppBar and widgetBind
 * because both look up views in it, and the toolbar's up arrow finishes the activity.
 */
package com.fenrarel.noti;

import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.fenrarel.R;
import com.fenrarel.base.BaseActivity;
import com.fenrarel.database.DataBaseHandler;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;

import java.util.ArrayList;

/**
 * Lists the signed-in user's notifications (subject, body, date) and marks them read, which
 * clears the count on MainActivity's bell.
 */
public class NotiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti);
        setAppBar();
        widgetBind();
    }

    @Override
    protected void widgetBind() {
        DataBaseHandler db = new DataBaseHandler(this);
        ArrayList<String> rows = new ArrayList<>();
        ArrayList<Integer> notiIds = new ArrayList<>();
        // Filters TABLE_NOTI by the user id saved under PRE_USER_ID.
        Cursor cursor = db.getAllData(DataBaseHandler.TABLE_NOTI, DataBaseHandler.KEY_NOTI_USER_ID,
                Preference.getPreference(this, StringsUtil.PRE_USER_ID, ""));
        while (cursor.moveToNext()) {
            // Subject, body and date are joined with newlines so simple_list_item_1 shows them as
            // three lines; notiIds is filled in the same order as rows.
            rows.add(cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_NOTI_SUBJECT)) + "\n"
                    + cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_NOTI_BODY)) + "\n"
                    + cursor.getString(cursor.getColumnIndex(DataBaseHandler.KEY_NOTI_DATE)));
            notiIds.add(cursor.getInt(cursor.getColumnIndex(DataBaseHandler.KEY_NOTI_ID)));
        }
        // The ids are gathered first and updated only after close, so the update loop runs with no
        // query cursor left open.
        cursor.close();
        for (int notiId : notiIds) {
            db.updateNotiCounter(notiId, "1");
        }
        ListView lvNoti = findViewById(R.id.lvNoti);
        lvNoti.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void setAppBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Notifications");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
