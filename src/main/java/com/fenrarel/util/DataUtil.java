package com.fenrarel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers. Every formatter uses Locale.ENGLISH, so day and month names are always English. An
 * unparsable date quietly becomes the current moment.
 */
public class DataUtil {
    public static final String MM_DD_YYYY = "MM-dd-yyyy";
    public static final String DD_MMM_YYYY = "dd MMM yyyy";
    public static final String DD_MM_YYYY = "dd-MM-yyyy";
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String DD = "dd";
    public static final String EEEE = "EEEE";
    public static final String MMMM = "MMMM";
    public static final String D = "d";
    public static final String M = "M";
    public static final String YYYY = "yyyy";

    // Return Current Date in the Format Of pattern
    public static String getCurrentDate(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        Date date = new Date();
        return sdf.format(date);
    }

    // Accept Date String , Convert it to Date and Return String in the Provide Pattern
    public static String getDateFormat(String inputPattern, String outputPattern, String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        Date convertToDate = new Date();

        try {
            convertToDate = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
        return outputFormat.format(convertToDate);
    }

    // Return First Date of Month Day (i.e Friday ,Monday ,Saturday)
    // Example Provide Date 07-25-2018 , Return 0 Which is Sunday
    public static int getFirstDayOfMonth(String date, String oldPattern) {
        // The switch relies on the English day names produced by getFirstDateOfMonth; 0 to 6 run
        // from Sunday to Saturday.
        String day = getFirstDateOfMonth(date, oldPattern);
        int firstDayOfMonth = 0;
        switch (day) {
            case "Sunday":
                firstDayOfMonth = 0;
                break;
            case "Monday":
                firstDayOfMonth = 1;
                break;
            case "Tuesday":
                firstDayOfMonth = 2;
                break;
            case "Wednesday":
                firstDayOfMonth = 3;
                break;
            case "Thursday":
                firstDayOfMonth = 4;
                break;
            case "Friday":
                firstDayOfMonth = 5;
                break;
            case "Saturday":
                firstDayOfMonth = 6;
                break;
        }

        return firstDayOfMonth;
    }

    // Accept Date and Return First Day of Date of Month (i.e Friday ,Monday ,Saturday)
    // Example Provide Date 07-25-2018 , Return Day Name
    private static String getFirstDateOfMonth(String date, String oldPattern) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(oldPattern, Locale.ENGLISH);
        Date convertToDate = new Date();

        try {
            convertToDate = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(convertToDate);
        // Only the day moves to 1; the time of day and the month are kept.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDateOfMonth = calendar.getTime();
        SimpleDateFormat df = new SimpleDateFormat(EEEE, Locale.ENGLISH);
        return df.format(firstDateOfMonth);
    }


    // Accept Current Date, Change the Month Value Parameter
    // Example Provide Date 07-25-2018 , Return 08-25-2018
    // month -1 return 06-25-2018 and -4 return 03-25-2018
    public static String getNextOrPreMonthDate(String currentDate, int moveMonth) {

        // currentDate must be in MM_DD_YYYY, the only pattern getStringToDate parses. Calendar.add
        // clamps the day, so 01-31-2018 moved by 1 gives 02-28-2018.
        String date = getParameaterOfDate(currentDate, DD, moveMonth);
        String month = getParameaterOfDate(currentDate, M, moveMonth);
        String year = getParameaterOfDate(currentDate, YYYY, moveMonth);

        // "M" yields 1 to 12, while Calendar.MONTH is zero-based, hence the minus 1.
        return getDateOfParameter(Integer.parseInt(date), Integer.parseInt(month) - 1, Integer.parseInt(year), MM_DD_YYYY);
    }

    // Return Date Of Fix Parameter and its Pattern
    public static String getDateOfParameter(int date, int month, int year, String patternToReturn) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, date);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.YEAR, year);
        Date newDate = cal.getTime();
        SimpleDateFormat format1 = new SimpleDateFormat(patternToReturn, Locale.ENGLISH);
        return format1.format(newDate);
    }

    // Return Next or Pre Month Date or Year
    // Example Provide Next Month Date (Can give number like 1,2,... -1,-2,...) as String to moveMonth Integer
    private static String getParameaterOfDate(String date, String parameaterPattern, int moveMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getStringToDate(date));    // convert String to Date
        calendar.add(Calendar.MONTH, moveMonth);    // Added or Subtract  Months  to Date
        SimpleDateFormat outDate = new SimpleDateFormat(parameaterPattern, Locale.ENGLISH);
        return outDate.format(calendar.getTime());
    }

    // Return Date From String
    private static Date getStringToDate(String stringDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(MM_DD_YYYY, Locale.ENGLISH);
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(stringDate);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return date;
    }

    /**
     * stringDate is parsed with outputPattern; on failure, the current date and time are returned.
     */
    public static Date stringToDate(String stringDate, String outputPattern) {
        Date dateOutput = new Date();
        SimpleDateFormat inputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
        try {
            dateOutput = inputFormat.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateOutput;
    }

    // Return Number of Date Between Two Dates, both days counted
    // stringDate:Example <First Date>:06-25-2018 <Second Date>:07-25-2018 , Return 31 Days
    public static String getDateDifference(String date1, String date2, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        Date d1 = new Date();
        Date d2 = new Date();

        // If date1 fails to parse, date2 is never parsed, and both stay the current moment.
        try {
            d1 = simpleDateFormat.parse(date1);
            d2 = simpleDateFormat.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = d2.getTime() - d1.getTime();
        // Whole days are truncated: 06-25-2018 to 07-25-2018 is 720 hours, which gives 30, plus 1
        // for the inclusive count makes 31. A gap one day short of 24 hours truncates to 0, and
        // date2 one day before date1 gives 0.
        long days = (TimeUnit.MILLISECONDS.toHours(diff) / 24);
        days++;
        return String.valueOf(days);
    }
}
