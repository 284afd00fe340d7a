/*
 * Holds a single content string, readable only through getContent, with no setter.
 */
package sybeto.siji.model;

public class QuestionDetailModel {

    private String content;

    public String getContent() {
        return content;
    }
}
