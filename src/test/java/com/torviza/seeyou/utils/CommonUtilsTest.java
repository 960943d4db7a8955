/*
 * Checks that getAgeByDateTime counts only full years: a birthday 25 years and 8 months ago,
 * written as yyyy-MM-dd, gives "25", not 26.
 */
package com.torviza.seeyou.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void theAgeCountsOnlyFullYears() {
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -25);
        birthday.add(Calendar.MONTH, -8);
        // Locale.US keeps the date in ASCII digits whatever the default locale is.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthday.getTime());
        assertEquals("25", CommonUtils.getAgeByDateTime(date));
    }
}
