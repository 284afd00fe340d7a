/*
 * Plain holder of an enterprise summary: name, id, order count and total, a tax rate with its
 * minimum and maximum, and a creation time. All fields are package-private Strings, so code in the
 * same package can set them without the setters, and values such as order_total or tax_rate must
 * be parsed before any arithmetic.
 */
package sybeto.siji.model;

public class EntModel {

    String enterprise_name;
    String ent_id;
    String order_num;
    String order_total;
    /**
     * Stored independently of tax_rate_min and tax_rate_max; nothing here keeps the rate between
     * them.
     */
    String tax_rate;
    String create_time;
    String tax_rate_max;
    String tax_rate_min;

    public String getEnt_id() {
        return ent_id;
    }

    public void setEnt_id(String ent_id) {
        this.ent_id = ent_id;
    }

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public void setEnterprise_name(String enterprise_name) {
        this.enterprise_name = enterprise_name;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getOrder_total() {
        return order_total;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public String getTax_rate() {
        return tax_rate;
    }

    public void setTax_rate(String tax_rate) {
        this.tax_rate = tax_rate;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTax_rate_min() {
        return tax_rate_min;
    }

    public void setTax_rate_min(String tax_rate_min) {
        this.tax_rate_min = tax_rate_min;
    }

    public String getTax_rate_max() {
        return tax_rate_max;
    }

    public void setTax_rate_max(String tax_rate_max) {
        this.tax_rate_max = tax_rate_max;
    }
}
