/*
 * Holds one entry with a score, level, name, phone, email and remark; LocationInfo keeps a list of
 * these as its pois.
 */
package com.hdgq.locationlib.entity;

public class Record {

    /**
     * The score and level ints default to 0, so an unset one reads as 0.
     */
    private int score;
    private String name;
    private String phone;
    private String email;
    private String remark;
    private int level;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Null, or text that trims to "null", gives ""; any other value, spaces included, is returned
     * as stored.
     */
    public String getName() {
        return name == null || "null".equals(name.trim()) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone == null || "null".equals(phone.trim()) ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email == null || "null".equals(email.trim()) ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRemark() {
        return remark == null || "null".equals(remark.trim()) ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
