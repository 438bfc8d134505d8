// Stand-in for the outside input/output library's timed output, written for this project's build.
package com.oocourse;

public class TimableOutput {
    private static long startTime = System.currentTimeMillis();

    public static void initStartTimestamp() {
        startTime = System.currentTimeMillis();
    }

    /** Prints the line prefixed by the seconds since the start, e.g. "[   1.2040]ARRIVE-2". */
    public static void println(String line) {
        double seconds = (System.currentTimeMillis() - startTime) / 1000.0;
        System.out.println(String.format("[%9.4f]%s", seconds, line));
    }
}
