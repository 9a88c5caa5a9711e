/*
 * Robolectric tests of the main screen's bottom-navigation tabs: the Home feed list, the HomeWork
 * tab with its date picker and downloads, and the Attendance tab's monthly grid and yearly table.
 * Each test signs in through the inherited helpers, then waits for asynchronous loads with waitFor
 * or by idling the main looper before it reads rows, texts and drawable resource ids out of the
 * views. Several tests call serverDown after sign-in so that the next tab load fails, then check
 * the toast text and that the progress overlay ends up GONE. Expected dates are computed from
 * TODAY, so the assertions follow the day the suite runs.
 */
package com.fenrarel;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabsTest extends AppTestBase {
    /**
     * Captured once when the class loads, so every test in the class compares against the same
     * date.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /**
     * Locale.ENGLISH pins weekday and month names such as "Tuesday" or "March", whatever the JVM's
     * default locale is, so they match the English texts the screens show.
     */
    private static String format(LocalDate date, String pattern) {
        return date.format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
    }

    /**
     * Shared by the Home tests to get the feed list only after it has an adapter.
     */
    private static RecyclerView homeList(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rvHome);
        // The adapter is set only once the home answer has arrived; returning earlier would let
        // callers call getItemCount on a null adapter.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void homeListsTodaysAttendanceCircularsAndHomeworkInStyledSections() {
        RecyclerView list = homeList(signIn("9876543210", 0));
        // Expected view type of each row, in order. Rows 0 and 5 are checked below to carry a
        // tvHeader text, and both share type 0 with row 2.
        int[] types = {0, 10, 0, 21, 23, 0, 31, 32, 33};
        // The count is checked first, so an extra or missing row fails here rather than as an
        // index error in the loop.
        assertEquals(types.length, list.getAdapter().getItemCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], list.getAdapter().getItemViewType(i));
        }
        assertEquals("Attendance", text(row(list, 0), R.id.tvHeader));
        View attendance = row(list, 1);
        // The attendance row spells today's date out in full, with the weekday, day and month
        // name.
        assertEquals(format(TODAY, "EEEE, d MMMM"), text(attendance, R.id.tvDate));
        assertEquals("P", text(attendance, R.id.tvAttendanceStatus));
        assertEquals(R.drawable.green_circle, drawn(attendance.findViewById(R.id.rlAttendanceStatus)));
        // Row 3 shows the same date in ISO form (year, month, day), unlike the long form on the
        // attendance row.
        assertEquals(format(TODAY, "yyyy-MM-dd"), text(row(list, 3), R.id.txtDate));
        assertEquals("HomeWork", text(row(list, 5), R.id.tvHeader));
        assertEquals("Fractions worksheet", text(row(list, 6), R.id.tvHomeWorkTitle));
    }

    @Test
    public void homeShowsNoDataRowsAndAFailedAnswersToast() {
        // The extra "DEMO02" argument signs in to a record whose home answer gives a shorter list
        // of six rows, which ends in a row of type 1.
        MainActivity main = signIn("9876543210", "DEMO02", 0);
        RecyclerView list = homeList(main);
        int[] types = {0, 10, 0, 20, 0, 1};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], list.getAdapter().getItemViewType(i));
        }
        // The empty homework section shows a message row in place of homework items.
        assertEquals("No HomeWork Data", text(row(list, 5), R.id.tvNoDataMessage));

        // With the server down, reselecting Home reloads the feed, and that load fails.
        serverDown();
        ((BottomNavigationView) main.findViewById(R.id.bnvMain)).setSelectedItemId(R.id.nav_home);
        waitForToast("Something Is Wrong Attendance");
        // The progress overlay has to be hidden on failure too, or it would stay over the screen.
        assertEquals(View.GONE, main.findViewById(R.id.rlProgressbar).getVisibility());
    }

    @Test
    public void homeAttachmentsDownloadWithProgressThenOpenTheirUrl() {
        MainActivity main = signIn("9876543210", 0);
        // Storage is granted before any click, so the download starts at once instead of asking
        // for permission as in the write-storage test further down.
        grantStorage();
        RecyclerView list = homeList(main);

        // Row 4 is the type 23 row, a circular whose attachment can be downloaded.
        View circular = row(list, 4);
        ImageView icon = circular.findViewById(R.id.ivCircularFileIcon);
        assertEquals(R.drawable.ic_file_download_white, drawn(icon));
        // The first click starts the download: the progress bar shows and the icon is hidden until
        // the success toast arrives.
        circular.findViewById(R.id.rlNoticeDownload).performClick();
        assertEquals(View.VISIBLE, circular.findViewById(R.id.pbCircularDownload).getVisibility());
        assertEquals(View.GONE, icon.getVisibility());
        waitForToast("download successfully");
        assertEquals(View.GONE, circular.findViewById(R.id.pbCircularDownload).getVisibility());
        // After the download the icon changes to match the file's type, here a PDF.
        assertEquals(R.drawable.ic_pdf, drawn(icon));

        // A second click on a circular that is already downloaded starts a plain ACTION_VIEW on
        // the server URL of the file, with no chooser.
        circular.findViewById(R.id.rlNoticeDownload).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.baseUrl() + "files/notes/sports-day.pdf", open.getDataString());

        View homework = row(list, 8);
        // Clears the recorded toasts so that the earlier circular's "download successfully" is
        // gone before the homework download is awaited.
        ShadowToast.reset();
        homework.findViewById(R.id.rlDownload).performClick();
        waitForToast("download successfully");
        // The homework attachment is an image, so its icon becomes the PNG one.
        assertEquals(R.drawable.ic_png, drawn(homework.findViewById(R.id.ivFileIcon)));
    }

    @Test
    public void attendanceAndHomeworkWhoseAnswersFailHideTheirProgress() {
        MainActivity main = signIn("9876543210", 0);
        // Both tab loads below run with the server down, so each ends in its own error toast.
        serverDown();
        BottomNavigationView tabs = main.findViewById(R.id.bnvMain);
        tabs.setSelectedItemId(R.id.nav_attendance);
        waitForToast("Something Is Wrong");
        assertEquals(View.GONE, main.findViewById(R.id.rlProgressbar).getVisibility());
        tabs.setSelectedItemId(R.id.nav_homework);
        waitForToast("Something Is Wrong HomeWork");
        assertEquals(View.GONE, main.findViewById(R.id.rlProgressbar).getVisibility());
    }

    @Test
    public void attachmentWithoutConnectionIsRefused() {
        MainActivity main = signIn("9876543210", 0);
        grantStorage();
        RecyclerView list = homeList(main);
        // With the connection off, the click is refused right away, so the latest toast is read
        // without waiting.
        wifi(false);
        row(list, 4).findViewById(R.id.rlNoticeDownload).performClick();
        assertEquals("No Connection", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Signs in, switches to the given tab and idles the main looper so the work the selection
     * posted has run before the caller looks up the tab's views.
     */
    private static MainActivity openTab(int tab) {
        MainActivity main = signIn("9876543210", 0);
        ((BottomNavigationView) main.findViewById(R.id.bnvMain)).setSelectedItemId(tab);
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void homeworkTabShowsTheChosenDatesHomeworkOrTheNoDataPanel() {
        MainActivity main = openTab(R.id.nav_homework);
        grantStorage();
        RecyclerView list = main.findViewById(R.id.rvHomeWork);
        TextView date = main.findViewById(R.id.tvDate);
        waitFor(() -> list.getAdapter() != null);
        // The date label starts on today in day-month-year form, and today's homework gives three
        // rows.
        assertEquals(format(TODAY, "dd-MM-yyyy"), date.getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());

        // Picking yesterday reloads the list; it shrinks to two rows, and the attachment of the
        // second row cannot be fetched, which ends in a "file not found" toast.
        pick(date, TODAY.minusDays(1));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(format(TODAY.minusDays(1), "dd-MM-yyyy"), date.getText().toString());
        assertEquals("Tables", text(row(list, 1), R.id.tvHomeWorkTitle));
        row(list, 1).findViewById(R.id.rlDownload).performClick();
        waitForToast("file not found");

        // Two days back has no homework, so the list is empty and the no-data panel shows.
        pick(date, TODAY.minusDays(2));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llNoData).getVisibility());
    }

    @Test
    public void homeworkTabDownloadsAnAttachmentThenOpensTheFile() {
        MainActivity main = openTab(R.id.nav_homework);
        grantStorage();
        RecyclerView list = main.findViewById(R.id.rvHomeWork);
        waitFor(() -> list.getAdapter() != null);
        View maths = row(list, 0);
        maths.findViewById(R.id.rlDownload).performClick();
        // The progress bar shows as soon as the click lands, before the answer arrives.
        assertEquals(View.VISIBLE, maths.findViewById(R.id.pbDownload).getVisibility());
        waitForToast("download successfully");
        assertEquals(R.drawable.ic_pdf, drawn(maths.findViewById(R.id.ivFileIcon)));

        // Once the file is on the device, the second click opens it through a chooser.
        maths.findViewById(R.id.rlDownload).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser wraps the real ACTION_VIEW intent in EXTRA_INTENT, which carries the PDF
        // type and a content URI of the local file.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertEquals("content://.fileprovider/documents/maths-worksheet.pdf", view.getDataString());
    }

    @Test
    public void homeworkDownloadAsksForWriteStorageAndADenialPointsToSettings() {
        MainActivity main = openTab(R.id.nav_homework);
        // Only read permission is granted, so the click has to ask for write permission alone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView list = main.findViewById(R.id.rvHomeWork);
        waitFor(() -> list.getAdapter() != null);
        row(list, 0).findViewById(R.id.rlDownload).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Robolectric records permission requests but does not answer them, so the denial is
        // passed back by hand, using the request code the activity chose.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Idling lets the dialog that the denial leads to be shown before its message is read.
        ShadowLooper.idleMainLooper();
        assertEquals("This app needs Storage permissions.", dialogMessage());
    }

    /**
     * Waits until the attendance tabs exist, then advances the clock by 100 ms so the pager can
     * lay out the month grid before it is looked up.
     */
    private static GridView monthGrid(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tlAttendance);
        waitFor(() -> tabs.getTabCount() == 2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return main.findViewById(R.id.gvMonth);
    }

    /** The grid cell of that day of the month shown, as the grid's adapter makes it. */
    private static View cell(GridView grid, YearMonth month, int day) {
        // getValue runs from Monday as 1 to Sunday as 7, and % 7 turns Sunday into 0, so weeks
        // start on Sunday. A month whose first day is a Wednesday (3) gets three leading blanks,
        // and day 10 sits at position 3 + 10 - 1 = 12.
        int blanks = month.atDay(1).getDayOfWeek().getValue() % 7;
        // A null convertView makes the adapter inflate a fresh cell, so any day can be read even
        // when it is not on screen.
        View cell = grid.getAdapter().getView(blanks + day - 1, null, grid);
        // Checking the day number guards the offset: a wrong blank count would land on another day
        // or on a blank cell.
        assertEquals(String.valueOf(day), text(cell, R.id.txtDay));
        return cell;
    }

    private static int circle(View cell) {
        return drawn(cell.findViewById(R.id.imgBack));
    }

    @Test
    public void monthlyGridStartsOnTheFirstsWeekdayAndColoursTheDays() {
        MainActivity main = openTab(R.id.nav_attendance);
        GridView grid = monthGrid(main);
        YearMonth month = YearMonth.from(TODAY);
        assertEquals(format(TODAY, "MMMM yyyy"), ((TextView) main.findViewById(R.id.tvMonthTitle)).getText().toString());
        int blanks = month.atDay(1).getDayOfWeek().getValue() % 7;
        // The grid holds the blanks plus one cell per day; for example, three blanks in a 31-day
        // month give 34 cells.
        assertEquals(blanks + month.lengthOfMonth(), grid.getAdapter().getCount());
        assertEquals(R.drawable.green_circle, circle(cell(grid, month, TODAY.getDayOfMonth())));
        // On the last day of the month there is no next-day cell in this grid, so the future-day
        // check is skipped.
        if (TODAY.getDayOfMonth() < month.lengthOfMonth()) {
            View future = cell(grid, month, TODAY.getDayOfMonth() + 1);
            assertEquals(R.drawable.transparent_circle, circle(future));
            // Days after today get a transparent circle and grey text.
            assertEquals(main.getResources().getColor(R.color.gray_500), ((TextView) future.findViewById(R.id.txtDay)).getCurrentTextColor());
        }
    }

    @Test
    public void arrowsMoveToTheNeighbourMonthAndAMonthWithoutRecordsStays() {
        MainActivity main = openTab(R.id.nav_attendance);
        GridView grid = monthGrid(main);
        TextView title = main.findViewById(R.id.tvMonthTitle);
        YearMonth previous = YearMonth.from(TODAY).minusMonths(1);

        main.findViewById(R.id.ivPre).performClick();
        waitFor(() -> title.getText().toString().equals(format(previous.atDay(1), "MMMM yyyy")));
        // In the previous month, day 12 is red and day 5 is yellow.
        assertEquals(R.drawable.red_circle, circle(cell(grid, previous, 12)));
        assertEquals(R.drawable.yellow_circle, circle(cell(grid, previous, 5)));
        // Looks for a plain school day from day 6 onward, skipping Sundays and the absent days 12
        // and 13. Days 6 and 7 cannot both be Sundays, so the search stops on one of them.
        LocalDate schoolDay = previous.atDay(6);
        while (schoolDay.getDayOfWeek() == DayOfWeek.SUNDAY || schoolDay.getDayOfMonth() == 12 || schoolDay.getDayOfMonth() == 13) {
            schoolDay = schoolDay.plusDays(1);
        }
        assertEquals(R.drawable.green_circle, circle(cell(grid, previous, schoolDay.getDayOfMonth())));

        // The first Next click returns to the current month.
        main.findViewById(R.id.ivNext).performClick();
        waitFor(() -> title.getText().toString().equals(format(TODAY, "MMMM yyyy")));
        // The month after the current one has no records, so the second Next click shows a toast
        // and the title stays on the current month.
        main.findViewById(R.id.ivNext).performClick();
        waitForToast("No Data Found");
        assertEquals(format(TODAY, "MMMM yyyy"), title.getText().toString());
    }

    @Test
    public void yearlyTabListsEachMonthsAbsencesAndTheirCount() {
        MainActivity main = openTab(R.id.nav_attendance);
        monthGrid(main);
        RecyclerView months = main.findViewById(R.id.rvMonthAttendance);
        RecyclerView.Adapter adapter = months.getAdapter();
        // The yearly table has one row per month, twelve in all.
        assertEquals(12, adapter.getItemCount());
        String previous = format(TODAY.minusMonths(1), "MMMM yyyy");
        String current = format(TODAY, "MMMM yyyy");
        int checked = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding a holder for each position reads every month, including rows
            // that are off screen, without scrolling.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(months, 0);
            adapter.bindViewHolder(holder, i);
            String month = text(holder.itemView, R.id.tvMonth);
            if (month.equals(previous)) {
                // The previous month's absences match the grid: days 12 and 13, so a total of 2.
                assertEquals("12,13", text(holder.itemView, R.id.tvDate));
                assertEquals("2", text(holder.itemView, R.id.tvTotal));
                checked++;
            } else if (month.equals(current)) {
                // A month without absences shows "-" for both the days and the total.
                assertEquals("-", text(holder.itemView, R.id.tvDate));
                assertEquals("-", text(holder.itemView, R.id.tvTotal));
                checked++;
            }
        }
        // Counting the matches makes the test fail if either month is missing from the table,
        // instead of passing without checking it.
        assertEquals(2, checked);
    }
}
