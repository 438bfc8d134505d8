/*
 * Reads person requests from standard input on its own thread and appends each to the list shared
 * with the elevator, notifying the shared lock so a waiting elevator wakes. At end of input it
 * sets InputState before notifying, so the woken elevator sees input as done, then closes the
 * reader and ends.
 */
package rider;

import com.oocourse.elevator1.ElevatorInput;
import com.oocourse.elevator1.PersonRequest;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class Input extends Thread {
    private CopyOnWriteArrayList<PersonRequest> list;
    private static Object lock = new Object();

    public Input(CopyOnWriteArrayList<PersonRequest> list, Object lock) {
        this.list = list;
        this.lock = lock;
    }

    @Override
    public void run() {
        ElevatorInput elevatorInput = new ElevatorInput(System.in);
        while (true) {
            PersonRequest request = elevatorInput.nextPersonRequest();
            // when request == null
            // it means there are no more lines in stdin
            if (request == null) {
                InputState.inputEnds();
                synchronized (lock) {
                    lock.notifyAll();
                }
                try {
                    elevatorInput.close();//输入完毕，关闭输入
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            } else {
                // a new valid request
                synchronized (lock) {
                    // Appending under the lock keeps a request from landing between the elevator's
                    // recheck and its wait.
                    list.add(request);
                    lock.notifyAll();
                }
            }
        }
    }
}
