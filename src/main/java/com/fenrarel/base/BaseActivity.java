/*
 * Gives activities shared helpers for toasts, snackbars, showing or hiding a RelativeLayout and
 * tinting the status bar. Subclasses must supply widgetBind and setAppBar, which Circular calls
 * from onCreate after setContentView.
 */
package com.fenrarel.base;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

abstract public class BaseActivity extends AppCompatActivity {
    protected abstract void widgetBind();
    protected abstract void setAppBar();

    /**
     * Uses the application context so the toast keeps no reference to this activity.
     */
    public void longToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    public void shortToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Snackbar.make searches up from the given view for a parent, so the view must be in a
     * window's hierarchy.
     */
    public void longSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public void shortSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public void relShow(RelativeLayout layout) {
        layout.setVisibility(View.VISIBLE);
    }

    public void relHide(RelativeLayout layout) {
        layout.setVisibility(View.GONE);
    }

    /**
     * color is a colour resource id, not an ARGB value, and ContextCompat resolves it. Below API
     * 21 the call does nothing. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for
     * setStatusBarColor to take effect.
     */
    protected void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }
}
