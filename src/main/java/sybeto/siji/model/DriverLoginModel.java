/*
 * Read-only login result: user id, token, and the is_work, allot_is_work and is_password flags.
 * All are kept as strings, so the flags are compared as text.
 */
package sybeto.siji.model;

public class DriverLoginModel {

    private String user_id;
    private String token;
    private String is_work;
    private String allot_is_work;
    private String is_password;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public String getIs_work() {
        return is_work;
    }

    public String getAllot_is_work() {
        return allot_is_work;
    }

    public String getIs_password() {
        return is_password;
    }
}
