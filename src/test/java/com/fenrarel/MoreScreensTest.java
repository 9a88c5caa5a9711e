/*
 * Robolectric tests of the More tab: its menu, and the screens it opens (Profile, Fees, Wallet,
 * Diary, Daily Meal and Settings). Most tests sign in with a phone number and a second argument,
 * open a screen through openFromMore with the menu name, wait for the asynchronous answer and
 * assert on texts, drawable ids and visibility. The menu tests check each entry's started intent,
 * and the menu that appears after a launch through Splash and a switch through Account. Expected
 * dates are derived from LocalDate.now, so they follow the day of the run.
 */
package com.fenrarel;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.account.Account;
import com.fenrarel.circular.Circular;
import com.fenrarel.diary.Diary;
import com.fenrarel.exam.ExamActivity;
import com.fenrarel.fees.Fees;
import com.fenrarel.leave.Leave;
import com.fenrarel.meal.Meal;
import com.fenrarel.photo_gallery.Gallery;
import com.fenrarel.profile.Profile;
import com.fenrarel.settings.SettingsActivity;
import com.fenrarel.timetable.TimeTableActivity;
import com.fenrarel.wallet.Wallet;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreScreensTest extends AppTestBase {

    @Test
    public void moreListsTheChildsMenuAndEachEntryOpensItsScreen() {
        MainActivity main = signIn("9876543210", 0);
        RecyclerView list = more(main);
        // The names, icons and screens arrays line up by index, one entry per menu row, in the
        // order the adapter lists them.
        String[] names = {"Profile", "Fees", "Circular", "PhotoGallery", "Settings", "Leave", "Wallet",
                "StudentDiary", "DailyMeal", "Exam", "TimeTable"};
        int[] icons = {R.drawable.ic_profile_primary, R.drawable.ic_fee_primary, R.drawable.ic_file_primar,
                R.drawable.ic_image_primary, R.drawable.ic_settings_primary, R.drawable.ic_leave_primary,
                R.drawable.ic_account_balance_wallet_primary, R.drawable.ic_diary_primary, R.drawable.ic_meal,
                R.drawable.ic_exam, R.drawable.ic_calendar_nav_primary};
        Class<?>[] screens = {Profile.class, Fees.class, Circular.class, Gallery.class, SettingsActivity.class,
                Leave.class, Wallet.class, Diary.class, Meal.class, ExamActivity.class, TimeTableActivity.class};
        assertEquals(names.length, list.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            View row = row(list, i);
            assertEquals(names[i], text(row, R.id.tvMenuName));
            assertEquals(icons[i], drawn(row.findViewById(R.id.ivMenuIcon)));
            // Each tap starts one activity, and getNextStartedActivity takes it off the queue, so
            // each loop pass reads the intent of its own tap.
            tapRow(list, i);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void moreAfterALaunchAndAChildSwitchStillListsTheMenu() {
        signIn("9876543210", 0);
        // Splash is built after sign-in and starts its next activity asynchronously, so the test
        // waits for a started intent before taking MainActivity from it.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = next(splash, MainActivity.class);
        // The toolbar click opens Account; tapping row 1 of its list restarts MainActivity, whose
        // menu must still list all eleven entries.
        main.findViewById(R.id.toolbar).performClick();
        Account account = next(main, Account.class);
        waitFor(() -> account.findViewById(R.id.rvChild) != null);
        tapRow(account.findViewById(R.id.rvChild), 1);
        MainActivity switched = next(account, MainActivity.class);
        assertEquals(11, more(switched).getAdapter().getItemCount());
    }

    @Test
    public void aMenuIdWithNoScreenShowsItsId() {
        MainActivity main = signIn("9876543210", "DEMO02", 0);
        RecyclerView list = more(main);
        // The "DEMO02" sign-in's menu ends in an entry with no screen of its own.
        int last = list.getAdapter().getItemCount() - 1;
        assertEquals("Transport", text(row(list, last), R.id.tvMenuName));
        tapRow(list, last);
        // A tap on that entry only toasts the entry's id, "14", and starts no activity.
        assertEquals("14", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void profileShowsTheChildsRecord() {
        Profile profile = openFromMore(signIn("9876543210", 0), "Profile", Profile.class);
        View screen = profile.getWindow().getDecorView();
        assertEquals("Mehta Aarav R", text(screen, R.id.tvStudentName));
        assertEquals("G-501", text(screen, R.id.tvGrNumber));
        assertEquals("2016-05-14", text(screen, R.id.tvDOB));
        assertEquals("Male", text(screen, R.id.tvGender));
        assertEquals("B+", text(screen, R.id.tvBloodGroup));
        assertEquals("+91 9876543210", text(screen, R.id.tvMobile));
        assertEquals("14 Lake View Road, Pune", text(screen, R.id.tvAddress));
        assertEquals("Green Valley School", text(screen, R.id.tvSchoolName));
        assertEquals("5 A", text(screen, R.id.tvStandard));
        assertEquals("2021-06-01", text(screen, R.id.tvJoiningDate));
        ImageView photo = profile.findViewById(R.id.ivProfile);
        ImageView logo = profile.findViewById(R.id.imgSchoolLogo);
        // Both the child's photo and the school logo have to finish loading.
        waitForPhoto(photo, logo);
    }

    @Test
    public void profileHidesTheRowsOfBlankValues() {
        // This account's record has no blood group, so that row is hidden while the gender row
        // stays visible.
        Profile profile = openFromMore(signIn("9123456780", 0), "Profile", Profile.class);
        assertEquals(View.GONE, profile.findViewById(R.id.llBloodGroup).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.llGender).getVisibility());
    }

    @Test
    public void feesListsOutstandingAndPaidFeesOfTheYear() {
        Fees fees = openFromMore(signIn("9876543210", 0), "Fees", Fees.class);
        TabLayout tabs = fees.findViewById(R.id.tlFees);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("OutStanding", tabs.getTabAt(0).getText());
        assertEquals("Paid", tabs.getTabAt(1).getText());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView outstanding = fees.findViewById(R.id.rvOutstandingFee);
        // Three outstanding fees; the pending amount is the fee minus what has been paid, so 12000
        // - 6000 gives 6000 for tuition, and row 2 is fully paid with 0 pending.
        assertEquals(3, outstanding.getAdapter().getItemCount());
        View tuition = row(outstanding, 0);
        assertEquals("Tuition", text(tuition, R.id.tvFeeName));
        assertEquals("12000", text(tuition, R.id.tvAmount));
        assertEquals("6000", text(tuition, R.id.tvPaidAmount));
        assertEquals("6000", text(tuition, R.id.tvPendingFee));
        assertEquals("0", text(row(outstanding, 2), R.id.tvPendingFee));

        // Selecting the Paid tab fills the paid list.
        tabs.getTabAt(1).select();
        RecyclerView paid = fees.findViewById(R.id.rvpaidFee);
        assertEquals(3, paid.getAdapter().getItemCount());
        View first = row(paid, 0);
        assertEquals("R-2026-101", text(first, R.id.tvReceiptNo));
        // The first receipt is dated the 10th of the month two months back, in day-month-year
        // form.
        assertEquals(LocalDate.now().minusMonths(2).withDayOfMonth(10).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                text(first, R.id.tvReceiptDate));
        assertEquals("Tuition", text(first, R.id.tvFeeName));
        assertEquals("6000", text(first, R.id.tvPaidAmount));
    }

    @Test
    public void feesOfAChildWithNoPaidFeesStillListTheOutstandingOnes() {
        Fees fees = openFromMore(signIn("9876543210", 1), "Fees", Fees.class);
        TabLayout tabs = fees.findViewById(R.id.tlFees);
        waitFor(() -> tabs.getTabCount() == 2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView outstanding = fees.findViewById(R.id.rvOutstandingFee);
        // This child has two outstanding fees and no payments, so the paid list has an adapter
        // that is empty.
        assertEquals(2, outstanding.getAdapter().getItemCount());
        assertEquals("10000", text(row(outstanding, 0), R.id.tvPendingFee));
        tabs.getTabAt(1).select();
        assertEquals(0, ((RecyclerView) fees.findViewById(R.id.rvpaidFee)).getAdapter().getItemCount());
    }

    @Test
    public void walletShowsTheBalanceOfTheYear() {
        Wallet wallet = openFromMore(signIn("9876543210", 0), "Wallet", Wallet.class);
        TextView balance = wallet.findViewById(R.id.tvWalletBalance);
        waitFor(() -> balance.getText().length() > 0);
        // The balance text starts with a space before the rupee sign.
        assertEquals(" ₹ 650", balance.getText().toString());
    }

    @Test
    public void diaryListsEntriesAndItsAttachmentDownloadsThenOpens() {
        grantStorage();
        Diary diary = openFromMore(signIn("9876543210", 0), "StudentDiary", Diary.class);
        RecyclerView list = diary.findViewById(R.id.rvDiary);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        DateTimeFormatter book = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
        View sports = row(list, 0);
        assertEquals("Sports", text(sports, R.id.txtCategoryName));
        assertEquals(LocalDate.now().minusDays(2).format(book), text(sports, R.id.txtDate));
        assertEquals("Helped his team win the inter-house football match.", text(sports, R.id.tvRemark));
        // An entry without an attachment hides its download area.
        assertEquals(View.GONE, sports.findViewById(R.id.rlDownload).getVisibility());
        View academics = row(list, 1);
        assertEquals("Academics", text(academics, R.id.txtCategoryName));
        assertEquals(LocalDate.now().minusDays(8).format(book), text(academics, R.id.txtDate));

        ImageView file = academics.findViewById(R.id.ivFileIcon);
        // The diary uses its own icons: a download icon before the download, then a PDF icon.
        assertEquals(R.drawable.ic_file_download_secoubdary, drawn(academics.findViewById(R.id.ivFileIcon)));
        file.performClick();
        assertEquals(View.VISIBLE, academics.findViewById(R.id.pbDownload).getVisibility());
        waitForToast("download successfully");
        assertEquals(View.GONE, academics.findViewById(R.id.pbDownload).getVisibility());
        assertEquals(R.drawable.ic_pdf_secondary, drawn(academics.findViewById(R.id.ivFileIcon)));
        file.performClick();
        // As on the HomeWork tab, the downloaded file opens through a chooser that wraps the view
        // intent, with the PDF type and a content URI.
        Intent opened = shadowOf(diary).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", opened.getType());
        assertEquals("content://.fileprovider/documents/good-work.pdf", opened.getDataString());
    }

    @Test
    public void dailyMealShowsTheMealsOfTheChosenDate() {
        Meal meal = openFromMore(signIn("9876543210", 0), "DailyMeal", Meal.class);
        RecyclerView list = meal.findViewById(R.id.rvMeal);
        TextView date = meal.findViewById(R.id.tvDate);
        // The date label starts on today, before the list has loaded.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), date.getText().toString());
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Breakfast :", text(row(list, 0), R.id.tvMealType));
        assertEquals("Poha, banana, milk", text(row(list, 0), R.id.tvMealItem));

        // Picking yesterday reloads the list with a single lunch row.
        pick(date, LocalDate.now().minusDays(1));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Lunch :", text(row(list, 0), R.id.tvMealType));
        assertEquals("Rajma, jeera rice, salad", text(row(list, 0), R.id.tvMealItem));

        // Two days back has no meals, so the no-data panel shows.
        pick(date, LocalDate.now().minusDays(2));
        View noData = meal.findViewById(R.id.llNoData);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
    }

    @Test
    public void settingsOpensWithItsTitleAndUpClosesIt() {
        SettingsActivity settings = openFromMore(signIn("9876543210", 0), "Settings", SettingsActivity.class);
        assertEquals("Settings", settings.getSupportActionBar().getTitle());
        // Clicking android.R.id.home stands for the Up button, and handling it has to finish the
        // activity.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }
}
