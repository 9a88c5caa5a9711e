/*
 * Gives fragments the same toast, snackbar and visibility helpers as BaseActivity. Subclasses must
 * implement viewBind, which receives a View to bind their widgets from.
 */
package com.fenrarel.base;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

abstract public class BaseFragment extends Fragment {
    protected abstract void viewBind(View view);

    public void longToast(String message) {
        // Skipped when the fragment is detached, as in toastShort.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    public void toastShort(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void longSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public void shortSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * This only sets the passed layout to VISIBLE. hideProgressbar uses GONE, so the hidden layout
     * takes no space.
     */
    public void showProgressbar(RelativeLayout layout) {
        layout.setVisibility(View.VISIBLE);
    }

    public void hideProgressbar(RelativeLayout layout) {
        layout.setVisibility(View.GONE);
    }
}
