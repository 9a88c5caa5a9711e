package com.fenrarel;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.login.Login;
import com.fenrarel.retrofit.RetrofitClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the school server's replacement, started once in this
 * JVM and reset before each test. Helpers drive the app the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static SchoolServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = SchoolServer.start(0, Paths.get("stubs/school-server/data/school.json"), Paths.get("stubs/school-server/files"));
        }
        server.reset();
        System.setProperty(RetrofitClient.SERVER_URL, server.baseUrl());
        wifi(true);
        // The host gives each test its own external storage folder; FileProvider keeps the folder
        // it first saw for the JVM's life, as a device's fixed folder allows.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** The host's part: the device's Wi-Fi, and its mobile data off, with the type names a device reports. */
    protected static void wifi(boolean connected) {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE};
        String[] names = {"WIFI", "MOBILE"};
        for (int i = 0; i < types.length; i++) {
            boolean up = connected && i == 0;
            NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    types[i], 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", names[i]);
            connectivity.setNetworkInfo(types[i], info);
        }
    }

    /** Points the app at a port where nothing listens, so each request fails as with the server down. */
    protected static void serverDown() {
        System.setProperty(RetrofitClient.SERVER_URL, "http://localhost:1/");
    }

    /** Runs the main looper until the condition holds; answers arrive from OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Time passes too: some libraries (Picasso) hand results over after a delay.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected static void waitForToast(String text) {
        try {
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    /** Starts the activity the given one asked for, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A finger's tap on the row at that adapter position. */
    protected static void tapRow(RecyclerView recyclerView, int position) {
        View row = row(recyclerView, position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The list's row at that position, scrolled into view and laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Opens the date picker from that field and sets the date, as a user does. */
    protected static void pick(View dateField, LocalDate date) {
        dateField.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        confirm();
    }

    /** The drawable resource the view shows: an ImageView's image, else its background. */
    protected static int drawn(View view) {
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    /** Waits until Picasso has put its loaded photo in each view. */
    protected static void waitForPhoto(View... images) {
        waitFor(() -> Arrays.stream(images).allMatch(image -> ((ImageView) image).getDrawable().getClass().getSimpleName().equals("PicassoDrawable")));
    }

    /** The host's part: storage granted. */
    protected static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the More tab; returns its menu list. */
    protected static RecyclerView more(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bnvMain)).setSelectedItemId(R.id.nav_more);
        ShadowLooper.idleMainLooper();
        return main.findViewById(R.id.rvMore);
    }

    /** Opens the More tab and taps the row of that menu name, as a user does; returns the screen it starts. */
    protected static <T extends Activity> T openFromMore(MainActivity main, String name, Class<T> type) {
        RecyclerView list = more(main);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(row(list, i), R.id.tvMenuName).equals(name)) {
                tapRow(list, i);
                return next(main, type);
            }
        }
        throw new AssertionError("no entry " + name);
    }

    protected static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Answers the dialog on screen with its positive button. */
    protected static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void enterMobile(Login login, String mobile, String schoolCode) {
        ((EditText) login.findViewById(R.id.etMobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.etSchoolCode)).setText(schoolCode);
        login.findViewById(R.id.btn_verify).performClick();
    }

    protected static void enterOtp(Login login, String otp) {
        int[] boxes = {R.id.etOtpOne, R.id.etOtpTwo, R.id.etOtpThree, R.id.etOtpFour};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) login.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        ShadowLooper.idleMainLooper();
    }

    /** Login, then the mobile number and school code, until the OTP screen shows. */
    protected static Login openOtpScreen(String mobile, String schoolCode) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        enterMobile(login, mobile, schoolCode);
        waitFor(() -> login.findViewById(R.id.etOtpOne) != null);
        return login;
    }

    /** Login, mobile number, the OTP the server sent, then the child list, as a parent signs in. */
    protected static Login openChildList(String mobile, String schoolCode) {
        Login login = openOtpScreen(mobile, schoolCode);
        enterOtp(login, server.lastOtp(mobile));
        waitFor(() -> login.findViewById(R.id.rvChild) != null);
        return login;
    }

    /** Signs in and chooses the child at that position; returns the MainActivity it opens. */
    protected static MainActivity signIn(String mobile, int child) {
        return signIn(mobile, "DEMO01", child);
    }

    protected static MainActivity signIn(String mobile, String schoolCode, int child) {
        Login login = openChildList(mobile, schoolCode);
        tapRow(login.findViewById(R.id.rvChild), child);
        return next(login, MainActivity.class);
    }
}
