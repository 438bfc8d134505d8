// Stand-in for the outside input/output library's request reader, written for this project's build.
package com.oocourse.elevator1;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads requests of the form ID-FROM-X-TO-Y, one a line, with floors 1 to 15. */
public class ElevatorInput {
    private static final Pattern REQUEST = Pattern.compile("(\\d{1,9})-FROM-(\\d{1,2})-TO-(\\d{1,2})");
    private static final int LOWEST_FLOOR = 1;
    private static final int HIGHEST_FLOOR = 15;
    private final BufferedReader reader;

    public ElevatorInput(InputStream in) {
        reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** Returns the next valid request, skipping invalid lines, or null once input has ended. */
    public PersonRequest nextPersonRequest() {
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = REQUEST.matcher(line.trim());
                if (matcher.matches()) {
                    int from = Integer.parseInt(matcher.group(2));
                    int to = Integer.parseInt(matcher.group(3));
                    if (isFloor(from) && isFloor(to) && from != to) {
                        return new PersonRequest(Integer.parseInt(matcher.group(1)), from, to);
                    }
                }
                System.err.println("invalid request skipped: " + line);
            }
        } catch (IOException e) {
            System.err.println("input failed: " + e.getMessage());
        }
        return null;
    }

    private static boolean isFloor(int floor) {
        return floor >= LOWEST_FLOOR && floor <= HIGHEST_FLOOR;
    }

    public void close() throws IOException {
        reader.close();
    }
}
