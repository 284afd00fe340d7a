/*
 * Holds a message's title, content and creation time as strings; every field is read-only through
 * getters.
 */
package sybeto.siji.model;

public class MessageModel {

    private String title;
    private String content;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
