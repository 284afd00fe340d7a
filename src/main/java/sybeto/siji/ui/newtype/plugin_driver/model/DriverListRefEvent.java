package sybeto.siji.ui.newtype.plugin_driver.model;

/**
 * EventBus request to refresh the driver list of kind index (0-based).
 */
public class DriverListRefEvent {

    private int index;

    public DriverListRefEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
