/*
 * Holds a single content string, readable only through getContent.
 */
package sybeto.siji.model;

public class WordModel {

    private String content;

    public String getContent() {
        return content;
    }
}
