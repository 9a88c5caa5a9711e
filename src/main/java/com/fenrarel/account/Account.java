package com.fenrarel.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.fenrarel.R;
import com.fenrarel.base.BaseActivity;
import com.fenrarel.login.fragment.ChildFragment;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.StringsUtil;

/**
 * Student switcher: lists the stored students through ChildFragment, which makes the chosen one
 * the default and opens MainActivity.
 */
public class Account extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        setAppBar();
        widgetBind();
    }

    @Override
    protected void widgetBind() {
        CommonUtil.changeFragment(new ChildFragment(), R.id.flAccount, getSupportFragmentManager());
    }

    @Override
    protected void setAppBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(StringsUtil.ACCOUNT);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // The MainActivity that opened this screen is replaced by the one showing the chosen
        // student, not left beneath it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
