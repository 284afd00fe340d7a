/*
 * Carries a response's code, message, detail, token and a nested Notice, with string getters that
 * never return null.
 */
package com.hdgq.locationlib.entity;

public class ApiResponse {
    private String code;
    private String message;
    private String detail;

    private String token;

    private Notice notice;

    /**
     * Reads the code field; setTitle writes it. " null " yields "", but " ok " comes back
     * untrimmed.
     */
    public String getTitle() {
        return code == null || "null".equals(code.trim()) ? "" : code;
    }

    public void setTitle(String title) {
        this.code = title;
    }

    /**
     * Backed by the message field, with the same handling of null and "null" as getTitle.
     */
    public String getContent() {
        return message == null || "null".equals(message.trim()) ? "" : message;
    }

    public void setContent(String content) {
        this.message = content;
    }

    public String getDetail() {
        return detail == null || "null".equals(detail.trim()) ? "" : detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getToken() {
        return token == null || "null".equals(token.trim()) ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returned as stored, so unlike the string getters it may be null.
     */
    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }
}
