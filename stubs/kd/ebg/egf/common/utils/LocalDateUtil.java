package kd.ebg.egf.common.utils;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in for the host framework's date formats: yyyyMMdd and HHmmss.
 */
public class LocalDateUtil {
    public static String formatDate(LocalDate date) {
        return date.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    public static String formatLocalTime(LocalTime time) {
        return time.format(DateTimeFormatter.ofPattern("HHmmss"));
    }
}
