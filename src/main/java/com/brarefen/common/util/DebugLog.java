/*
 * Logging helpers over android.util.Log gated by one static switch: every call returns without
 * output until setEnabled(true), and the switch is shared by all callers in the process.
 */
package com.brarefen.common.util;

import android.util.Log;

public class DebugLog {

    private static boolean enabled = false;

    /**
     * 设置日志开关
     *
     * @param enabled
     */
    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    /**
     * log error级别日志
     *
     * @param tag
     * @param message
     */
    public static void logError(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }



    /**
     * log error级别的日志，多参数拼接输出
     *
     * @param tag
     * @param args
     */
    public static void logErrorArgs(String tag, Object... args) {

        // Passes a null exception, so printLog joins the arguments; for example ("id=", 5, null)
        // prints "id=5null" at ERROR priority.
        printLog(Log.ERROR, null, tag, args);
    }

    private static void printLog(int priority, Throwable exception, String tag, Object... args) {

        if (!enabled) return;

        String message = "";

        // 异常信息处理
        if (exception == null) {

            if (args != null && args.length > 0) {

                for (Object obj : args) {

                    message += obj;
                }
            }

        } else {

            // With an exception the args are ignored and the message becomes its getMessage text,
            // a newline, then the full stack trace.
            String info = exception.getMessage();
            String stack = Log.getStackTraceString(exception);
            message = String.format("%1$s\n%2$s", info, stack);
        }

        // 日志输出
        Log.println(priority, tag, message);
    }
}
