// Part of the school server's replacement (stubs/school-server): a small working stand-in for the
// school's server that the app talks to; not the real server.
// Endpoints: the 24 form-encoded POST endpoints, each answer computed from the request's fields and
// the records. Callers hold the server's lock (leaves, OTPs and player ids change).
package schoolserver;

import schoolserver.Records.Album;
import schoolserver.Records.Attendance;
import schoolserver.Records.Circular;
import schoolserver.Records.Day;
import schoolserver.Records.Diary;
import schoolserver.Records.Exam;
import schoolserver.Records.FeeHead;
import schoolserver.Records.FeeReceipt;
import schoolserver.Records.Holiday;
import schoolserver.Records.Homework;
import schoolserver.Records.Leave;
import schoolserver.Records.Lecture;
import schoolserver.Records.Mark;
import schoolserver.Records.Meal;
import schoolserver.Records.Menu;
import schoolserver.Records.Photo;
import schoolserver.Records.School;
import schoolserver.Records.Student;
import schoolserver.Records.TimeTable;
import schoolserver.Records.WalletEntry;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class Endpoints {

    static final Set<String> NAMES = Set.of("CheckReLogin", "MobileMenu", "AttendanceYearView",
            "AttendanceDashBoard", "AttendanceMonthView", "StudentDiaryDetail", "StudentLeaveList",
            "SaveStudentLeave", "CancelStudentLeave", "StudentTimeTable", "GetConnectionString",
            "MobileNoVerification", "StudentCircular", "ExamList", "MarksDetail", "Album",
            "PhotosFromAlbumId", "StudentDashBoardCircular", "StudentHomeWork", "OutStandingFees",
            "PaidFees", "DailyMeal", "InsertPlayerId", "WalletBalance");

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter US_STAMP = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
    private static final DateTimeFormatter BOOK = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter RECEIPT = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /** Dates the app sends: yyyy-MM-dd (zero padding optional) and MM-dd-yyyy. */
    static final DateTimeFormatter IN_YMD = DateTimeFormatter.ofPattern("uuuu-M-d");
    static final DateTimeFormatter IN_MDY = DateTimeFormatter.ofPattern("M-d-uuuu");

    private final Records r;
    private final String baseUrl;
    private final Map<String, String> otps = new HashMap<>();        // mobile digits -> last OTP
    private final Map<Integer, String> playerIds = new HashMap<>();  // UserId -> PlayerId
    private final SecureRandom random = new SecureRandom();

    Endpoints(Records records, String baseUrl) {
        this.r = records;
        this.baseUrl = baseUrl;
    }

    String lastOtp(String mobileNo) {
        return otps.get(digits(mobileNo));
    }

    /** The answer of endpoint {@code name}, or null when there is no such endpoint. */
    Object handle(String name, Form f) {
        switch (name) {
            case "CheckReLogin": return checkReLogin(f);
            case "MobileMenu": return mobileMenu(f);
            case "AttendanceYearView": return attendanceYearView(f);
            case "AttendanceDashBoard": return attendanceDashBoard(f);
            case "AttendanceMonthView": return attendanceMonthView(f);
            case "StudentDiaryDetail": return studentDiaryDetail(f);
            case "StudentLeaveList": return studentLeaveList(f);
            case "SaveStudentLeave": return saveStudentLeave(f);
            case "CancelStudentLeave": return cancelStudentLeave(f);
            case "StudentTimeTable": return studentTimeTable(f);
            case "GetConnectionString": return getConnectionString(f);
            case "MobileNoVerification": return mobileNoVerification(f);
            case "StudentCircular": return studentCircular(f);
            case "ExamList": return examList(f);
            case "MarksDetail": return marksDetail(f);
            case "Album": return album(f);
            case "PhotosFromAlbumId": return photosFromAlbumId(f);
            case "StudentDashBoardCircular": return studentDashBoardCircular(f);
            case "StudentHomeWork": return studentHomeWork(f);
            case "OutStandingFees": return outStandingFees(f);
            case "PaidFees": return paidFees(f);
            case "DailyMeal": return dailyMeal(f);
            case "InsertPlayerId": return insertPlayerId(f);
            case "WalletBalance": return walletBalance(f);
            default: return null;
        }
    }

    // ---- login, splash ---------------------------------------------------------------------

    private Object getConnectionString(Form f) {
        School s = schoolByCode(f.get("SchoolCode"));
        return s == null ? obj("ConnectionString", "", "Status", "Not Found")
                : obj("ConnectionString", s.ConnectionString, "Status", "Success");
    }

    private Object checkReLogin(Form f) {
        Student u = user(schoolByConnection(f), f.integer("UserId"));
        return obj("Relogin", u == null || u.ForceRelogin, "Status", "Success");
    }

    private Object mobileMenu(Form f) {
        School s = schoolByConnection(f);
        if (s == null || !sameSchool(s, f)) return List.of();
        return menu(s);
    }

    private Object insertPlayerId(Form f) {
        Student u = user(schoolByConnection(f), f.integer("UserId"));
        if (u == null) return obj("Status", 404);
        playerIds.put(u.UserId, f.get("PlayerId"));
        return obj("Status", 200, "Data", String.valueOf(u.UserId));
    }

    private Object mobileNoVerification(Form f) {
        String mobile = digits(f.get("MobileNo"));
        School s = schoolByCode(f.get("SchoolCode"));
        if (mobile.isEmpty() || s == null) return List.of();
        List<Student> found = new ArrayList<>();
        for (Student st : r.students) {
            if (st.SchoolId == s.SchoolId && mobile.equals(digits(st.MobileNo))) found.add(st);
        }
        if (found.isEmpty()) return List.of();
        String otp;
        do {
            otp = String.format("%04d", random.nextInt(10000));   // a new one each time it is asked
        } while (otp.equals(otps.get(mobile)));
        otps.put(mobile, otp);
        System.out.println("OTP for " + f.get("MobileNo") + " (" + s.SchoolCode + "): " + otp);
        String playerId = f.get("PlayerId");
        List<Object> out = new ArrayList<>();
        for (Student st : found) {
            playerIds.put(st.UserId, playerId);
            out.add(studentJson(s, st, otp, playerId));
        }
        return out;
    }

    private Map<String, Object> studentJson(School s, Student st, String otp, String playerId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("StudentId", String.valueOf(st.StudentId));
        m.put("UserId", String.valueOf(st.UserId));
        m.put("RoleId", String.valueOf(st.RoleId));
        m.put("StudentFirstName", nz(st.StudentFirstName));
        m.put("StudentMiddelName", nz(st.StudentMiddelName));
        m.put("StudentLastName", nz(st.StudentLastName));
        m.put("State", nz(st.State));
        m.put("DateofBirth", usStamp(st.DateofBirth));
        m.put("Caste", nz(st.Caste));
        m.put("BloodGroupName", nz(st.BloodGroupName));
        m.put("GenderName", nz(st.GenderName));
        m.put("AdmissionStandardName", nz(st.AdmissionStandardName));
        m.put("CurrentStandard", st.CurrentStandard);
        m.put("CurrentStandardName", nz(st.CurrentStandardName));
        m.put("CurrentDivision", st.CurrentDivision);
        m.put("CurrentDivisionName", nz(st.CurrentDivisionName));
        m.put("SchoolName", nz(s.SchoolName));
        m.put("YearName", nz(s.YearName));
        m.put("DateOfAdmission", usStamp(st.DateOfAdmission));
        m.put("ProfileImagePath", url(st.ProfileImage));
        m.put("SchoolLogo", url(s.SchoolLogo));
        m.put("GRNO", nz(st.GRNO));
        m.put("RollNo", nz(st.RollNo));
        m.put("MobileNo", nz(st.MobileNo));
        m.put("CurrentAddress", nz(st.CurrentAddress));
        m.put("SchoolCode", s.SchoolCode);
        m.put("SMSUrl", "");
        m.put("SMSUser", "");
        m.put("SMSKey", "");
        m.put("SMSSenderid", "");
        m.put("ConnectionString", s.ConnectionString);
        m.put("SchoolId", String.valueOf(s.SchoolId));
        m.put("YearId", String.valueOf(s.YearId));
        m.put("SectionId", String.valueOf(st.SectionId));
        m.put("SectionName", nz(st.SectionName));
        m.put("PreStudentProfileImagePath", url(s.PreStudentProfileImagePath));
        m.put("PreStudentPhotoGalleryPath", url(s.PreStudentPhotoGalleryPath));
        m.put("PreStudentHomeworkPath", url(s.PreStudentHomeworkPath));
        m.put("PreStudentNotePath", url(s.PreStudentNotePath));
        m.put("MenuList", menu(s));
        m.put("PlayerId", playerId);
        m.put("OTP", otp);
        return m;
    }

    private List<Object> menu(School s) {
        List<Object> out = new ArrayList<>();
        for (Menu mn : s.Menu) out.add(obj("MenuId", mn.MenuId, "MenuName", nz(mn.MenuName)));
        return out;
    }

    // ---- attendance ------------------------------------------------------------------------

    private Object attendanceDashBoard(Form f) {
        School s = schoolByConnection(f);
        Student st = student(s, f.integer("StudentId"));
        LocalDate d = f.date("Date", IN_YMD);
        if (st == null || d == null) return List.of();
        String[] day = dayStatus(s, st, d, LocalDate.now());
        if (day == null) return List.of();
        return List.of(obj("AttendanceDate", d.format(ISO), "AttendanceType", day[0],
                "HolidayReason", day[1], "IsClick", true));
    }

    private Object attendanceMonthView(Form f) {
        School s = schoolByConnection(f);
        Student st = student(s, f.integer("StudentId"));
        LocalDate d = f.date("Date", IN_MDY);
        if (st == null || d == null) return List.of();
        LocalDate today = LocalDate.now();
        YearMonth ym = YearMonth.from(d);
        if (ym.atEndOfMonth().isBefore(s.SessionStart) || ym.atDay(1).isAfter(today)) return List.of();
        List<Object> out = new ArrayList<>();
        for (int i = 1; i <= ym.lengthOfMonth(); i++) {
            LocalDate day = ym.atDay(i);
            String[] status = dayStatus(s, st, day, today);
            out.add(obj("AttendanceDate", day.format(ISO),
                    "AttendanceType", status == null ? "" : status[0],
                    "HolidayReason", status == null ? "" : status[1],
                    "IsClick", status != null));
        }
        return out;
    }

    private Object attendanceYearView(Form f) {
        School s = schoolByConnection(f);
        Student st = student(s, f.integer("StudentId"));
        if (st == null) return List.of();
        YearMonth first = YearMonth.from(s.SessionStart);
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            YearMonth ym = first.plusMonths(i);
            TreeSet<Integer> absent = new TreeSet<>();
            for (Attendance a : r.attendance) {
                if (a.StudentId == st.StudentId && "A".equalsIgnoreCase(a.Type) && YearMonth.from(a.Date).equals(ym)) {
                    absent.add(a.Date.getDayOfMonth());
                }
            }
            StringBuilder dates = new StringBuilder();
            for (int day : absent) dates.append(dates.length() == 0 ? "" : ",").append(day);
            out.add(obj("MonthName", ym.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + ym.getYear(),
                    "Dates", dates.toString()));
        }
        return out;
    }

    /**
     * {type, reason} of one day of the session up to today: an explicit record, else a holiday
     * ("H" + name), else the weekly off ("H" + day name), else present. Null outside [SessionStart, today].
     */
    private String[] dayStatus(School s, Student st, LocalDate d, LocalDate today) {
        if (d.isBefore(s.SessionStart) || d.isAfter(today)) return null;
        for (Attendance a : r.attendance) {
            if (a.StudentId == st.StudentId && d.equals(a.Date)) return new String[]{nz(a.Type), nz(a.Reason)};
        }
        for (Holiday h : r.holidays) {
            if (h.SchoolId == s.SchoolId && d.equals(h.Date)) return new String[]{"H", nz(h.Name)};
        }
        String dayName = d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        for (String off : nz(s.WeeklyOff).split(",")) {
            if (off.trim().equalsIgnoreCase(dayName)) return new String[]{"H", dayName};
        }
        return new String[]{"P", ""};
    }

    // ---- circulars, homework, diary --------------------------------------------------------

    private Object studentCircular(Form f) {
        School s = schoolByConnection(f);
        Student st = student(s, f.integer("StudentId"));
        return st == null ? List.of() : circulars(s, st, null);
    }

    private Object studentDashBoardCircular(Form f) {
        School s = schoolByConnection(f);
        Student st = student(s, f.integer("StudentId"));
        LocalDate d = f.date("Date", IN_YMD);
        return st == null || d == null ? List.of() : circulars(s, st, d);
    }

    private List<Object> circulars(School s, Student st, LocalDate onlyOn) {
        List<Circular> list = new ArrayList<>();
        for (Circular c : r.circulars) {
            if (c.SchoolId == s.SchoolId && (c.StandardId == 0 || c.StandardId == st.CurrentStandard)
                    && (onlyOn == null || onlyOn.equals(c.Date))) list.add(c);
        }
        list.sort(Comparator.comparing((Circular c) -> c.Date.atTime(time(c.Time)))
                .thenComparingInt(c -> c.CircularId).reversed());
        List<Object> out = new ArrayList<>();
        for (Circular c : list) {
            out.add(obj("CircularId", c.CircularId, "NoteDate", c.Date.atTime(time(c.Time)).format(STAMP),
                    "Note", nz(c.Note), "DocPath", nz(c.DocPath)));
        }
        return out;
    }

    private Object studentHomeWork(Form f) {
        School s = schoolByConnection(f);
        Student st = student(s, f.integer("StudentId"));
        LocalDate d = f.date("Date", IN_YMD);
        if (st == null || d == null) return List.of();
        List<Homework> list = new ArrayList<>();
        for (Homework h : r.homework) {
            if (h.SchoolId == s.SchoolId && h.StandardId == st.CurrentStandard
                    && h.DivisionId == st.CurrentDivision && d.equals(h.Date)) list.add(h);
        }
        list.sort(Comparator.comparingInt(h -> h.HomeworkId));
        List<Object> out = new ArrayList<>();
        for (Homework h : list) {
            out.add(obj("HomeworkDate", h.Date.atTime(time(h.Time)).format(STAMP),
                    "SubjectName", nz(h.SubjectName), "HomeworkTitle", nz(h.HomeworkTitle),
                    "Homework", nz(h.Homework), "HomeworkImage", nz(h.HomeworkImage)));
        }
        return out;
    }

    private Object studentDiaryDetail(Form f) {
        School s = schoolByConnection(f);
        Student st = student(s, f.integer("StudentId"));
        Integer year = f.integer("YearId");
        if (st == null || !sameSchool(s, f) || year == null) return List.of();
        List<Diary> list = new ArrayList<>();
        for (Diary d : r.diary) if (d.StudentId == st.StudentId && d.YearId == year) list.add(d);
        list.sort(Comparator.comparing((Diary d) -> d.Date).thenComparingInt(d -> d.PenPictureBookId).reversed());
        List<Object> out = new ArrayList<>();
        for (Diary d : list) {
            Map<String, Object> m = obj("PenPictureBookId", d.PenPictureBookId, "BookDate", d.Date.format(BOOK),
                    "StudentId", st.StudentId, "StudentName", fullName(st),
                    "RemarkTypeId", d.RemarkTypeId, "RemarkType", nz(d.RemarkType), "Remark", nz(d.Remark),
                    "Image", nz(d.Image), "PictureBookCategoryId", d.PictureBookCategoryId,
                    "CategoryName", nz(d.CategoryName));
            out.add(m);
        }
        return out;
    }

    // ---- leaves ----------------------------------------------------------------------------

    private Object studentLeaveList(Form f) {
        School s = schoolByConnection(f);
        Student u = user(s, f.integer("UserId"));
        Integer year = f.integer("YearId");
        if (u == null || year == null) return List.of();
        List<Leave> list = new ArrayList<>();
        for (Leave l : r.leaves) {
            if (l.UserId == u.UserId && l.SchoolId == s.SchoolId && l.YearId == year) list.add(l);
        }
        list.sort(Comparator.comparingInt(l -> l.StudentLeaveId));
        List<Object> out = new ArrayList<>();
        for (Leave l : list) {
            out.add(obj("StudentLeaveId", l.StudentLeaveId, "strFromLeaveDate", usStamp(l.From),
                    "strToLeaveDate", usStamp(l.To), "Reason", nz(l.Reason), "Approve", l.Approve,
                    "Cancel", l.Cancel, "Remarks", nz(l.Remarks), "YearId", l.YearId, "UserId", l.UserId,
                    "SchoolId", l.SchoolId));
        }
        return out;
    }

    private Object saveStudentLeave(Form f) {
        School s = schoolByConnection(f);
        if (s == null) return leaveRefused("Unknown school");
        if (!sameSchool(s, f)) return leaveRefused("School does not match");
        Student u = user(s, f.integer("UserId"));
        if (u == null) return leaveRefused("Unknown user");
        Integer year = f.integer("YearId");
        if (year == null || year != s.YearId) return leaveRefused("Year does not match");
        String id = f.get("StudentLeaveId");
        if (!id.isEmpty() && !id.equals("0")) return leaveRefused("Only new leaves can be saved");
        String reason = f.get("Reason").trim();
        if (reason.isEmpty()) return leaveRefused("Reason is required");
        LocalDate from = f.date("strFromLeaveDate", IN_YMD);
        LocalDate to = f.date("strToLeaveDate", IN_YMD);
        if (from == null || to == null) return leaveRefused("Invalid leave date");
        if (from.isAfter(to)) return leaveRefused("From date is after to date");
        Leave l = new Leave();
        for (Leave other : r.leaves) l.StudentLeaveId = Math.max(l.StudentLeaveId, other.StudentLeaveId);
        l.StudentLeaveId++;
        l.UserId = u.UserId;
        l.SchoolId = s.SchoolId;
        l.YearId = year;
        l.From = from;
        l.To = to;
        l.Reason = reason;
        l.Remarks = "";
        r.leaves.add(l);
        return obj("StudentLeaveId", l.StudentLeaveId, "Status", "Success");
    }

    private static Object leaveRefused(String why) {
        return obj("StudentLeaveId", 0, "Status", why);
    }

    private Object cancelStudentLeave(Form f) {
        School s = schoolByConnection(f);
        Integer id = f.integer("StudentLeaveId");
        if (s != null && id != null) {
            for (Leave l : r.leaves) {
                if (l.StudentLeaveId == id && l.SchoolId == s.SchoolId) {
                    if (l.Cancel) return obj("Status", "Already cancelled");
                    l.Cancel = true;
                    return obj("Status", "Success");
                }
            }
        }
        return obj("Status", "Leave not found");
    }

    // ---- time table ------------------------------------------------------------------------

    private Object studentTimeTable(Form f) {
        School s = schoolByCode(f.get("SchoolCode"));
        if (s == null || !sameSchool(s, f)) return obj("Status", 404, "Data", List.of());
        Integer year = f.integer("YearId"), std = f.integer("StandardId"), div = f.integer("DivisionId");
        TimeTable tt = null;
        for (TimeTable t : r.timetables) {
            if (t.SchoolId == s.SchoolId && year != null && t.YearId == year && std != null
                    && t.StandardId == std && div != null && t.DivisionId == div) tt = t;
        }
        if (tt == null) return obj("Status", 200, "Data", List.of());
        List<Day> days = new ArrayList<>(tt.Days);
        days.sort(Comparator.comparingInt(d -> dayNumber(d.DaysName)));
        List<Object> out = new ArrayList<>();
        for (Day d : days) {
            List<Object> rows = new ArrayList<>();
            int order = 0;
            for (Lecture l : d.Lectures) {
                String subjectId = nz(l.SubjectId).trim();
                rows.add(obj("DaysName", nz(d.DaysName), "DayId", String.valueOf(dayNumber(d.DaysName)),
                        "StandardId", String.valueOf(tt.StandardId), "DivisionId", String.valueOf(tt.DivisionId),
                        "OrderId", String.valueOf(++order), "LectureId", nz(l.LectureId), "Lecture", nz(l.Lecture),
                        "DisplayName", nz(l.DisplayName), "IsSubject", subjectId.matches("[0-9]+") && Integer.parseInt(subjectId) > 0,
                        "SubjectId", subjectId, "SubjectName", nz(l.SubjectName), "CommonText", nz(l.CommonText),
                        "EmployeeName", nz(l.EmployeeName), "Room", nz(l.Room), "Remarks", nz(l.Remarks)));
            }
            out.add(obj("DaysName", nz(d.DaysName), "DaysData", rows));
        }
        return obj("Status", 200, "Data", out);
    }

    private static int dayNumber(String name) {
        for (DayOfWeek w : DayOfWeek.values()) {
            if (w.getDisplayName(TextStyle.FULL, Locale.ENGLISH).equalsIgnoreCase(nz(name).trim())) return w.getValue();
        }
        return 8;
    }

    // ---- exams -----------------------------------------------------------------------------

    private Object examList(Form f) {
        School s = schoolByConnection(f);
        Student st = student(s, f.integer("StudentId"));
        Integer year = f.integer("YearId");
        if (st == null || !sameSchool(s, f) || year == null) return List.of();
        Integer std = f.integer("StandardId");
        int standard = std == null ? st.CurrentStandard : std;
        List<Object> out = new ArrayList<>();
        for (Exam e : r.exams) {
            if (e.SchoolId == s.SchoolId && e.YearId == year && e.StandardId == standard) {
                out.add(obj("ExamMasterId", String.valueOf(e.ExamMasterId), "ExamName", nz(e.ExamName)));
            }
        }
        return out;
    }

    private Object marksDetail(Form f) {
        School s = schoolByConnection(f);
        Student st = student(s, f.integer("StudentId"));
        Integer year = f.integer("YearId"), examId = f.integer("ExamMasterId");
        Map<String, Object> out = new LinkedHashMap<>();
        if (st == null || !sameSchool(s, f) || year == null || examId == null) return out;
        boolean known = false;
        for (Exam e : r.exams) known |= e.ExamMasterId == examId && e.SchoolId == s.SchoolId && e.YearId == year;
        if (!known) return out;
        List<Mark> marks = new ArrayList<>();
        Set<String> subjects = new LinkedHashSet<>(), activities = new LinkedHashSet<>();
        Map<String, BigDecimal> totals = new HashMap<>();
        for (Mark m : r.marks) {
            if (m.StudentId != st.StudentId || m.ExamMasterId != examId) continue;
            marks.add(m);
            subjects.add(nz(m.SubjectName));
            activities.add(nz(m.Activity));
            totals.merge(nz(m.SubjectName), number(m.Marks), BigDecimal::add);
        }
        for (String activity : activities) {
            List<Object> list = new ArrayList<>();
            for (String subject : subjects) {
                Mark found = null;
                for (Mark m : marks) if (activity.equals(nz(m.Activity)) && subject.equals(nz(m.SubjectName))) found = m;
                list.add(obj("SubjectName", subject, "ScholasticActivityMasterName", activity,
                        "ActivityTotalMarks", found == null ? "" : nz(found.ActivityTotalMarks),
                        "Marks", found == null ? "-" : nz(found.Marks),
                        "Total", totals.get(subject).stripTrailingZeros().toPlainString()));
            }
            out.put(activity, list);
        }
        return out;
    }

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(nz(text).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;  // e.g. "AB" (absent)
        }
    }

    // ---- gallery ---------------------------------------------------------------------------

    private Object album(Form f) {
        School s = schoolByConnection(f);
        Integer year = f.integer("YearId");
        if (s == null || !sameSchool(s, f) || year == null) return List.of();
        List<Object> out = new ArrayList<>();
        for (Album a : r.albums) {
            if (a.SchoolId != s.SchoolId || a.YearId != year || a.Photos.isEmpty()) continue;
            List<Object> preview = new ArrayList<>();
            for (Photo p : a.Photos.subList(0, Math.min(4, a.Photos.size()))) preview.add(photoJson(a, p));
            out.add(obj("PhotoGalleryCommonId", a.PhotoGalleryCommonId, "AlbumName", nz(a.AlbumName),
                    "TotalImageCount", a.Photos.size(), "PhotoList", preview));
        }
        return out;
    }

    private Object photosFromAlbumId(Form f) {
        School s = schoolByConnection(f);
        Integer year = f.integer("YearId"), id = f.integer("PhotoGalleryCommonId");
        if (s == null || !sameSchool(s, f) || year == null || id == null) return List.of();
        List<Object> out = new ArrayList<>();
        for (Album a : r.albums) {
            if (a.SchoolId == s.SchoolId && a.YearId == year && a.PhotoGalleryCommonId == id) {
                for (Photo p : a.Photos) out.add(photoJson(a, p));
            }
        }
        return out;
    }

    private static Map<String, Object> photoJson(Album a, Photo p) {
        return obj("PhotoGalleryId", p.PhotoGalleryId, "PhotoGalleryCommonId", a.PhotoGalleryCommonId,
                "AlbumName", nz(a.AlbumName), "Remarks", nz(p.Remarks), "FileText", nz(p.UploadedText),
                "UploadedText", nz(p.UploadedText), "Date", p.Date == null ? "" : p.Date.format(ISO),
                "TotalImageCount", String.valueOf(a.Photos.size()));
    }

    // ---- fees, wallet, meals ---------------------------------------------------------------

    private Object outStandingFees(Form f) {
        School s = schoolByConnection(f);
        Student st = student(s, f.integer("StudentId"));
        Integer year = f.integer("YearId");
        if (st == null || !sameSchool(s, f) || year == null) return List.of();
        List<FeeReceipt> receipts = receipts(st, year);
        List<Object> out = new ArrayList<>();
        for (FeeHead h : r.feeHeads) {
            if (h.StudentId != st.StudentId || h.YearId != year) continue;
            int paid = 0;
            FeeReceipt last = null;
            for (FeeReceipt rc : receipts) {
                if (nz(rc.FeeName).equalsIgnoreCase(nz(h.FeeName))) {
                    paid += rc.PaidAmount;
                    last = rc;
                }
            }
            Map<String, Object> m = obj("FeeName", nz(h.FeeName), "Amount", h.Amount, "PaidAmount", paid,
                    "PendingFee", h.Amount - paid);
            if (last != null) {
                m.put("FeeReceiptId", last.FeeReceiptId);
                m.put("ReceiptNo", nz(last.ReceiptNo));
                m.put("ReceiptDated", last.Date.format(RECEIPT));
            }
            out.add(m);
        }
        return out;
    }

    private Object paidFees(Form f) {
        School s = schoolByConnection(f);
        Student st = student(s, f.integer("StudentId"));
        Integer year = f.integer("YearId");
        if (st == null || !sameSchool(s, f) || year == null) return List.of();
        Map<String, Integer> paidSoFar = new HashMap<>();
        List<Object> out = new ArrayList<>();
        for (FeeReceipt rc : receipts(st, year)) {
            String head = nz(rc.FeeName).toLowerCase(Locale.ROOT);
            int amount = 0;
            for (FeeHead h : r.feeHeads) {
                if (h.StudentId == st.StudentId && h.YearId == year && nz(h.FeeName).equalsIgnoreCase(rc.FeeName)) amount = h.Amount;
            }
            int paid = paidSoFar.merge(head, rc.PaidAmount, Integer::sum);
            out.add(obj("FeeReceiptId", rc.FeeReceiptId, "ReceiptNo", nz(rc.ReceiptNo),
                    "ReceiptDated", rc.Date.format(RECEIPT), "FeeName", nz(rc.FeeName), "Amount", amount,
                    "PaidAmount", rc.PaidAmount, "PendingFee", amount - paid));
        }
        return out;
    }

    /** The student's receipts of the year, oldest first. */
    private List<FeeReceipt> receipts(Student st, int year) {
        List<FeeReceipt> list = new ArrayList<>();
        for (FeeReceipt rc : r.feeReceipts) if (rc.StudentId == st.StudentId && rc.YearId == year) list.add(rc);
        list.sort(Comparator.comparing((FeeReceipt rc) -> rc.Date).thenComparingInt(rc -> rc.FeeReceiptId));
        return list;
    }

    private Object walletBalance(Form f) {
        School s = schoolByConnection(f);
        Student st = student(s, f.integer("StudentId"));
        Integer year = f.integer("YearId");
        if (st == null || !sameSchool(s, f) || year == null) return obj("WalletBalance", "0", "Status", "Not Found");
        int sum = 0;
        for (WalletEntry w : r.wallet) if (w.StudentId == st.StudentId && w.YearId == year) sum += w.Amount;
        return obj("WalletBalance", String.valueOf(sum), "Status", "Success");
    }

    private Object dailyMeal(Form f) {
        School s = schoolByConnection(f);
        Student st = student(s, f.integer("StudentId"));
        Integer year = f.integer("YearId");
        LocalDate d = f.date("Date", IN_YMD);
        if (st == null || !sameSchool(s, f) || year == null || d == null) return List.of();
        List<Meal> list = new ArrayList<>();
        for (Meal m : r.meals) if (m.SchoolId == s.SchoolId && m.YearId == year && d.equals(m.Date)) list.add(m);
        list.sort(Comparator.comparingInt((Meal m) -> m.MealTypeId).thenComparingInt(m -> m.MealDetailId));
        List<Object> out = new ArrayList<>();
        for (Meal m : list) {
            out.add(obj("MealDetailId", m.MealDetailId, "MealTypeId", m.MealTypeId, "MealType", nz(m.MealType),
                    "MealDate", m.Date.format(ISO), "MealItem", nz(m.MealItem)));
        }
        return out;
    }

    // ---- look-ups and helpers --------------------------------------------------------------

    private School schoolByConnection(Form f) {
        String cs = f.get("ConnectionString").trim();
        for (School s : r.schools) if (!cs.isEmpty() && cs.equalsIgnoreCase(s.ConnectionString)) return s;
        return null;
    }

    private School schoolByCode(String code) {
        String c = nz(code).trim();
        for (School s : r.schools) if (!c.isEmpty() && c.equalsIgnoreCase(s.SchoolCode)) return s;
        return null;
    }

    /** The student with that StudentId in school s, or null. */
    private Student student(School s, Integer studentId) {
        if (s == null || studentId == null) return null;
        for (Student st : r.students) if (st.StudentId == studentId && st.SchoolId == s.SchoolId) return st;
        return null;
    }

    /** The student with that UserId in school s, or null. */
    private Student user(School s, Integer userId) {
        if (s == null || userId == null) return null;
        for (Student st : r.students) if (st.UserId == userId && st.SchoolId == s.SchoolId) return st;
        return null;
    }

    private static boolean sameSchool(School s, Form f) {
        Integer id = f.integer("SchoolId");
        return s != null && id != null && id == s.SchoolId;
    }

    /** A data-file path relative to the server ("files/notes/") as a full URL; "" stays "". */
    private String url(String relative) {
        String p = nz(relative).trim();
        if (p.isEmpty() || p.startsWith("http://") || p.startsWith("https://")) return p;
        return baseUrl + (p.startsWith("/") ? p.substring(1) : p);
    }

    private static String usStamp(LocalDate d) {
        return d == null ? "" : d.atStartOfDay().format(US_STAMP);
    }

    private static LocalTime time(LocalTime t) {
        return t == null ? LocalTime.MIDNIGHT : t;
    }

    private static String fullName(Student st) {
        return String.join(" ", nz(st.StudentFirstName), nz(st.StudentMiddelName), nz(st.StudentLastName))
                .replaceAll(" +", " ").trim();
    }

    private static String digits(String s) {
        return nz(s).replaceAll("[^0-9]", "");
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** An ordered JSON object from key, value pairs. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The decoded fields of a form body. A missing field, or the text "null", reads as "". */
    static final class Form {
        private final Map<String, String> fields;

        Form(Map<String, String> fields) {
            this.fields = fields;
        }

        String get(String name) {
            String v = fields.get(name);
            return v == null || v.trim().equals("null") ? "" : v;
        }

        Integer integer(String name) {
            try {
                return Integer.valueOf(get(name).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }

        LocalDate date(String name, DateTimeFormatter format) {
            try {
                return LocalDate.parse(get(name).trim(), format);
            } catch (DateTimeParseException e) {
                return null;
            }
        }
    }
}
