/*
 * Sets the layout, then the toolbar. widgetBind is empty because the screen binds no other views.
 */
package com.fenrarel.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.fenrarel.R;
import com.fenrarel.base.BaseActivity;
import com.fenrarel.util.StringsUtil;

/**
 * The More menu's Settings screen: its toolbar, titled Settings, with the up arrow.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must follow setContentView, since the toolbar is looked up in that layout.
        setAppBar();
    }

    @Override
    protected void widgetBind() {
    }

    @Override
    protected void setAppBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar only once setSupportActionBar above has run.
        actionBar.setTitle(StringsUtil.SETTINGS);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes this screen and returns to the one below it; super still runs,
            // and its result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
