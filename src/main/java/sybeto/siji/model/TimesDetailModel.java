/*
 * Holds an order code, a type string and a creation time, each read-only through a getter.
 */
package sybeto.siji.model;

public class TimesDetailModel {

    private String order_code;
    private String type;
    private String create_time;

    public String getOrder_code() {
        return order_code;
    }

    public String getType() {
        return type;
    }

    public String getCreate_time() {
        return create_time;
    }
}
