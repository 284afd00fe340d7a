/*
 * Wraps one list of MyOrderModel entries, readable only through getList.
 */
package sybeto.siji.model;

import java.util.List;

public class OutMyOrderModel {

    private List<MyOrderModel> list;

    public List<MyOrderModel> getList() {
        return list;
    }
}
