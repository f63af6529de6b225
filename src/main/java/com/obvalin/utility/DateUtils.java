package com.obvalin.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String SERVER_DATE = "yyyy-MM-dd";
    private static final DateUtils instance = new DateUtils();

    public static DateUtils getInstance() {
        return instance;
    }

    /**
     * Formats the server's datetime with the pattern; text that is not a datetime comes back as it
     * is.
     */
    public String parseDateAs(String dateTime, String pattern) {
        try {
            Date date = new SimpleDateFormat(SERVER_DATE_TIME, Locale.getDefault()).parse(dateTime);
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /**
     * @return the server's date, or null when the text is not one
     */
    public Date getDate(String date) {
        try {
            return new SimpleDateFormat(SERVER_DATE, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
