// Stand-in for the outside input/output library's person request, written for this project's build.
package com.oocourse.elevator1;

public class PersonRequest {
    private final int personId;
    private final int fromFloor;
    private final int toFloor;

    public PersonRequest(int personId, int fromFloor, int toFloor) {
        this.personId = personId;
        this.fromFloor = fromFloor;
        this.toFloor = toFloor;
    }

    public int getPersonId() {
        return personId;
    }

    public int getFromFloor() {
        return fromFloor;
    }

    public int getToFloor() {
        return toFloor;
    }
}
