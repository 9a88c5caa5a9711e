/*
 * Activity that fetches and shows the current student's wallet balance. onCreate sets the layout,
 * then widgetBind installs the toolbar with the Wallet title and an up arrow, setAppBar looks up
 * the views and reads the saved student, connection, year and school values, and apiCall sends
 * them in one asynchronous Retrofit request that fills tvWalletBalance. apiCall must come last
 * because it reads the fields and views setAppBar sets.
 */
package com.fenrarel.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.fenrarel.R;
import com.fenrarel.base.BaseActivity;
import com.fenrarel.pojo.ResponsePojo;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Wallet extends BaseActivity {

    RelativeLayout rlProgressbar;
    TextView tvWalletBalance;
    Activity activity;
    String connectionString, studentId, yearId, schoolId;

    Toolbar toolbar;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        widgetBind();
        setAppBar();
        apiCall();
    }

    private void apiCall() {
        // The progress layout stays visible until a callback hides it; Retrofit delivers these
        // callbacks on the main thread, so they can update views directly.
        relShow(rlProgressbar);
        RetrofitClient.getRetrofitClient()
                .getWalletBalance(studentId, connectionString, yearId,schoolId)
                .enqueue(new Callback<ResponsePojo>() {
                    @Override
                    public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response) {
                        if (response.isSuccessful()) {
                            relHide(rlProgressbar);
                            ResponsePojo responsePojo = response.body();
                            if (responsePojo != null) {
                                // A balance of 250, for example, is shown as " ₹ 250", with a
                                // space on each side of the sign.
                                tvWalletBalance.setText(" ₹ " + responsePojo.getWalletBalance());

                            } else {
                                tvWalletBalance.setText("No Data found");
                            }
                        } else if (response.errorBody() != null) {
                            relHide(rlProgressbar);
                            shortToast(StringsUtil.ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponsePojo> call, Throwable t) {
                        relHide(rlProgressbar);
                        if (CommonUtil.isUnknownHostException(t)) {
                            shortToast(StringsUtil.NO_CONNECTION);
                        } else {
                            // Joins two constants, giving "Something Is Wrong Wallet".
                            shortToast(StringsUtil.SOMETHING_IS_WRONG + " " + StringsUtil.WALLET);
                        }
                    }
                });
    }


    @Override
    protected void widgetBind() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Read only after setSupportActionBar, so the returned bar is the one backed by the
        // toolbar.
        actionBar = getSupportActionBar();
        actionBar.setTitle(StringsUtil.WALLET);
        // The up arrow raises android.R.id.home, which onOptionsItemSelected handles by finishing
        // the activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void setAppBar() {
        activity = Wallet.this;
        rlProgressbar = findViewById(R.id.rlProgressbar);
        tvWalletBalance = findViewById(R.id.tvWalletBalance);

        // Each value falls back to an empty string when nothing is stored under its key, and the
        // request then goes out with that empty parameter.
        connectionString = Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING, "");
        studentId = Preference.getPreference(activity, StringsUtil.PRE_STUDENT_ID, "");
        yearId = Preference.getPreference(activity, StringsUtil.PRE_YEAR_ID, "");
        schoolId = Preference.getPreference(activity, StringsUtil.PRE_SCHOOL_ID, "");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
