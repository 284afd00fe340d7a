/*
 * Plain data holder with seven string fields, each filled and read through a paired getter and
 * setter, with no derived values, defaults or checks.
 */
package sybeto.siji.model;

public class MyEntModel {

    /**
     * All fields are package-private strings that start as null until set. That includes counts
     * and amounts such as order_num, total and owe_total, so any arithmetic on them must parse the
     * text first.
     */
    String name;
    String pic;
    String order_num;
    String total;
    String rebate;
    String ent_num;
    String owe_total;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public String getEnt_num() {
        return ent_num;
    }

    public void setEnt_num(String ent_num) {
        this.ent_num = ent_num;
    }

    public String getOwe_total() {
        return owe_total;
    }

    public void setOwe_total(String owe_total) {
        this.owe_total = owe_total;
    }
}
