/*
 * Returns a yyyyMMdd string for January 1 of the current year minus the given age, or for the
 * epoch (in the default time zone) when the age is not positive.
 */
package com.braletor.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {
    public static String getBirthday(int configageNum) {
        Calendar c = Calendar.getInstance();
        if (configageNum > 0) {
            // Month 0 is January. The time of day is kept, but the format leaves it out.
            c.set(c.get(Calendar.YEAR) - configageNum, 0, 1);
        } else {
            c.setTimeInMillis(0);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String birthday = sdf.format(c.getTime());
        return birthday;
    }
}
