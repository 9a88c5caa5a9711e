package com.fenrarel.leave;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel._interface.RecyclerItemClick;
import com.fenrarel.base.BaseActivity;
import com.fenrarel.leave.adapter.LeaveRvAdapter;
import com.fenrarel.leave.pojo.LeavePojo;
import com.fenrarel.pojo.ResponsePojo;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the user's leave records for the stored year in a RecyclerView and lets the user cancel
 * one or create a new one.
 */
public class Leave extends BaseActivity implements RecyclerItemClick {
    Activity activity;
    Toolbar toolbar;
    ActionBar actionBar;
    RecyclerView rvLeave;
    RelativeLayout rlProgressbar;
    String connectionString, userId, yearId;
    FloatingActionButton faLeave;
    LeaveRvAdapter adapter;
    /**
     * Starts as an empty list so that clear() has an object to work on during the first load.
     * After a response it is replaced by the response body.
     */
    ArrayList<LeavePojo> leavePojoArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        widgetBind();
        setAppBar();
        rvBind();
        // apiCall uses the preference values that widgetBind read, so it has to come after
        // widgetBind.
        apiCall();
        faLeaveClick();
    }

    private void faLeaveClick() {
        faLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 999 is checked in onActivityResult. CreateLeave sets RESULT_OK only
                // after a leave is saved, and that result triggers a reload.
                startActivityForResult(new Intent(activity, CreateLeave.class), 999);
            }
        });
    }

    private void apiCall() {
        relShow(rlProgressbar);
        RetrofitClient.getRetrofitClient().getLeaves(connectionString, userId, yearId).enqueue(new Callback<List<LeavePojo>>() {
            @Override
            public void onResponse(Call<List<LeavePojo>> call, Response<List<LeavePojo>> response) {
                if (response.isSuccessful()) {
                    relHide(rlProgressbar);
                    leavePojoArrayList.clear();
                    // The cast requires the converted body to be an ArrayList. Any other List type
                    // would throw ClassCastException here.
                    leavePojoArrayList = (ArrayList<LeavePojo>) response.body();
                    // A null or empty body shows StringsUtil.NULL, and the adapter is left as it
                    // was.
                    if (leavePojoArrayList != null && leavePojoArrayList.size() > 0) {
                        addData();
                    } else {
                        shortToast(StringsUtil.NULL);
                    }
                } else if (response.errorBody() != null) {
                    relHide(rlProgressbar);
                    shortToast(StringsUtil.ERROR);
                }
            }

            @Override
            public void onFailure(Call<List<LeavePojo>> call, Throwable t) {
                relHide(rlProgressbar);
                if (CommonUtil.isUnknownHostException(t)) {
                    shortToast(StringsUtil.NO_CONNECTION);
                } else
                    shortToast(StringsUtil.SOMETHING_IS_WRONG);
            }
        });
    }

    /**
     * rvBind puts a new adapter in place of the old one before addAll. A reload therefore shows
     * only the new response and does not append it to the earlier rows.
     */
    private void addData() {
        rvBind();
        adapter.addAll(leavePojoArrayList);
    }

    private void rvBind() {
        rvLeave.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new LeaveRvAdapter(activity, this);
        rvLeave.setAdapter(adapter);
    }

    @Override
    protected void widgetBind() {
        activity = this;
        rvLeave = findViewById(R.id.rvLeave);
        rlProgressbar = findViewById(R.id.rlProgressbar);
        faLeave = findViewById(R.id.faLeave);
        connectionString = Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING, "");
        userId = Preference.getPreference(activity, StringsUtil.PRE_USER_ID, "");
        yearId = Preference.getPreference(activity, StringsUtil.PRE_YEAR_ID, "");
    }

    @Override
    protected void setAppBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle(StringsUtil.LEAVE);
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void itemViewClick(View view, int position) {
        // The clicked row view and position are passed into the dialog, because the cancel call
        // later greys out that exact view.
        showAlert(view, position);
    }

    private void showAlert(View view, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("you want to cancel leave ?");
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The position indexes leavePojoArrayList, which matches the adapter's order
                // because addData fills the adapter from this same list. The request is sent only
                // when getCancel() is false, so choosing yes on an already cancelled leave does
                // nothing.
                LeavePojo leavePojo = leavePojoArrayList.get(position);
                if (!leavePojo.getCancel()) {
                    cancelLeaveApi(view, position, leavePojo);
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void cancelLeaveApi(View viewClick, int position, LeavePojo leavePojo) {
        // These child views are looked up inside the clicked row, so a successful cancel can grey
        // that row out at once without reloading the list.
        LinearLayout llMain = viewClick.findViewById(R.id.view_foreground);
        TextView tvReason = viewClick.findViewById(R.id.tvReason);
        TextView tvDate = viewClick.findViewById(R.id.tvDate);
        View vvStatus = viewClick.findViewById(R.id.vvStatus);
        relShow(rlProgressbar);
        // The leave id is sent as its decimal string.
        RetrofitClient.getRetrofitClient().cancelLeave(connectionString, String.valueOf(leavePojo.getStudentLeaveId())).enqueue(new Callback<ResponsePojo>() {
            @Override
            public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response) {
                if (response.isSuccessful()) {
                    relHide(rlProgressbar);
                    ResponsePojo responsePojo = response.body();
                    if (responsePojo != null) {
                        // The status is compared with "Success" ignoring case. Any other status
                        // text is shown to the user as it came.
                        if (responsePojo.getStatus().equalsIgnoreCase("Success")) {
                            llMain.setBackground(activity.getResources().getDrawable(R.drawable.single_disable_item));
                            tvReason.setTextColor(activity.getResources().getColor(R.color.gray_500));
                            tvDate.setTextColor(activity.getResources().getColor(R.color.gray_500));
                            // The disabled status bar keeps its colour meaning: green when the
                            // leave was approved and red otherwise.
                            if (leavePojo.getApprove()) {
                                vvStatus.setBackground(activity.getResources().getDrawable(R.drawable.green_disable_payment));
                            } else {
                                vvStatus.setBackground(activity.getResources().getDrawable(R.drawable.red_disable_payment));
                            }
                            // The adapter is told about the cancelled LeavePojo, in addition to
                            // the direct changes made to the row's views above.
                            adapter.setCancel(leavePojo);
                            shortToast("leave cancel successfully");
                        } else {
                            shortToast(responsePojo.getStatus());
                        }
                    } else {
                        shortToast(StringsUtil.PLEASE_TRY_AGAIN);
                    }
                } else if (response.errorBody() != null) {
                    relHide(rlProgressbar);
                    shortToast(StringsUtil.PLEASE_TRY_AGAIN);
                }
            }

            @Override
            public void onFailure(Call<ResponsePojo> call, Throwable t) {
                relHide(rlProgressbar);
                if (CommonUtil.isUnknownHostException(t)) {
                    shortToast(StringsUtil.NO_CONNECTION);
                } else
                    shortToast(StringsUtil.PLEASE_TRY_AGAIN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 999 with RESULT_OK reloads. If CreateLeave is left with the
        // back arrow or without saving, the list stays as it is.
        if (requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                apiCall();
            }
        }
    }
}
