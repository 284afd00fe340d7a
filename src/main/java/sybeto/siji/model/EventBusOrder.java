package sybeto.siji.model;

/**
 * EventBus notice that an order changed; type 1 and 3 remove the order id from the grab list.
 */
public class EventBusOrder {

    private String id;
    private int type;

    public EventBusOrder(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
