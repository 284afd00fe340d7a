/*
 * Holds a title and content, and both getters return "" in place of null or the text "null".
 */
package com.hdgq.locationlib.entity;

public class Notice {
    private String title;
    private String content;

    public String getTitle() {
        return title == null || "null".equals(title.trim()) ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content == null || "null".equals(content.trim()) ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
