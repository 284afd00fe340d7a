/*
 * Chat line whose constructors fix the content, the two parties, the type and the timestamp. Only
 * identify and the read flag change later, through setters.
 */
package sybeto.siji.model;

/**
 * One chat line in table tb_message: master sent content to passive. type 0 is a message, 1 a time
 * line; status 1 sent, 2 failed; create_time (millis) is set on creation.
 */
public class ChatMessageModel {

    private String content;
    private String master;
    private String passive;
    private int type;
    private int status;
    private int identify;
    private boolean isRead;
    private long create_time;

    /**
     * Leaves every field at its default, including create_time at 0.
     */
    public ChatMessageModel() {
    }

    public ChatMessageModel(String content, String master, String passive, int type) {
        this.content = content;
        this.master = master;
        this.passive = passive;
        this.type = type;
        // Stamped when the object is built, not when it is stored or sent.
        this.create_time = System.currentTimeMillis();
    }

    public ChatMessageModel(String content, String master, String passive, int type, int status) {
        // Delegating keeps create_time set. The four-argument form instead leaves status at 0,
        // which is neither sent (1) nor failed (2).
        this(content, master, passive, type);
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public String getMaster() {
        return master;
    }

    public String getPassive() {
        return passive;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getIdentify() {
        return identify;
    }

    public void setIdentify(int identify) {
        this.identify = identify;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public long getCreate_time() {
        return create_time;
    }
}
