package kd.ebg.egf.common.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the host framework's serial numbers: 16 digits, a new one on each call.
 */
public class Sequence {
    private static final AtomicLong LAST = new AtomicLong(System.currentTimeMillis() * 1000);

    public static String gen16Sequence() {
        return String.valueOf(LAST.incrementAndGet());
    }
}
