/*
 * Pairs an integer num with a list of TixianOrderModel entries; both are read-only.
 */
package sybeto.siji.model;

import java.util.List;

public class OutTixianOrder {

    private int num;
    private List<TixianOrderModel> list;

    public int getNum() {
        return num;
    }

    public List<TixianOrderModel> getList() {
        return list;
    }
}
