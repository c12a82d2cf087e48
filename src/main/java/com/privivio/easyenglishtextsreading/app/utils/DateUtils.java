/*
 * Converts Dates to and from text in the form yyyy-MM-dd HH:mm:ss, either in UTC or in the
 * device's default zone. Parsing always uses the default zone, so a round trip drops milliseconds
 * and UTC text is read as if it were local time.
 */
package com.privivio.easyenglishtextsreading.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import tiny.lib.log.L;

public class DateUtils {
    final static String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
    public final static String UTC = "UTC";

    public static Date GetCurDateTimeAsDateFromUtc(Date date){
        return StringDateToDate(getStringDate(date, TimeZone.getDefault()));
    }

    public static Date GetUTCDateTimeAsDate(){
        //note: doesn't check for null
        return StringDateToDate(GetUTCDateTimeAsString(new Date()));
    }

    public static Date GetUTCDateTimeAsDate(Date date){
        //note: doesn't check for null
        return StringDateToDate(GetUTCDateTimeAsString(date));
    }

    public static String GetUTCDateTimeAsString(){
        return  GetUTCDateTimeAsString(new Date());
    }
    public static String GetUTCDateTimeAsString(Date date) {
        TimeZone tz = TimeZone.getTimeZone(UTC);
        return getStringDate(date, tz);
    }

    private static String getStringDate(Date date, TimeZone tz) {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
        sdf.setTimeZone(tz);
        return sdf.format(date);
    }

    public static Date StringDateToDate(String StrDate) {
        Date dateToReturn = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATEFORMAT);
        try {
            // Returns null when the text does not match the pattern, and the error is only logged.
            dateToReturn = dateFormat.parse(StrDate);
        }
        catch (ParseException e) {
            L.e("StringDateToDate", e);
        }
        return dateToReturn;
    }
}
