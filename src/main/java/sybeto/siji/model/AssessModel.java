/*
 * Read-only assessment record: an int score plus content and label text.
 */
package sybeto.siji.model;

public class AssessModel {

    private int assess;
    private String content;
    private String label;

    public int getAssess() {
        return assess;
    }

    public String getContent() {
        return content;
    }

    public String getLabel() {
        return label;
    }
}
