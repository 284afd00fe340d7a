/*
 * Holds a name, a mobile number, a money amount and a shipment id, all as read-only strings.
 */
package sybeto.siji.model;

public class OutcashGetDriverListModel {

    private String name;
    private String mobile;
    /**
     * Kept as text, so parse it before doing arithmetic.
     */
    private String money;
    private String shipment_id;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoney() {
        return money;
    }

    public String getShipment_id() {
        return shipment_id;
    }
}
