package sybeto.siji.model;

/**
 * EventBus request to refresh the order list tab at index.
 */
public class OrderRefEvent {

    private int index;

    public OrderRefEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
