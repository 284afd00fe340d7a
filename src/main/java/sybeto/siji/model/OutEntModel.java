/*
 * Wraps one list of EntModel entries, readable only through getList.
 */
package sybeto.siji.model;

import java.util.List;

public class OutEntModel {

    private List<EntModel> list;

    public List<EntModel> getList() {
        return list;
    }
}
