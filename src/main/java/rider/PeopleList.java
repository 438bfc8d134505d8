/*
 * Holds no state; its constructor builds a list and keeps no reference.
 */
package rider;

import java.util.concurrent.CopyOnWriteArrayList;

public class PeopleList {
    PeopleList() {
        new CopyOnWriteArrayList<>();
    }
}
