// Part of the school server's replacement (stubs/school-server): a small working stand-in for the
// school's server that the app talks to; not the real server.
// Records: the data file's model (one school's records per list) and the resolution of its dates.
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The records of the data file. Field names are the data file's keys. */
final class Records {

    List<School> schools = new ArrayList<>();
    List<Student> students = new ArrayList<>();
    List<Attendance> attendance = new ArrayList<>();
    List<Holiday> holidays = new ArrayList<>();
    List<Circular> circulars = new ArrayList<>();
    List<Homework> homework = new ArrayList<>();
    List<Diary> diary = new ArrayList<>();
    List<Leave> leaves = new ArrayList<>();
    List<FeeHead> feeHeads = new ArrayList<>();
    List<FeeReceipt> feeReceipts = new ArrayList<>();
    List<WalletEntry> wallet = new ArrayList<>();
    List<Meal> meals = new ArrayList<>();
    List<Exam> exams = new ArrayList<>();
    List<Mark> marks = new ArrayList<>();
    List<Album> albums = new ArrayList<>();
    List<TimeTable> timetables = new ArrayList<>();

    static final class School {
        int SchoolId;
        String SchoolCode;
        String SchoolName;
        String ConnectionString;
        int YearId;
        String YearName;
        LocalDate SessionStart;
        String WeeklyOff;
        String SchoolLogo;
        List<Menu> Menu = new ArrayList<>();
        String PreStudentNotePath;
        String PreStudentHomeworkPath;
        String PreStudentPhotoGalleryPath;
        String PreStudentProfileImagePath;
    }

    static final class Menu {
        int MenuId;
        String MenuName;
    }

    static final class Student {
        int StudentId;
        int UserId;
        int RoleId;
        int SchoolId;
        String StudentFirstName;
        String StudentMiddelName;
        String StudentLastName;
        String GenderName;
        LocalDate DateofBirth;
        String BloodGroupName;
        int CurrentStandard;
        String CurrentStandardName;
        int CurrentDivision;
        String CurrentDivisionName;
        LocalDate DateOfAdmission;
        String ProfileImage;
        String GRNO;
        String RollNo;
        String MobileNo;
        String CurrentAddress;
        int SectionId;
        String SectionName;
        String State;
        String Caste;
        String AdmissionStandardName;
        boolean ForceRelogin;
    }

    static final class Attendance {
        int StudentId;
        LocalDate Date;
        String Type;
        String Reason;
    }

    static final class Holiday {
        int SchoolId;
        LocalDate Date;
        String Name;
    }

    static final class Circular {
        int CircularId;
        int SchoolId;
        int StandardId;
        LocalDate Date;
        LocalTime Time;
        String Note;
        String DocPath;
    }

    static final class Homework {
        int HomeworkId;
        int SchoolId;
        int StandardId;
        int DivisionId;
        LocalDate Date;
        LocalTime Time;
        String SubjectName;
        String HomeworkTitle;
        String Homework;
        String HomeworkImage;
    }

    static final class Diary {
        int PenPictureBookId;
        int StudentId;
        int YearId;
        LocalDate Date;
        int PictureBookCategoryId;
        String CategoryName;
        int RemarkTypeId;
        String RemarkType;
        String Remark;
        String Image;
    }

    static final class Leave {
        int StudentLeaveId;
        int UserId;
        int SchoolId;
        int YearId;
        LocalDate From;
        LocalDate To;
        String Reason;
        boolean Approve;
        boolean Cancel;
        String Remarks;
    }

    static final class FeeHead {
        int StudentId;
        int YearId;
        String FeeName;
        int Amount;
    }

    static final class FeeReceipt {
        int FeeReceiptId;
        int StudentId;
        int YearId;
        String ReceiptNo;
        LocalDate Date;
        String FeeName;
        int PaidAmount;
    }

    static final class WalletEntry {
        int StudentId;
        int YearId;
        int Amount;
        LocalDate Date;
        String Note;
    }

    static final class Meal {
        int SchoolId;
        int YearId;
        LocalDate Date;
        int MealDetailId;
        int MealTypeId;
        String MealType;
        String MealItem;
    }

    static final class Exam {
        int ExamMasterId;
        int SchoolId;
        int YearId;
        int StandardId;
        String ExamName;
    }

    static final class Mark {
        int StudentId;
        int ExamMasterId;
        String Activity;
        String SubjectName;
        String Marks;
        String ActivityTotalMarks;
    }

    static final class Album {
        int PhotoGalleryCommonId;
        int SchoolId;
        int YearId;
        String AlbumName;
        List<Photo> Photos = new ArrayList<>();
    }

    static final class Photo {
        int PhotoGalleryId;
        String UploadedText;
        LocalDate Date;
        String Remarks;
    }

    static final class TimeTable {
        int SchoolId;
        int YearId;
        int StandardId;
        int DivisionId;
        List<Day> Days = new ArrayList<>();
    }

    static final class Day {
        String DaysName;
        List<Lecture> Lectures = new ArrayList<>();
    }

    static final class Lecture {
        String LectureId;
        String DisplayName;
        String SubjectId;
        String SubjectName;
        String CommonText;
        String EmployeeName;
        String Room;
        String Remarks;
        String Lecture;
    }

    // ---- loading ---------------------------------------------------------------------------

    private static final Pattern TODAY = Pattern.compile("today(?:([+-])(\\d+))?");
    private static final Pattern MONTH = Pattern.compile("month(?:([+-])(\\d+)|0)-(\\d{1,2})");

    /** Reads the data file, resolving every relative date against {@code today}. */
    static Records load(Path dataFile, LocalDate today) throws IOException {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(LocalDate.class, (JsonDeserializer<LocalDate>) (json, type, ctx) ->
                        resolveDate(json.getAsString(), today))
                .registerTypeAdapter(LocalTime.class, (JsonDeserializer<LocalTime>) (json, type, ctx) -> {
                    try {
                        return LocalTime.parse(json.getAsString().trim());
                    } catch (DateTimeParseException e) {
                        throw new JsonParseException("bad time in data file: " + json);
                    }
                })
                .create();
        Records r;
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            r = gson.fromJson(in, Records.class);
        } catch (JsonParseException e) {
            throw new IOException("cannot read " + dataFile + ": " + e.getMessage(), e);
        }
        if (r == null) throw new IOException("empty data file " + dataFile);
        return r;
    }

    /**
     * "yyyy-MM-dd", "today", "today-N", "today+N", "month-N-DD", "month+N-DD", "month0-DD"
     * (day DD of the month N months before/after today's month, clamped to that month's length).
     */
    static LocalDate resolveDate(String text, LocalDate today) {
        String t = text == null ? "" : text.trim();
        Matcher m = TODAY.matcher(t);
        if (m.matches()) {
            if (m.group(1) == null) return today;
            long n = Long.parseLong(m.group(2));
            return m.group(1).equals("+") ? today.plusDays(n) : today.minusDays(n);
        }
        m = MONTH.matcher(t);
        if (m.matches()) {
            long n = m.group(1) == null ? 0 : Long.parseLong(m.group(2));
            YearMonth ym = YearMonth.from(today);
            ym = "-".equals(m.group(1)) ? ym.minusMonths(n) : ym.plusMonths(n);
            int day = Math.max(1, Math.min(Integer.parseInt(m.group(3)), ym.lengthOfMonth()));
            return ym.atDay(day);
        }
        try {
            return LocalDate.parse(t);
        } catch (DateTimeParseException e) {
            throw new JsonParseException("bad date in data file: \"" + text + "\"");
        }
    }
}
