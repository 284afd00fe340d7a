package sybeto.siji.model;

/**
 * EventBus request to tint the status bar; code 1 applies color.
 */
public class StatusColorEvent {

    private int code;
    private int color;

    public StatusColorEvent(int code, int color) {
        this.code = code;
        this.color = color;
    }

    public int getCode() {
        return code;
    }

    public int getColor() {
        return color;
    }
}
