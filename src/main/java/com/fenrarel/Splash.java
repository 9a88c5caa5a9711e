/*
 * Routes the app at launch. With no stored user id, it opens Login after three seconds. Otherwise
 * it runs four network calls, each started only from the previous call's success: fetch the
 * connection string by school code, re-check the login, replace the stored menu, then register the
 * player id before opening MainActivity. A failure at any step shows a toast and leaves the splash
 * on screen. The school, student and user ids are read once from preferences in widgetBind and
 * shared by the calls.
 */
package com.fenrarel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import com.fenrarel.base.BaseActivity;
import com.fenrarel.database.DataBaseHandler;
import com.fenrarel.login.Login;
import com.fenrarel.pojo.CommonModel;
import com.fenrarel.pojo.MenuList;
import com.fenrarel.pojo.ResponsePojo;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.Constant;
import com.fenrarel.util.StringsUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Splash extends BaseActivity
{
    Activity activity;
    /**
     * Read from preferences in widgetBind. connectionString may later be replaced by
     * setConnectionString.
     */
    String userId, schoolId, studentId, connectionString, schoolCode;
    ProgressBar proBar;
    DataBaseHandler db;
    Call<CommonModel<String>> playerIdCall;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setAppBar();
        widgetBind();
        // widgetBind must run before delay, because delay reads userId, which is null until
        // widgetBind sets it.
        delay();
    }

    private void delay()
    {
        // An empty stored user id means no session: after a 3000 ms pause, Login opens and the
        // splash finishes. Otherwise the network chain starts at once.
        if (userId.equalsIgnoreCase(""))
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    startActivity(new Intent(activity,Login.class));
                    finish();
                }
            },3000);
        }
        else
        {
            setConnectionString();
        }
    }

    private void setConnectionString()
    {
        // The school code comes from preferences. The connection string it returns is passed to
        // every later call.
        RetrofitClient.getRetrofitClient().getConnectionString(schoolCode)
                .enqueue(new Callback<ResponsePojo>()
                {
                    @Override
                    public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response)
                    {
                        if (response.isSuccessful())
                        {
                            ResponsePojo responsePojo = response.body();
                            if (responsePojo != null)
                            {
                                // A usable value is saved to preferences and to the field.
                                // Otherwise reLoginApi still runs, using the connection string
                                // loaded in widgetBind.
                                if (CommonUtil.checkNullOrBlank(responsePojo.getConnectionString()))
                                {
                                    Preference.setPreference(activity, StringsUtil.PRE_CONNECTION_STRING,
                                            responsePojo.getConnectionString());
                                    connectionString = responsePojo.getConnectionString();
                                }
                            }
                            reLoginApi();
                        }
                        else if (response.errorBody() != null)
                        {
                            // A non-2xx response only shows a toast and stops the chain; the
                            // splash stays on screen.
                            shortToast(StringsUtil.ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponsePojo> call, Throwable t)
                    {
                        // An UnknownHostException, as when the host cannot be resolved, gets the
                        // no-connection message; any other failure gets the generic one. Each call
                        // in this chain uses the same split.
                        if (CommonUtil.isUnknownHostException(t))
                            shortToast(StringsUtil.NO_CONNECTION);
                        else
                            shortToast(StringsUtil.SOMETHING_IS_WRONG);
                    }
                });
    }

    private void reLoginApi()
    {
        // Uses the connectionString field, which setConnectionString updates with the value it
        // stores. setPlayerId reads the preference again.
        RetrofitClient.getRetrofitClient().getReCheck(connectionString, userId)
                .enqueue(new Callback<ResponsePojo>()
                {
                    @Override
                    public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response)
                    {
                        if (response.isSuccessful())
                        {
                            ResponsePojo responsePojo = response.body();
                            // A null body is treated like a relogin request: the stored user id is
                            // cleared and Login opens, so the next launch also goes to Login.
                            if (responsePojo != null && !responsePojo.isRelogin())
                            {
                                getMenuApi();
                            }
                            else
                            {
                                Preference.setPreference(activity, StringsUtil.PRE_USER_ID,"");
                                startActivity(new Intent(activity,Login.class));
                                finish();
                            }
                        }
                        else if (response.errorBody() != null)
                        {
                            shortToast(StringsUtil.ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponsePojo> call, Throwable t)
                    {
                        if (CommonUtil.isUnknownHostException(t))
                            shortToast(StringsUtil.NO_CONNECTION);
                        else
                            shortToast(StringsUtil.SOMETHING_IS_WRONG);
                    }
                });
    }

    private void getMenuApi()
    {
        RetrofitClient.getRetrofitClient().getMenu(connectionString,schoolId)
                .enqueue(new Callback<List<MenuList>>()
                {
                    @Override
                    public void onResponse(Call<List<MenuList>> call, Response<List<MenuList>> response)
                    {
                        if (response.isSuccessful())
                        {
                            ArrayList<MenuList> list = (ArrayList<MenuList>) response.body();
                            // A null or empty list leaves the stored menu untouched and stops the
                            // chain with a toast.
                            if (list != null && list.size() > 0)
                            {
                                // Old rows are deleted before the insert, so menu rows from an
                                // earlier fetch do not remain. The new rows are tied to the
                                // student and school ids read from preferences.
                                db.deleteAllData(DataBaseHandler.TABLE_STUDENT_MENU);
                                db.INSERT_TABLE_STUDENT_MENU(list,studentId,schoolId);
                                setPlayerId();
                            }
                            else
                            {
                                shortToast(StringsUtil.SOMETHING_IS_WRONG);
                            }
                        }
                        else if (response.errorBody() != null)
                        {
                            shortToast(StringsUtil.ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<MenuList>> call, Throwable t)
                    {
                        if (CommonUtil.isUnknownHostException(t))
                            shortToast(StringsUtil.NO_CONNECTION);
                        else
                            shortToast(StringsUtil.SOMETHING_IS_WRONG);
                    }
                });
    }

    private void setPlayerId()
    {
        // The user id and connection string are read again from preferences rather than from the
        // fields. The player id from CommonUtil is sent with them.
        playerIdCall = RetrofitClient.getRetrofitClient().insertPlayerId(
                Preference.getPreference(activity, StringsUtil.PRE_USER_ID,""),
                Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING,""),
                        CommonUtil.getPlayerId());
        playerIdCall.enqueue(new Callback<CommonModel<String>>()
        {
            @Override
            public void onResponse(Call<CommonModel<String>> call, Response<CommonModel<String>> response)
            {
                if (response.isSuccessful())
                {
                    CommonModel<String> model = response.body();
                    // Only a body whose status equals Constant.API_STATUS_SUCCESS moves on. A null
                    // body or any other status shows a toast.
                    if (model != null && model.getStatus() == Constant.API_STATUS_SUCCESS)
                    {
                        Log.d("PLAYER_ID_SET",CommonUtil.getPlayerId());
                        // MainActivity is reached only after all four calls succeed in order.
                        // finish keeps back from returning to the splash.
                        startActivity(new Intent(activity,MainActivity.class));
                        finish();
                    }
                    else
                    {
                        shortToast(StringsUtil.SOMETHING_IS_WRONG);
                    }
                }
                else if (response.errorBody() != null)
                {
                    shortToast(StringsUtil.ERROR);
                }
            }

            @Override
            public void onFailure(Call<CommonModel<String>> call, Throwable t)
            {
                if (CommonUtil.isUnknownHostException(t))
                    shortToast(StringsUtil.NO_CONNECTION);
                else
                    shortToast(StringsUtil.SOMETHING_IS_WRONG);
            }
        });
    }

    /**
     * The splash has no app bar, so this override does nothing.
     */
    @Override
    protected void setAppBar() {}

    @Override
    protected void widgetBind()
    {
        activity = this;
        db = new DataBaseHandler(activity);
        // Each preference falls back to an empty string when unset. delay relies on that for its
        // no-session check.
        userId = Preference.getPreference(activity, StringsUtil.PRE_USER_ID,"");
        schoolId = Preference.getPreference(activity, StringsUtil.PRE_SCHOOL_ID,"");
        studentId = Preference.getPreference(activity, StringsUtil.PRE_STUDENT_ID,"");
        connectionString = Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING,"");
        schoolCode = Preference.getPreference(activity, StringsUtil.PRE_SCHOOL_CODE,"");
        proBar = findViewById(R.id.proBar);
        // Logs the player id, using the PRE_PLAYER_ID key name as the tag.
        Log.d(StringsUtil.PRE_PLAYER_ID,CommonUtil.getPlayerId());
    }
}
