/*
 * Tests the app's notification bell under Robolectric. push builds a OneSignal notification with a
 * title, body and Android id and passes it to the App's notificationReceived, as the push service
 * would. waitForBell passes a condition on the main screen's badge and counter to waitFor. One
 * test checks that the count rises with each push. The other opens the list from the bell, checks
 * its rows and title, and expects the badge to hide again once the list is finished.
 */
package com.fenrarel;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarel.noti.NotiActivity;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationPayload;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NotificationTest extends AppTestBase {

    /** What the push service does when a notification arrives: hands it to the app's handler. */
    private static void push(String subject, String body, int id) {
        OSNotification notification = new OSNotification();
        notification.payload = new OSNotificationPayload();
        notification.payload.title = subject;
        notification.payload.body = body;
        // Each push gets its own Android id (7 and 8 below).
        notification.androidNotificationId = id;
        ((App) RuntimeEnvironment.getApplication()).notificationReceived(notification);
    }

    /**
     * A null count means the badge must be GONE. Any other value means it must be VISIBLE and its
     * counter text must equal count. The check goes to waitFor instead of being asserted at once,
     * because the badge can change after the push call returns.
     */
    private static void waitForBell(MainActivity main, String count) {
        View badge = main.findViewById(R.id.llNotiCounter);
        TextView counter = main.findViewById(R.id.tvNotiCounter);
        if (count == null) {
            waitFor(() -> badge.getVisibility() == View.GONE);
        } else {
            // contentEquals compares the CharSequence from getText directly, so spans or a
            // non-String text still match.
            waitFor(() -> badge.getVisibility() == View.VISIBLE && count.contentEquals(counter.getText()));
        }
    }

    @Test
    public void pushedNotificationsAreStoredForTheUserAndCountedOnTheBell() {
        MainActivity main = signIn("9876543210", 0);
        // Before any push the bell is hidden. After the first and second push it reads 1 and then
        // 2.
        waitForBell(main, null);
        push("Sports Day", "Sports Day is on Saturday.", 7);
        waitForBell(main, "1");
        push("Fees", "Second term fees are due.", 8);
        waitForBell(main, "2");
    }

    @Test
    public void theBellOpensTheListWhichMarksThemReadAndTheCountGoes() {
        MainActivity main = signIn("9876543210", 0);
        push("Sports Day", "Sports Day is on Saturday.", 7);
        push("Fees", "Second term fees are due.", 8);
        waitForBell(main, "2");

        ((View) main.findViewById(R.id.llNotiCounter).getParent()).performClick();
        NotiActivity list = next(main, NotiActivity.class);
        ListView rows = list.findViewById(R.id.lvNoti);
        // There is one row per push, and row 0 is the first one pushed. Its text starts with the
        // title and body, each followed by a newline; whatever comes after is not checked.
        assertEquals(2, rows.getAdapter().getCount());
        String first = (String) rows.getAdapter().getItem(0);
        assertTrue(first, first.startsWith("Sports Day\nSports Day is on Saturday.\n"));
        assertEquals("Notifications", list.getSupportActionBar().getTitle());

        // After the list closes the badge must be hidden, so opening the list has to clear the
        // count.
        list.finish();
        waitForBell(main, null);
    }
}
