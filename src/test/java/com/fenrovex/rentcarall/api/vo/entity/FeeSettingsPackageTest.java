/*
 * Checks FeeSettingsPackage's static period rules through minute-precision text. begin asks
 * findPackageBeginDate when a package ordered at a time takes effect, end asks findPackageEndDate
 * when it stops, and findUseContent and findOrderContent give the descriptions. The cases cover no
 * daily begin, a window crossing midnight, a daytime window ordered too late, and periods of a day
 * or more.
 */
package com.fenrovex.rentcarall.api.vo.entity;

import static org.junit.Assert.assertEquals;

import com.fenrovex.rentcarall.AppTest;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The package's period rules: when a package bought at a time takes effect and when it ends. */
public class FeeSettingsPackageTest extends AppTest {
    /**
     * Minute precision; the helpers parse and print with it, so results are compared as text.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private static FeeSettingsPackage pack(String beginTime, Long useHours) {
        FeeSettingsPackage p = new FeeSettingsPackage();
        p.setBeginTime(beginTime);
        p.setUseHours(useHours);
        return p;
    }

    private static Date at(String date) throws Exception {
        return FORMAT.parse(date);
    }

    private static String begin(FeeSettingsPackage p, String orderDate) throws Exception {
        return FORMAT.format(FeeSettingsPackage.findPackageBeginDate(p, at(orderDate)));
    }

    private static String end(FeeSettingsPackage p, String begin) throws Exception {
        return FORMAT.format(FeeSettingsPackage.findPackageEndDate(p, at(begin)));
    }

    @Test
    public void aPackageWithoutADailyBeginTakesEffectAtOnceForItsHours() throws Exception {
        FeeSettingsPackage twoHours = pack(null, 2L);
        assertEquals("下单后立即生效，可用2小时", FeeSettingsPackage.findUseContent(twoHours));
        // No daily begin: the package starts at the order time, 23:17, and ends 2 hours later at
        // 01:17 the next day.
        assertEquals("2024-05-01 23:17", begin(twoHours, "2024-05-01 23:17"));
        assertEquals("2024-05-02 01:17", end(twoHours, "2024-05-01 23:17"));
        // A daily begin time without hours gives an empty description.
        assertEquals("", FeeSettingsPackage.findUseContent(pack("19:00", null)));
    }

    @Test
    public void aNightPackageRunsFromItsDailyBeginIntoTheNextMorning() throws Exception {
        FeeSettingsPackage night = pack("19:00", 13L);
        assertEquals("每日19:00至次日08:00可用", FeeSettingsPackage.findUseContent(night));
        // Window 19:00 plus 13 hours ends at 08:00. Ordered at 12:00 it waits for 19:00; at 23:30,
        // or at 03:00 the next morning, it is inside the window and starts at once; at 08:00 the
        // window has just closed, so it waits for 19:00 that day.
        assertEquals("2024-05-01 19:00", begin(night, "2024-05-01 12:00"));
        assertEquals("2024-05-01 23:30", begin(night, "2024-05-01 23:30"));
        assertEquals("2024-05-02 03:00", begin(night, "2024-05-02 03:00"));
        assertEquals("2024-05-02 19:00", begin(night, "2024-05-02 08:00"));
        // Any begin inside one window ends at that window's 08:00, not 13 hours after the begin.
        assertEquals("2024-05-02 08:00", end(night, "2024-05-01 19:00"));
        assertEquals("2024-05-02 08:00", end(night, "2024-05-01 23:30"));
        assertEquals("2024-05-02 08:00", end(night, "2024-05-02 03:00"));
        assertEquals("本次预订有效期：2024-05-01 23:30至2024-05-02 08:00",
                FeeSettingsPackage.findOrderContent(night, at("2024-05-01 23:30")));
    }

    @Test
    public void aDayPackageBoughtAfterItsHoursWaitsForTheNextDay() throws Exception {
        FeeSettingsPackage day = pack("09:00", 8L);
        assertEquals("每日09:00至17:00可用", FeeSettingsPackage.findUseContent(day));
        // Window 09:00 plus 8 hours ends at 17:00; ordered at 18:00, after the close, it begins at
        // 09:00 the next day and ends at 17:00.
        assertEquals("2024-05-02 09:00", begin(day, "2024-05-01 18:00"));
        assertEquals("2024-05-02 17:00", end(day, "2024-05-02 09:00"));
        // With 24 hours the description changes to a start time and hours; a 10:00 order starts at
        // once and ends at 08:00 the next day.
        assertEquals("08:00起生效，可用24小时", FeeSettingsPackage.findUseContent(pack("08:00", 24L)));
        assertEquals("2024-05-01 10:00", begin(pack("08:00", 24L), "2024-05-01 10:00"));
        assertEquals("2024-05-02 08:00", end(pack("08:00", 24L), "2024-05-01 10:00"));
    }

    @Test
    public void aPackageOfMoreThanADayKeepsTheLatestPeriodThatHasBegunOnEitherSideOfMidnight() throws Exception {
        FeeSettingsPackage twoDays = pack("08:00", 48L);
        assertEquals("08:00起生效，可用48小时", FeeSettingsPackage.findUseContent(twoDays));
        // 48 hours from 08:00: at 23:57 the latest begun period started 08:00 that day and ends
        // two days later at 08:00; at 00:05 the next day that period still applies; at 08:30 a new
        // one has begun, so the end moves a day later.
        assertEquals("2024-05-01 23:57", begin(twoDays, "2024-05-01 23:57"));
        assertEquals("2024-05-03 08:00", end(twoDays, "2024-05-01 23:57"));
        assertEquals("2024-05-03 08:00", end(twoDays, "2024-05-02 00:05"));
        assertEquals("2024-05-04 08:00", end(twoDays, "2024-05-02 08:30"));
    }
}
