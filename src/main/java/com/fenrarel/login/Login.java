/*
 * Hosts the login flow. onCreate binds the header, progress and retry views, requests the player
 * id through CommonUtil, shows the Mobile fragment in flLogin and sets the mobile title. The
 * fragment manager and views are kept in static fields, so other classes can reach them without a
 * Login reference, and they hold whatever the most recently created Login assigned.
 */
package com.fenrarel.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.fenrarel.R;
import com.fenrarel.base.BaseActivity;
import com.fenrarel.login.fragment.Mobile;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.StringsUtil;

public class Login extends BaseActivity {

    Activity activity;

    public static FragmentManager manager;

    public static ImageView ivLogo;
    public static TextView tvTitle, tvSubTitle;
    public static RelativeLayout rlProgressbar, rlNoConnection;
    public static Button btnRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must run first, because it assigns manager and activity, which the fragment change and
        // title calls below read.
        widgetBind();
        setAppBar();
        CommonUtil.getPlayerId();
        CommonUtil.changeFragment(new Mobile(), R.id.flLogin, manager);
        CommonUtil.setTitle(activity, ivLogo, tvTitle, tvSubTitle, StringsUtil.MOBILE_TITLE);
    }

    @Override
    public void onBackPressed() {
        // super may only pop a fragment off the back stack, but finish then closes the activity
        // anyway, so Back always leaves the login screen.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void widgetBind() {
        activity = this;
        manager = getSupportFragmentManager();

        ivLogo = findViewById(R.id.ivLogo);
        // The title text comes from the view with id tvMonthTitle in activity_login.
        tvTitle = findViewById(R.id.tvMonthTitle);
        tvSubTitle = findViewById(R.id.tvSubTitle);
        rlProgressbar = findViewById(R.id.rlProgressbar);
        rlNoConnection = findViewById(R.id.rlNoConnection);
        btnRetry = findViewById(R.id.btnRetry);
    }

    @Override
    protected void setAppBar() {

    }
}
