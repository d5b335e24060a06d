/*
 * Builds a name from the local time, formatted to the millisecond, and a counter shared by the
 * whole process, so two calls in the same millisecond still get different names.
 */
package com.solrodex.sticker.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes file names that do not repeat: the time to the millisecond plus a running number.
 */
public class NameGenerator {

    /**
     * Shared by all threads; incrementAndGet gives each call its own number, starting at 1.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger();

    public static String create() {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps the digits ASCII.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        return time + "_" + COUNTER.incrementAndGet();
    }
}
