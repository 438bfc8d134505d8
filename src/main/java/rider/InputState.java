/*
 * Process-wide end-of-input flag: set by the input thread, read by the elevator thread.
 */
package rider;

import java.util.concurrent.atomic.AtomicBoolean;

public class InputState {
    private static AtomicBoolean inputDone = new AtomicBoolean(false);

    public static void inputEnds() {
        inputDone.set(true);
    }

    public static boolean getInputDone() {
        return inputDone.get();
    }
}
