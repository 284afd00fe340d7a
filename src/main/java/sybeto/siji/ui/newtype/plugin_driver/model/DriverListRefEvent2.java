package sybeto.siji.ui.newtype.plugin_driver.model;

/**
 * EventBus request to reload the "all types" tab of kind index (1-based, as text).
 */
public class DriverListRefEvent2 {

    private String index;

    public DriverListRefEvent2(String index) {
        this.index = index;
    }

    public String getIndex() {
        return index;
    }
}
