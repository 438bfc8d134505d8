package rider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs rider.Main in its own JVM, as its users do: requests on standard input, events read back
 * from standard output. Each case needs a new process, since the end-of-input flag never resets.
 */
@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class MainTest {
    private Process process;
    private BufferedReader output;
    private final List<String> events = new ArrayList<>();

    private void start() throws IOException {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "rider.Main")
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start();
        output = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
    }

    private void write(String lines) throws IOException {
        OutputStream input = process.getOutputStream();
        input.write(lines.getBytes(StandardCharsets.UTF_8));
        input.flush();
    }

    /** Reads events, without their timestamps, up to the given one, or to the end if null. */
    private void readUntil(String event) throws IOException {
        String line;
        while ((line = output.readLine()) != null) {
            events.add(line.substring(line.indexOf(']') + 1));
            if (line.endsWith("]" + event)) {
                return;
            }
        }
        if (event != null) {
            fail("output ended before " + event + ": " + events);
        }
    }

    private void finish() throws Exception {
        process.getOutputStream().close();
        readUntil(null);
        assertEquals(0, process.waitFor());
    }

    @AfterEach
    void stop() {
        process.destroyForcibly();
    }

    /** The person boards at its from floor and leaves later at its to floor, each with the door open. */
    private void assertServed(int id, int from, int to) {
        int in = events.indexOf("IN-" + id + "-" + from);
        int out = events.indexOf("OUT-" + id + "-" + to);
        assertTrue(in >= 0 && out > in, "person " + id + " not served: " + events);
        assertDoorOpen(in, from);
        assertDoorOpen(out, to);
    }

    private void assertDoorOpen(int index, int floor) {
        String before = null;
        String after = null;
        for (int i = 0; i < events.size(); i++) {
            String event = events.get(i);
            if (event.startsWith("OPEN-") || event.startsWith("CLOSE-")) {
                if (i < index) {
                    before = event;
                } else if (after == null) {
                    after = event;
                }
            }
        }
        assertEquals("OPEN-" + floor, before, events.get(index) + " in " + events);
        assertEquals("CLOSE-" + floor, after, events.get(index) + " in " + events);
    }

    /** ARRIVE moves one floor at a time from floor 1, and the door opens where the car is. */
    private void assertMovesOneFloorAtATime() {
        int floor = 1;
        for (String event : events) {
            String[] parts = event.split("-");
            if (parts[0].equals("ARRIVE")) {
                int next = Integer.parseInt(parts[1]);
                assertEquals(1, Math.abs(next - floor), event + " after floor " + floor);
                floor = next;
            } else if (parts[0].equals("OPEN") || parts[0].equals("CLOSE")) {
                assertEquals(floor, Integer.parseInt(parts[1]), event + " in " + events);
            }
        }
    }

    @Test
    void servesBatchAndEndsByItself() throws Exception {
        start();
        write("1-FROM-1-TO-4\n2-FROM-3-TO-2\n3-FROM-6-TO-5\n");
        finish();
        assertServed(1, 1, 4);
        assertServed(2, 3, 2);
        assertServed(3, 6, 5);
        assertMovesOneFloorAtATime();
        // Floor 3 is passed on the way to 4 and is the lowest stop, so the door opens there first,
        // and 2, then the lowest, comes before 4.
        assertTrue(events.indexOf("OPEN-3") < events.indexOf("OPEN-4"), events.toString());
        assertTrue(events.indexOf("OUT-2-2") < events.indexOf("OUT-1-4"), events.toString());
    }

    @Test
    void servesRequestsThatComeWhileIdle() throws Exception {
        start();
        write("1-FROM-1-TO-3\n");
        readUntil("OUT-1-3");
        readUntil("ARRIVE-7");
        write("2-FROM-5-TO-8\n");
        readUntil("OUT-2-8");
        finish();
        assertServed(1, 1, 3);
        assertServed(2, 5, 8);
        assertMovesOneFloorAtATime();
    }
}
