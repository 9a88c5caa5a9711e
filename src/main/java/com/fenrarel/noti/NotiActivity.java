package com.fenrarel.noti;

import android.os.Bundle;

import com.fenrarel.R;
import com.fenrarel.base.BaseActivity;

/**
 * Screen that shows the activity_noti layout; its bind and app-bar hooks are empty.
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

    }

    @Override
    protected void setAppBar() {
    }
}
