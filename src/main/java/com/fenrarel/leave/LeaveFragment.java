/*
 * Fragment that inflates fragment_leave and passes the view to viewBind, which binds nothing, so
 * the layout is shown as inflated.
 */
package com.fenrarel.leave;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrarel.R;
import com.fenrarel.base.BaseFragment;

public class LeaveFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave, container, false);
        // viewBind runs before the view is returned, so any view lookups added to it happen while
        // the fragment's view is being created.
        viewBind(view);
        return view;
    }

    @Override
    protected void viewBind(View view) {

    }
}
