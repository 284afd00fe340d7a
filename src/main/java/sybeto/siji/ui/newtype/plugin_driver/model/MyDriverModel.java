/*
 * Holds the CollectDriverListModel list; getList returns null if nothing assigned it.
 */
package sybeto.siji.ui.newtype.plugin_driver.model;

import java.util.List;

public class MyDriverModel {

    private List<CollectDriverListModel> list;

    public List<CollectDriverListModel> getList() {
        return list;
    }
}
