/*
 * Tests sign-in and the main screen through the activities, using the server kept by the base test
 * class. The helpers are small: text reads a TextView, and count returns a table's row count
 * through DataBaseHandler. launch builds Splash and waits until it has started another activity.
 * shown idles the main looper before reading the fragment in flMain. The tests cover the launch
 * chain for stored and signed-out users, mobile and OTP checks, OTP resend, choosing and switching
 * a child, bottom tabs with back, logout, and the end of MainActivity's timer thread on destroy.
 */
package com.fenrarel;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.account.Account;
import com.fenrarel.attendance.AttendanceFragment;
import com.fenrarel.database.DataBaseHandler;
import com.fenrarel.home.HomeFragment;
import com.fenrarel.homework.HomeWorkFragment;
import com.fenrarel.login.Login;
import com.fenrarel.more.MoreFragment;
import com.fenrarel.pojo.Student;
import com.fenrarel.util.Preference;
import com.fenrarel.util.StringsUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(android.content.Context context, String table) {
        // The cursor is closed once its count is read, so each call opens and releases its own
        // cursor.
        Cursor cursor = new DataBaseHandler(context).getAllData(table);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static Splash launch() {
        // setup() carries the activity through create, start and resume.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity, which
        // removes it, so the caller can still take the started activity afterwards.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    @Test
    public void launchWithAStoredUserRunsTheChainThenOpensMain() {
        MainActivity signedIn = signIn("9876543210", 0);
        // Both children's menus were stored at sign-in; the launch keeps the school's menu once.
        assertEquals(26, count(signedIn, DataBaseHandler.TABLE_STUDENT_MENU));

        Splash splash = launch();
        MainActivity main = next(splash, MainActivity.class);
        // After the launch only one copy of the 13 menu rows remains, half of the 26 stored at
        // sign-in.
        assertEquals(13, count(main, DataBaseHandler.TABLE_STUDENT_MENU));
        // Splash finishes itself once it has started main.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchForAUserTheServerSignsOutClearsItAndOpensLogin() {
        // This number belongs to the stored user that the server tells to sign in again on the
        // next launch.
        signIn("9000000009", 0);
        Splash splash = launch();
        next(splash, Login.class);
        // The default "unset" is not "", so the check passes only when the stored user id is the
        // empty string.
        assertEquals("", Preference.getPreference(splash, StringsUtil.PRE_USER_ID, "unset"));
    }

    @Test
    public void mobileNumberStoresTheStudentsAndOpensTheOtpScreen() {
        // The school code is lower case here and upper case in other tests; both reach the OTP
        // screen.
        Login login = openOtpScreen("9876543210", "demo01");
        assertEquals("Verify OTP", text(login, R.id.tvMonthTitle));
        // Both students found for this number are stored before the OTP is entered.
        assertEquals(2, count(login, DataBaseHandler.TABLE_STUDENT));
    }

    @Test
    public void emptyUnknownOrOtherSchoolsNumberIsRefused() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        enterMobile(login, "", "DEMO01");
        // The empty number is refused without a wait, while the two numbers below need
        // waitForToast.
        assertEquals("Please Enter Mobile Number", ShadowToast.getTextOfLatestToast());

        enterMobile(login, "9999999999", "DEMO01");
        waitForToast("No Data Found");
        // The toast is cleared so that the second wait cannot be met by the first "No Data Found".
        ShadowToast.reset();
        // This number signs in under signIn elsewhere in this class, so here the refusal comes
        // from school code DEMO02.
        enterMobile(login, "9123456780", "DEMO02");
        waitForToast("No Data Found");
        // After the refusals there is still no OTP field and no stored student.
        assertNull(login.findViewById(R.id.etOtpOne));
        assertEquals(0, count(login, DataBaseHandler.TABLE_STUDENT));
    }

    @Test
    public void theSentOtpOpensTheChildListAndOtherDigitsAreRefused() {
        Login login = openOtpScreen("9876543210", "DEMO01");
        String otp = server.lastOtp("9876543210");
        // The wrong code keeps the last digits and raises the first digit by one, wrapping 9 to 0.
        // For example, "4827" becomes "5827" and "9301" becomes "0301".
        String wrong = (char) ('0' + (otp.charAt(0) - '0' + 1) % 10) + otp.substring(1);

        enterOtp(login, wrong);
        assertEquals("Wrong OTP", ShadowToast.getTextOfLatestToast());
        // rvChild is absent, so the child list was not opened.
        assertNull(login.findViewById(R.id.rvChild));

        enterOtp(login, otp);
        waitFor(() -> login.findViewById(R.id.rvChild) != null);
        assertEquals("Select Child", text(login, R.id.tvMonthTitle));
        assertEquals(2, ((RecyclerView) login.findViewById(R.id.rvChild)).getAdapter().getItemCount());
    }

    @Test
    public void resendBringsANewOtpAndTheEarlierOneIsThenRefused() {
        Login login = openOtpScreen("9876543210", "DEMO01");
        String first = server.lastOtp("9876543210");
        // The OTP fragment is captured before resend so that its private student field can be read
        // afterwards.
        Fragment otpScreen = login.getSupportFragmentManager().findFragmentById(R.id.flLogin);

        login.findViewById(R.id.btn_resend).performClick();
        // This first waits for the server to record a new OTP.
        waitFor(() -> !first.equals(server.lastOtp("9876543210")));
        String resent = server.lastOtp("9876543210");
        // The test then waits until the screen's student holds that OTP, so the two entries below
        // are checked against the resent code and not the first one.
        waitFor(() -> resent.equals(((Student) ReflectionHelpers.getField(otpScreen, "student")).getOTP()));

        enterOtp(login, first);
        assertEquals("Wrong OTP", ShadowToast.getTextOfLatestToast());
        assertNull(login.findViewById(R.id.rvChild));
        enterOtp(login, resent);
        waitFor(() -> login.findViewById(R.id.rvChild) != null);
    }

    @Test
    public void choosingAChildMakesItTheDefaultAndMainShowsItInTheToolbar() {
        MainActivity main = signIn("9876543210", 0);
        // Child 0 of this number is student 501, whose user id is 42.
        assertEquals("501", Preference.getPreference(main, StringsUtil.PRE_STUDENT_ID, ""));
        assertEquals("42", Preference.getPreference(main, StringsUtil.PRE_USER_ID, ""));
        assertEquals("Mehta Aarav R", text(main, R.id.tvToolbarTitle));
        assertEquals("5. (A)", text(main, R.id.tvToolbarSubTitle));
        ImageView photo = main.findViewById(R.id.ivProfile);
        waitForPhoto(photo);
    }

    private static Fragment shown(MainActivity main) {
        // Idling runs the fragment transactions that were posted by the tab change before flMain
        // is read.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.flMain);
    }

    @Test
    public void bottomTabsOpenTheirScreensAndBackGoesHomeThenAsksToExit() {
        MainActivity main = signIn("9876543210", 0);
        BottomNavigationView tabs = main.findViewById(R.id.bnvMain);
        assertTrue(shown(main) instanceof HomeFragment);
        tabs.setSelectedItemId(R.id.nav_attendance);
        // The user moves on before the month arrives: the tab opens, and its answers come after.
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment attendance = main.getSupportFragmentManager().findFragmentById(R.id.flMain);
        assertTrue(attendance instanceof AttendanceFragment);
        // The progress view is kept so the test can see it hide after the tab has been left.
        View attendanceProgress = attendance.getView().findViewById(R.id.rlProgressbar);
        tabs.setSelectedItemId(R.id.nav_homework);
        assertTrue(shown(main) instanceof HomeWorkFragment);
        waitFor(() -> attendanceProgress.getVisibility() == View.GONE);
        tabs.setSelectedItemId(R.id.nav_more);
        assertTrue(shown(main) instanceof MoreFragment);

        // The first back press, from More, returns Home and selects the home tab without a dialog.
        // The second, from Home, asks to exit.
        main.onBackPressed();
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals(R.id.nav_home, tabs.getSelectedItemId());
        assertNull(ShadowDialog.getLatestDialog());

        main.onBackPressed();
        assertEquals("Are you sure you want to Exit?", dialogMessage());
        confirm();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withTwoStudentsTheToolbarOpensAccountToSwitchStudent() {
        MainActivity main = signIn("9876543210", 0);
        main.findViewById(R.id.toolbar).performClick();
        Account account = next(main, Account.class);
        waitFor(() -> account.findViewById(R.id.rvChild) != null);
        // Row 1 is the second child, student 502.
        tapRow(account.findViewById(R.id.rvChild), 1);

        MainActivity switched = next(account, MainActivity.class);
        // Account finishes itself once it has started the new MainActivity.
        assertTrue(account.isFinishing());
        assertEquals("502", Preference.getPreference(switched, StringsUtil.PRE_STUDENT_ID, ""));
        assertEquals("Mehta Diya R", text(switched, R.id.tvToolbarTitle));
        assertEquals("3. (B)", text(switched, R.id.tvToolbarSubTitle));
    }

    @Test
    public void withOneStudentTheToolbarOpensNothing() {
        MainActivity main = signIn("9123456780", 0);
        main.findViewById(R.id.toolbar).performClick();
        // The next started intent is null, so the click started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logoutOnceConfirmedClearsTheUserAndTheNextLaunchGoesToLogin() {
        MainActivity main = signIn("9876543210", 0);
        shadowOf(main).clickMenuItem(R.id.nav_logout);
        confirm();
        next(main, Login.class);
        assertTrue(main.isFinishing());
        assertEquals("", Preference.getPreference(main, StringsUtil.PRE_USER_ID, "unset"));

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Three seconds covers the delay that SplashTest measures before Splash starts Login.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        next(splash, Login.class);
    }

    @Test
    public void mainStopsItsBadgeTimerWhenDestroyed() throws InterruptedException {
        Login login = openChildList("9876543210", "DEMO01");
        tapRow(login.findViewById(R.id.rvChild), 0);
        // The threads are captured before MainActivity is built, so the filter below counts only
        // the "Timer-" threads it starts, the default names of java.util.Timer threads.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        List<Thread> timers = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> !before.contains(thread) && thread.getName().startsWith("Timer-")).collect(Collectors.toList());
        // Exactly one new timer thread is expected.
        assertEquals(1, timers.size());
        main.pause().stop().destroy();
        // join waits up to 5 seconds. If the timer is still running after destroy, the thread
        // stays alive and the assertion fails.
        timers.get(0).join(5000);
        assertFalse(timers.get(0).isAlive());
    }
}
