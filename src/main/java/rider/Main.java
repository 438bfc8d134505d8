/*
 * Fixes the output timestamp origin, then starts an input thread and an elevator thread that share
 * one request list and one lock.
 */
package rider;

import com.oocourse.TimableOutput;
import com.oocourse.elevator1.PersonRequest;

import java.util.concurrent.CopyOnWriteArrayList;

public class Main {
    private static final Object lock = new Object();

    public static void main(String[] args) {
        TimableOutput.initStartTimestamp();
        CopyOnWriteArrayList<PersonRequest> list = new CopyOnWriteArrayList<>();
        Input input = new Input(list, lock);
        Elavator elavator = new Elavator(list, lock);
        input.setName("input thread");
        elavator.setName("elevator thread");
        input.start();
        elavator.start();
    }
}
