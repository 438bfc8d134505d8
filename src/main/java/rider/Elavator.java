/*
 * Runs one elevator as a thread that serves person requests from a list shared with another
 * thread, and prints ARRIVE, OPEN, IN, OUT and CLOSE events through TimableOutput. run waits on
 * the shared lock until there is work. initArrive serves the current floor and picks a
 * destination, then go moves one floor per 400 ms and calls arrive at each floor. A stop can
 * change destination, which makes goUp or goDown carry on from the current floor.
 */
package rider;

import com.oocourse.TimableOutput;
import com.oocourse.elevator1.PersonRequest;

import java.util.ArrayList;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class Elavator extends Thread {
    private CopyOnWriteArrayList<PersonRequest> peoWaiting = new CopyOnWriteArrayList<>();
    /**
     * Floors still to serve: the origin floors of waiting requests and the target floors of
     * riders; only makeLayerNeeded rebuilds it, so between stops it shows the state at the last
     * stop.
     */
    private TreeSet<Integer> layerNeeded = new TreeSet<>();
    private ArrayList<PersonRequest> peoInElevator = new ArrayList<>();
    /**
     * Set at stops; goUp and goDown compare it with the trip's end to see that the trip has
     * changed.
     */
    private int destination = 1;
    private final int startLayer = 1;
    private final int endLayer = 15;
    private final int initLayer = 1;
    private int layerNow = initLayer;
    private static Object lock = new Object();

    public Elavator(CopyOnWriteArrayList<PersonRequest> waitingList, Object lock) {
        peoWaiting = waitingList;
        this.lock = lock;
    }

    /**
     * An interruption is printed and swallowed, so the sleep just ends early.
     */
    public void mySleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void openDoor(boolean needOpenDoor) {
        if (needOpenDoor) {
            TimableOutput.println("OPEN-" + layerNow);
        }
    }

    public void closeDoor(boolean needOpenDoor) {
        if (needOpenDoor) {
            TimableOutput.println("CLOSE-" + layerNow);
        }
    }

    public void getIn() {
        if (peoWaiting.isEmpty()) {
            return;
        }
        // Walking backwards means removing index i leaves the indices still to visit unchanged.
        for (int i = peoWaiting.size() - 1; i >= 0; i--) {
            PersonRequest request = peoWaiting.get(i);
            if (request.getFromFloor() == layerNow) {
                peoInElevator.add(request);
                TimableOutput.println("IN-" + request.getPersonId() + "-" + request.getFromFloor());
                peoWaiting.remove(i);
            }
        }
    }

    public void getOff() {
        if (peoInElevator.isEmpty()) {
            return;
        }
        for (int i = peoInElevator.size() - 1; i >= 0; i--) {
            PersonRequest request = peoInElevator.get(i);
            if (request.getToFloor() == layerNow) {
                TimableOutput.println("OUT-" + request.getPersonId() + "-" + request.getToFloor());
                peoInElevator.remove(i);
            }
        }
    }

    /**
     * Example: requests waiting at floors 3 and 8 plus a rider bound for 5 give {3, 5, 8}.
     */
    public void makeLayerNeeded() {
        layerNeeded.clear();
        for (PersonRequest personRequest : peoWaiting) {
            layerNeeded.add(personRequest.getFromFloor());
        }
        for (PersonRequest personRequest : peoInElevator) {
            layerNeeded.add(personRequest.getToFloor());
        }
    }

    public void arrive() {
        if (!needOpenDoor()) {
            TimableOutput.println("ARRIVE-" + layerNow);
        } else {
            TimableOutput.println("ARRIVE-" + layerNow);
            boolean needOpenDoor = needOpenDoor();
            openDoor(needOpenDoor);
            // The two sleeps hold the door open 400 ms before anyone boards or leaves.
            mySleep(200);
            mySleep(200);
            getIn();
            getOff();
            makeLayerNeeded();
            closeDoor(needOpenDoor);
            // With no floors left and input still open the car heads to floor 7; once input is
            // done, destination stays as it was.
            if (layerNeeded.isEmpty()) {
                if (InputState.getInputDone()) {
                    return;
                } else {
                    destination = 7;
                }
            } else {
                // This takes the lowest needed floor, not the nearest: at floor 6 with {2, 9} the
                // car heads for 2.
                destination = layerNeeded.first();
            }
        }
    }

    /**
     * Unlike arrive, this opens the door even if no one is at the current floor.
     */
    public void initArrive() {
        makeLayerNeeded();
        openDoor(true);
        mySleep(200);
        mySleep(200);
        getIn();
        getOff();
        makeLayerNeeded();
        closeDoor(true);
        destination = layerNeeded.first();
    }

    public boolean needOpenDoor() {
        boolean needOpenDoor = true;
        if (!layerNeeded.contains(layerNow)) {
            needOpenDoor = false;
        }
        return needOpenDoor;
    }

    public void go(int start, int end) {
        if (start < end) {
            goUp(start, end);
        } else if (start > end) {
            goDown(start, end);
        } else {
            return;
        }
    }

    /**
     * Example: goUp(1, 5) with no change of destination ends with i = 6 and returns; if a stop at
     * 3 sets destination to 2, the loop breaks with i = 3 and go(3, 2) turns the car down.
     */
    public void goUp(int start, int end) {
        int i = start + 1;
        while (i <= end) {
            mySleep(400);
            layerNow++;
            arrive();
            if (destination != end) {
                break;
            }
            i++;
        }
        // i is end + 1 only when the trip finished unchanged; otherwise i equals layerNow and the
        // new trip starts there.
        if (i != end + 1) {
            go(i, destination);
        }
    }

    public void goDown(int start, int end) {
        int i = start - 1;
        while (i >= end) {
            mySleep(400);
            layerNow--;
            arrive();
            if (destination != end) {
                break;
            }
            i--;
        }
        if (i != end - 1) {
            go(i, destination);
        }
    }

    @Override
    public void run() {
        while (true) {
            boolean inputDone = InputState.getInputDone();
            while (peoWaiting.isEmpty() && peoInElevator.isEmpty() && !inputDone) {
                synchronized (lock) {
                    try {
                        // Rechecked under the lock: a request or the end of input that came after
                        // the loop test is seen here, and a later one can notify only once this
                        // wait has released the lock.
                        if (peoWaiting.isEmpty() && !InputState.getInputDone()) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                inputDone = InputState.getInputDone();
            }
            // The thread ends only when no one waits, no one rides and input has ended.
            if (peoWaiting.isEmpty() && peoInElevator.isEmpty() && inputDone) {
                break;
            }
            initArrive();
            go(layerNow, destination);
        }
    }
}
