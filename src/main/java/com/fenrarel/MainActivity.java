/*
 * Hosts the main screen: a bottom navigation bar swaps one of four fragments into the flMain
 * container, and the toolbar shows the logged-in student's name, class and photo, read from
 * preferences and the local database. onCreate must run widgetBind before setAppBar and
 * toolbarClick, because those use the database, views and toolbar that earlier steps assign. A
 * Timer reads the notification count from db.getNotiCounter every two seconds and, only while the
 * activity is resumed, posts a badge update to the main thread. onCreateOptionsMenu reuses the
 * last polled count when it builds the badge. Back presses on the home tab and logout both go
 * through confirmation dialogs.
 */
package com.fenrarel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.fenrarel.account.Account;
import com.fenrarel.attendance.AttendanceFragment;
import com.fenrarel.base.BaseActivity;
import com.fenrarel.database.DataBaseHandler;
import com.fenrarel.home.HomeFragment;
import com.fenrarel.homework.HomeWorkFragment;
import com.fenrarel.login.Login;
import com.fenrarel.more.MoreFragment;
import com.fenrarel.noti.NotiActivity;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity
{
    DataBaseHandler db;
    Activity activity;
    BottomNavigationView bnvMain;
    ImageView ivProfile;
    Toolbar toolbar;
    ActionBar actionBar;
    TextView tvToolbarTitle, tvToolbarSubTitle, tvNotiCounter;
    /**
     * Menu item id of the tab last shown. onBackPressed compares it with nav_home to decide
     * between returning home and asking to exit.
     */
    private int currentBottomTab;
    /**
     * Static, so every MainActivity instance shares it and other classes can read it. widgetBind
     * reassigns it each time the activity is created.
     */
    public static FragmentManager manager;
    LinearLayout llNotiCounter;
    /**
     * Row count from the latest poll, kept so that a re-created options menu shows the same badge.
     */
    int notiCounter = 0;
    /**
     * Written on the main thread in onResume and onPause, and read on the Timer thread to decide
     * whether to post UI updates.
     */
    boolean inForeground = false;
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        widgetBind();
        setAppBar();
        bnvMainItemClick();
        setHome();
        toolbarClick();
    }

    private void toolbarClick()
    {
        toolbar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the account screen only when the student table holds more than one row,
                // for example two students. With one row or none, a tap does nothing. The cursor
                // is closed in both cases.
                Cursor cursor = db.getAllData(DataBaseHandler.TABLE_STUDENT);
                if (cursor.getCount()>1)
                {
                    startActivity(new Intent(activity, Account.class));
                }
                cursor.close();
            }
        });
    }

    private void bnvMainItemClick()
    {
        bnvMain.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem)
            {
                // Recorded before the switch, so even an id the switch does not handle updates the
                // tab state.
                currentBottomTab = menuItem.getItemId();
                // Each tab gets a new fragment instance through CommonUtil.changeFragment.
                // Returning false for any other id tells the bar not to show that item as
                // selected.
                switch (menuItem.getItemId())
                {
                    case R.id.nav_home:
                        CommonUtil.changeFragment(new HomeFragment(),R.id.flMain,manager);
                        return true;
                    case R.id.nav_attendance:
                        CommonUtil.changeFragment(new AttendanceFragment(),R.id.flMain,manager);
                        return true;
                    case R.id.nav_homework:
                        CommonUtil.changeFragment(new HomeWorkFragment(),R.id.flMain,manager);
                        return true;
                    case R.id.nav_more:
                        CommonUtil.changeFragment(new MoreFragment(),R.id.flMain,manager);
                        return true;
                }
                return false;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The notification item uses a custom action view, so its clicks are handled by the
        // listener set below. These are also the badge views that the polling runnable updates.
        View count = menu.findItem(R.id.nav_noti).getActionView();
        tvNotiCounter =  count.findViewById(R.id.tvNotiCounter);
        llNotiCounter =  count.findViewById(R.id.llNotiCounter);
        // A cached count of 3, for example, shows the badge with "3". A count of 0 hides it with
        // GONE, so it takes no space.
        if (notiCounter > 0)
        {
            llNotiCounter.setVisibility(View.VISIBLE);
            tvNotiCounter.setText(String.valueOf(notiCounter));
        }
        else
        {
            llNotiCounter.setVisibility(View.GONE);
        }
        count.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(activity,NotiActivity.class));
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Only logout is handled here; every item is still passed to the superclass.
        if (id == R.id.nav_logout)
        {
            showLogoutDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showLogoutDialog()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setMessage("Are you sure you want to logout?");
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {

            }
        });
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // Blanking the stored user id is what ends the session: Splash sends any launch
                // with an empty user id straight to Login. finish() removes this screen so back
                // cannot return to it.
                Preference.setPreference(activity, StringsUtil.PRE_USER_ID,"");
                startActivity(new Intent(activity,Login.class));
                shortToast("logout");
                finish();
            }
        });
        alertDialog.create().show();
    }

    @Override
    protected void widgetBind()
    {
        activity = this;
        db = new DataBaseHandler(activity);
        manager = getSupportFragmentManager();
        bnvMain = findViewById(R.id.bnvMain);
        ivProfile = findViewById(R.id.ivProfile);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        tvToolbarSubTitle = findViewById(R.id.tvToolbarSubTitle);
        setNotificationCounter();
    }

    private void setNotificationCounter()
    {
        // Created on the main thread during onCreate, so runnables posted to it run on the main
        // thread, where the views may be touched.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                // The number of rows returned for the stored user id becomes the count; for
                // example, 5 rows show "5".
                Cursor cursor = db.getNotiCounter(Preference.getPreference(activity, StringsUtil.PRE_USER_ID,""));
                notiCounter = cursor.getCount();
                if (notiCounter > 0)
                {
                    llNotiCounter.setVisibility(View.VISIBLE);
                    tvNotiCounter.setText(String.valueOf(notiCounter));
                }
                else
                {
                    llNotiCounter.setVisibility(View.GONE);
                }
                cursor.close();
            }
        };
        timer = new Timer();
        // First tick after 2000 ms, then every 2000 ms on the Timer's own thread. Ticks keep
        // firing while paused, but they post nothing; onDestroy cancels the timer.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // While paused, the count is not read at all. It refreshes at the first tick after
                // onResume, at most two seconds later.
                if (inForeground)
                {
                    handler.post(runnable);
                }
            }
        },2000,2000);
    }

    private void setHome()
    {
        // Set here because this path calls changeFragment directly, and changeFragment alone would
        // not update the tab state that onBackPressed reads.
        currentBottomTab = R.id.nav_home;
        CommonUtil.changeFragment(new HomeFragment(), R.id.flMain, manager);
    }

    @Override
    public void onBackPressed()
    {
        // Back from any other tab selects the home item in the bar and shows home. Only from home
        // does it ask to exit, and Cancel leaves everything as it is.
        if (currentBottomTab != R.id.nav_home)
        {
            bnvMain.setSelectedItemId(R.id.nav_home);
            setHome();

        }
        else
        {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setMessage("Are you sure you want to Exit?");
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {

                }
            });
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    finish();
                }
            });
            alertDialog.create().show();

        }
    }

    @Override
    protected void setAppBar()
    {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The title joins last, first and middle names with single spaces. A missing part keeps
        // its empty default, so "Doe", "Jane" and no middle name give "Doe Jane ".
        tvToolbarTitle.setText(Preference.getPreference(activity, StringsUtil.PRE_LAST_NAME,"") + " " +
                Preference.getPreference(activity, StringsUtil.PRE_FIRST_NAME,"") + " " +
                Preference.getPreference(activity, StringsUtil.PRE_MIDDLE_NAME,""));

        // The subtitle reads "<standard>. (<division>)", so standard 5 and division A give "5.
        // (A)". Both values come from the student row that matches the stored user id.
        tvToolbarSubTitle.setText(db.getSingleColumn(DataBaseHandler.TABLE_STUDENT,
                DataBaseHandler.KEY_STUDENT_CURRENT_STANDARD_NAME,
                Preference.getPreference(activity, StringsUtil.PRE_USER_ID,"")) + ". " +
                "(" + db.getSingleColumn(DataBaseHandler.TABLE_STUDENT,
                DataBaseHandler.KEY_STUDENT_CURRENT_DIVISION_NAME,
                Preference.getPreference(activity, StringsUtil.PRE_USER_ID,"")) + ")");

        int drawable;
        // Any gender value that CommonUtil.isMale does not accept selects the female drawable.
        if (CommonUtil.isMale(db.getSingleColumn(DataBaseHandler.TABLE_STUDENT,
                DataBaseHandler.KEY_STUDENT_GENDER_NAME,
                Preference.getPreference(activity, StringsUtil.PRE_USER_ID,""))))
        {
            drawable = R.drawable.male;
        }
        else
        {
            drawable = R.drawable.female;
        }

        // The image is loaded only when CommonUtil.checkNullOrBlank returns true for the stored
        // path. Otherwise ivProfile keeps what the layout gives it.
        if (CommonUtil.checkNullOrBlank(db.getSingleColumn(DataBaseHandler.TABLE_STUDENT,
                DataBaseHandler.KEY_STUDENT_PROFILE_IMAGE_PATH,
                Preference.getPreference(activity, StringsUtil.PRE_USER_ID,""))))
        {
            CommonUtil.setImageUsingPicasso(activity, db.getSingleColumn(DataBaseHandler.TABLE_STUDENT,
                    DataBaseHandler.KEY_STUDENT_PROFILE_IMAGE_PATH,
                    Preference.getPreference(activity, StringsUtil.PRE_USER_ID,"")), drawable, ivProfile );
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The Timer task reads this flag to decide whether to post the badge update.
        inForeground = true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        inForeground = false;
    }

    @Override
    protected void onDestroy()
    {
        // Cancelled before super so that the Timer's thread stops. Otherwise that thread would
        // keep running and keep a reference to this activity after it is destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
