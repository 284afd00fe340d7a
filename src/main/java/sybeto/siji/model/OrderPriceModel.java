/*
 * Holds a title, a price and a distance, all as strings, so any numeric parsing falls to callers.
 */
package sybeto.siji.model;

public class OrderPriceModel {

    private String title;
    private String price;
    private String distance;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDistance() {
        return distance;
    }
}
