/*
 * Each test signs in, opens a screen through openFromMore with its StringsUtil menu key, and waits
 * for that screen's list with loaded before it reads rows. Follow-up screens (the album, the leave
 * form, the exam detail) are reached by clicks and picked up with next; a result that Robolectric
 * does not route on its own is handed back with receiveResult. Tests that call serverDown check
 * that a failed load leaves the progress overlay GONE, and the last test does this for six screens
 * in turn.
 */
package com.fenrarel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenrarel.circular.Circular;
import com.fenrarel.exam.ExamActivity;
import com.fenrarel.exam.ExamDetailActivity;
import com.fenrarel.leave.CreateLeave;
import com.fenrarel.leave.Leave;
import com.fenrarel.meal.Meal;
import com.fenrarel.photo_gallery.AlbumView;
import com.fenrarel.photo_gallery.Gallery;
import com.fenrarel.timetable.TimeTableActivity;
import com.fenrarel.util.StringsUtil;
import com.fenrarel.wallet.Wallet;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Circulars, photo gallery and album, leaves, exams and time table, opened from the More tab. */
public class MoreRecordsTest extends AppTestBase {

    /**
     * Two-digit day and English short month name, the format used by the from and to labels on
     * leave rows.
     */
    private static final DateTimeFormatter DAY_MONTH = DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH);

    /**
     * Waits for a non-empty adapter, then advances the clock by 100 ms so the posted layout work
     * has run and the rows exist for row to read.
     */
    private static RecyclerView loaded(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list;
    }

    @Test
    public void circularsShowDatesAndAnAttachmentDownloadsThenItsUrlOpens() {
        // Storage is granted before the screen opens, so the attachment click downloads without a
        // permission request.
        grantStorage();
        Circular circular = openFromMore(signIn("9876543210", 0), StringsUtil.CIRCULAR, Circular.class);
        RecyclerView list = loaded(circular, R.id.rvCircular);
        assertEquals(3, list.getAdapter().getItemCount());
        // Dates are in LocalDate.toString form (yyyy-MM-dd), with today's circular first and the
        // one from three days ago last.
        assertEquals(LocalDate.now().toString(), text(row(list, 0), R.id.txtDate));
        // A circular without an attachment hides its download area.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.rlNoticeDownload).getVisibility());
        assertEquals(LocalDate.now().minusDays(3).toString(), text(row(list, 2), R.id.txtDate));

        View sports = row(list, 1);
        assertTrue(text(sports, R.id.txtCircular).startsWith("Sports Day"));
        assertEquals(R.drawable.ic_file_download_white, drawn(sports.findViewById(R.id.ivCircularFileIcon)));
        sports.findViewById(R.id.rlNoticeDownload).performClick();
        assertEquals(View.VISIBLE, sports.findViewById(R.id.pbCircularDownload).getVisibility());
        waitForToast("download successfully");
        assertEquals(View.GONE, sports.findViewById(R.id.pbCircularDownload).getVisibility());
        assertEquals(R.drawable.ic_pdf, drawn(sports.findViewById(R.id.ivCircularFileIcon)));
        sports.findViewById(R.id.rlNoticeDownload).performClick();
        // Once downloaded, a second click opens the same server URL as the circular on the Home
        // feed.
        assertEquals(server.baseUrl() + "files/notes/sports-day.pdf", shadowOf(circular).getNextStartedActivity().getDataString());
    }

    @Test
    public void galleryShowsAlbumsWithTheirCountAndATappedPhotoOpensTheAlbumOnIt() {
        Gallery gallery = openFromMore(signIn("9876543210", 0), StringsUtil.PHOTO_GALLERY, Gallery.class);
        RecyclerView list = loaded(gallery, R.id.rvGallery);
        assertEquals(3, list.getAdapter().getItemCount());
        View sports = row(list, 0);
        assertEquals("Sports Day", text(sports, R.id.tvHeader));
        assertEquals(View.VISIBLE, sports.findViewById(R.id.rlImageCounter).getVisibility());
        // The first album shows a "+ 2" counter; the album in row 2 hides its counter.
        assertEquals("+ 2", text(sports, R.id.tvMoreCount));
        waitForPhoto(sports.findViewById(R.id.ivFour));
        assertEquals("Science Fair", text(row(list, 1), R.id.tvHeader));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.rlImageCounter).getVisibility());

        // Tapping the third thumbnail opens the album on that photo: index 2, shown as "3 / 6".
        // Six pages equal the four thumbnail slots plus the two counted by "+ 2".
        sports.findViewById(R.id.ivThree).performClick();
        AlbumView album = next(gallery, AlbumView.class);
        waitFor(() -> "Sports Day".equals(String.valueOf(album.getSupportActionBar().getTitle())));
        ViewPager pager = album.findViewById(R.id.vpAlbum);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3 / 6", text(album.getWindow().getDecorView(), R.id.tvIndicator));
        waitForPhoto(pager.getChildAt(0));
        // Jumping without smooth scroll and then idling updates the indicator to the 1-based
        // position: index 4 gives "5 / 6".
        pager.setCurrentItem(4, false);
        ShadowLooper.idleMainLooper();
        assertEquals("5 / 6", text(album.getWindow().getDecorView(), R.id.tvIndicator));
    }

    @Test
    public void leavesShowReasonDatesDaysApprovalAndCancelledGreyed() {
        Leave leave = openFromMore(signIn("9876543210", 0), StringsUtil.LEAVE, Leave.class);
        RecyclerView list = loaded(leave, R.id.rvLeave);
        assertEquals(3, list.getAdapter().getItemCount());
        LocalDate today = LocalDate.now();
        // Row 2 runs from ten days ago to nine days ago and counts 2, so both ends are included in
        // the day count.
        View fever = row(list, 2);
        assertEquals("Fever", text(fever, R.id.tvReason));
        assertEquals(today.minusDays(10).format(DAY_MONTH), text(fever, R.id.tvFromDate));
        assertEquals(today.minusDays(9).format(DAY_MONTH), text(fever, R.id.tvToDate));
        assertEquals("2", text(fever, R.id.tvCount));
        // An approved leave has a green status and a leave that is not approved a red one; the
        // cancelled leave in row 0 uses the disabled variants of both backgrounds and grey text.
        assertEquals(R.drawable.red_payment, drawn(fever.findViewById(R.id.vvStatus)));
        assertEquals(R.drawable.single_item, drawn(fever.findViewById(R.id.view_foreground)));
        assertEquals(R.drawable.green_payment, drawn(row(list, 1).findViewById(R.id.vvStatus)));
        View cancelled = row(list, 0);
        assertEquals(R.drawable.single_disable_item, drawn(cancelled.findViewById(R.id.view_foreground)));
        assertEquals(R.drawable.red_disable_payment, drawn(cancelled.findViewById(R.id.vvStatus)));
        assertEquals(leave.getColor(R.color.gray_500), ((TextView) cancelled.findViewById(R.id.tvReason)).getCurrentTextColor());
    }

    @Test
    public void applyingALeaveSavesItAndTheListReloadsWithItOnce() {
        Leave leave = openFromMore(signIn("9876543210", 0), StringsUtil.LEAVE, Leave.class);
        loaded(leave, R.id.rvLeave);
        leave.findViewById(R.id.faLeave).performClick();
        CreateLeave create = next(leave, CreateLeave.class);
        TextView days = create.findViewById(R.id.tvNumberOfDays);
        // A new form starts at one day.
        assertEquals("1 day", days.getText().toString());
        LocalDate today = LocalDate.now();
        // A to-date before the from-date is refused with a toast, and the count stays at one day.
        pick(create.findViewById(R.id.llToDate), today.minusDays(1));
        assertEquals("To date small than From date", ShadowToast.getTextOfLatestToast());
        assertEquals("1 day", days.getText().toString());
        // Today through two days ahead counts three days, with both ends included, and the label
        // turns plural.
        pick(create.findViewById(R.id.llToDate), today.plusDays(2));
        assertEquals("3 days", days.getText().toString());

        // Apply with an empty reason is refused before anything is sent.
        create.findViewById(R.id.tvApply).performClick();
        assertEquals("please fill reason", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.etReason)).setText("Wedding");
        create.findViewById(R.id.tvApply).performClick();
        // The form finishes once the server has saved the leave.
        waitFor(create::isFinishing);
        // Robolectric does not pass a result between separately built activities, so the form's
        // result code and data are handed to the list by hand.
        shadowOf(leave).receiveResult(new Intent(leave, CreateLeave.class), shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());

        RecyclerView list = leave.findViewById(R.id.rvLeave);
        // Waiting for at least four rows and then letting 500 ms more run before asserting exactly
        // four would catch a second reload that added the new leave twice.
        waitFor(() -> list.getAdapter().getItemCount() >= 4);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(4, list.getAdapter().getItemCount());
        // The new leave is added as the last row, and counts three days, like the form.
        View wedding = row(list, 3);
        assertEquals("Wedding", text(wedding, R.id.tvReason));
        assertEquals(today.format(DAY_MONTH), text(wedding, R.id.tvFromDate));
        assertEquals(today.plusDays(2).format(DAY_MONTH), text(wedding, R.id.tvToDate));
        assertEquals("3", text(wedding, R.id.tvCount));
    }

    @Test
    public void aConfirmedTapCancelsTheLeaveAndItStaysGreyedOnTheNextLoad() {
        MainActivity main = signIn("9876543210", 0);
        Leave leave = openFromMore(main, StringsUtil.LEAVE, Leave.class);
        RecyclerView list = loaded(leave, R.id.rvLeave);
        // Tapping the active leave in row 2 asks for confirmation before cancelling it.
        tapRow(list, 2);
        assertEquals("you want to cancel leave ?", dialogMessage());
        confirm();
        waitForToast("leave cancel successfully");
        // The row turns grey in place, without reopening the screen.
        assertEquals(R.drawable.single_disable_item, drawn(row(list, 2).findViewById(R.id.view_foreground)));

        // A fresh screen loads the list again; row 2 stays greyed, so the cancellation came back
        // from the server.
        Leave again = openFromMore(main, StringsUtil.LEAVE, Leave.class);
        View fever = row(loaded(again, R.id.rvLeave), 2);
        assertEquals(R.drawable.single_disable_item, drawn(fever.findViewById(R.id.view_foreground)));
        assertEquals(R.drawable.red_disable_payment, drawn(fever.findViewById(R.id.vvStatus)));

        // A row that showed an active leave and is reused for the cancelled one no longer taps.
        RecyclerView.Adapter adapter = ((RecyclerView) again.findViewById(R.id.rvLeave)).getAdapter();
        RecyclerView.ViewHolder reused = adapter.createViewHolder(again.findViewById(R.id.rvLeave), adapter.getItemViewType(1));
        adapter.bindViewHolder(reused, 1);
        adapter.bindViewHolder(reused, 2);
        // Clearing the recorded dialogs means a null latest dialog proves that this click opened
        // none.
        ShadowDialog.reset();
        reused.itemView.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // With the server down, a confirmed cancel of row 1 fails, and the progress overlay still
        // has to end GONE.
        serverDown();
        tapRow(again.findViewById(R.id.rvLeave), 1);
        confirm();
        waitFor(() -> again.findViewById(R.id.rlProgressbar).getVisibility() == View.GONE);
    }

    /** The texts of a marks column, one per subject. */
    private static String column(View column, int id) {
        ViewGroup cells = column.findViewById(R.id.llMain);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < cells.getChildCount(); i++) {
            out.append(text(cells.getChildAt(i), id)).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void examsListTheYearsExamsAndATapShowsThatExamsMarksPerSubject() {
        ExamActivity exams = openFromMore(signIn("9876543210", 0), StringsUtil.EXAM, ExamActivity.class);
        RecyclerView list = loaded(exams, R.id.rvExam);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Half Yearly", text(row(list, 1), R.id.tvName));
        tapRow(list, 0);
        ExamDetailActivity detail = next(exams, ExamDetailActivity.class);
        assertEquals("Unit Test 1", String.valueOf(detail.getSupportActionBar().getTitle()));
        RecyclerView columns = loaded(detail, R.id.rvExamDetail);
        // Three columns: subject names first, then one column per kind of mark.
        assertEquals(3, columns.getAdapter().getItemCount());
        assertEquals("Maths English Science", column(row(columns, 0), R.id.tvSubjectName));
        // Keying the marks by column header lets Written and Oral be checked without relying on
        // their order.
        Map<String, String> marks = new HashMap<>();
        for (int i = 1; i < 3; i++) {
            marks.put(text(row(columns, i), R.id.tvHeaderName), column(row(columns, i), R.id.tvMark));
        }
        assertEquals("34 31 36", marks.get("Written"));
        assertEquals("9 8 7", marks.get("Oral"));

        // With the server down, the second exam's detail fails to load and must still hide its
        // progress.
        serverDown();
        tapRow(list, 1);
        ExamDetailActivity failed = next(exams, ExamDetailActivity.class);
        waitFor(() -> failed.findViewById(R.id.rlProgressbar).getVisibility() == View.GONE);
    }

    @Test
    public void timeTableHasATabPerDayWithLecturesAndRecessOrTheNoDataPanel() {
        TimeTableActivity table = openFromMore(signIn("9876543210", 0), StringsUtil.TIMETABLE, TimeTableActivity.class);
        TabLayout tabs = table.findViewById(R.id.tlTimeTable);
        waitFor(() -> tabs.getTabCount() > 0);
        // The time table has six day tabs, with Tuesday at index 1.
        assertEquals(6, tabs.getTabCount());
        assertEquals("Tuesday", String.valueOf(tabs.getTabAt(1).getText()));
        ViewPager pager = table.findViewById(R.id.vpTimeTable);
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The pager is moved to page 1 first, and the RecyclerView is then read out of the view of
        // that page's fragment.
        RecyclerView tuesday = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.rvTimeTable);
        assertEquals(5, tuesday.getAdapter().getItemCount());
        assertEquals("English", text(row(tuesday, 0), R.id.tvSubject));
        // Row 2 is a recess row with its own name field, placed between lecture rows.
        assertEquals("Recess", text(row(tuesday, 2), R.id.tvRecessName));
        assertEquals("Library", text(row(tuesday, 4), R.id.tvSubject));
        assertEquals(View.GONE, table.findViewById(R.id.llNoData).getVisibility());

        // Diya's class (3 B) has no time table.
        TimeTableActivity none = openFromMore(signIn("9876543210", 1), StringsUtil.TIMETABLE, TimeTableActivity.class);
        // Here the no-data panel shows and no tabs are added.
        waitFor(() -> none.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
        assertEquals(0, ((TabLayout) none.findViewById(R.id.tlTimeTable)).getTabCount());
    }

    @Test
    public void screensWhoseAnswerFailsHideTheirProgress() {
        MainActivity main = signIn("9876543210", 0);
        serverDown();
        // LinkedHashMap keeps insertion order, so the screens open one after another in the order
        // listed, each waiting for its failed load to hide the progress overlay.
        Map<String, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put(StringsUtil.CIRCULAR, Circular.class);
        screens.put(StringsUtil.LEAVE, Leave.class);
        screens.put(StringsUtil.EXAM, ExamActivity.class);
        screens.put(StringsUtil.TIMETABLE, TimeTableActivity.class);
        screens.put(StringsUtil.WALLET, Wallet.class);
        screens.put(StringsUtil.DAILY_MEAL, Meal.class);
        for (Map.Entry<String, Class<? extends Activity>> screen : screens.entrySet()) {
            Activity opened = openFromMore(main, screen.getKey(), screen.getValue());
            waitFor(() -> opened.findViewById(R.id.rlProgressbar).getVisibility() == View.GONE);
        }
    }
}
