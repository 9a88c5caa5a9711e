/*
 * Fragment form of the wallet screen: onCreateView inflates the layout, viewBind looks up the
 * views and reads the student, connection, year and school values from Preference through the host
 * activity, and apiCall sends them in one asynchronous Retrofit request. Its callbacks write the
 * balance or show a toast, using the progress and toast helpers of BaseFragment. viewBind must run
 * before apiCall because the request reads the fields it sets.
 */
package com.fenrarel.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrarel.R;
import com.fenrarel.base.BaseFragment;
import com.fenrarel.pojo.ResponsePojo;
import com.fenrarel.retrofit.RetrofitClient;
import com.fenrarel.util.CommonUtil;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletFragment extends BaseFragment {

    RelativeLayout rlProgressbar;
    TextView tvWalletBalance;
    Activity activity;
    String connectionString, studentId, yearId,schoolId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_wallet, container, false);
        viewBind(v);
        apiCall();
        return v;
    }



    private void apiCall() {

        // Hidden again by whichever callback runs, except after an unsuccessful response without
        // an error body, which leaves it visible.
        showProgressbar(rlProgressbar);
        RetrofitClient.getRetrofitClient()
                .getWalletBalance(studentId, connectionString, yearId,schoolId)
                .enqueue(new Callback<ResponsePojo>() {
                    @Override
                    public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response) {
                        if (response.isSuccessful()) {
                            hideProgressbar(rlProgressbar);
                            ResponsePojo responsePojo = response.body();
                            if (responsePojo != null) {
                                // A balance of 250, for example, is shown as " ₹ 250", with a
                                // space on each side of the sign.
                                tvWalletBalance.setText(" ₹ " + responsePojo.getWalletBalance());

                            } else {
                                tvWalletBalance.setText("No Data found");
                            }
                        } else if (response.errorBody() != null) {
                            hideProgressbar(rlProgressbar);
                            toastShort(StringsUtil.ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponsePojo> call, Throwable t) {
                        hideProgressbar(rlProgressbar);
                        if (CommonUtil.isUnknownHostException(t)) {
                            toastShort(StringsUtil.NO_CONNECTION);
                        } else {
                            // The combined message reads "Something Is Wrong Wallet".
                            toastShort(StringsUtil.SOMETHING_IS_WRONG + " " + StringsUtil.WALLET);
                        }
                    }
                });
    }




    @Override
    protected void viewBind(View view) {
        // getActivity supplies the Context for Preference; it is non-null here because viewBind
        // runs from onCreateView while the fragment is attached.
        activity = getActivity();
        rlProgressbar = view.findViewById(R.id.rlProgressbar);
        tvWalletBalance = view.findViewById(R.id.tvWalletBalance);

        // Missing keys fall back to empty strings, which are then sent unchanged in the request.
        connectionString = Preference.getPreference(activity, StringsUtil.PRE_CONNECTION_STRING, "");
        studentId = Preference.getPreference(activity, StringsUtil.PRE_STUDENT_ID, "");
        yearId = Preference.getPreference(activity, StringsUtil.PRE_YEAR_ID, "");
        schoolId = Preference.getPreference(activity, StringsUtil.PRE_SCHOOL_ID, "");
    }


}
