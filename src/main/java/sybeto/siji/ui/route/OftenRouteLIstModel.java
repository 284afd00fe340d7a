/*
 * Serializable holder for one saved route: its Rid, its name and the list of address stops.
 * SupeiRouteList reads it for display, for deletion by Rid and as the activity result.
 */
package sybeto.siji.ui.route;

import java.io.Serializable;
import java.util.List;

import sybeto.siji.model.AddressModel;

public class OftenRouteLIstModel implements Serializable{

    private int Rid; //线路id
    private String route_name; //线路名称
    /**
     * SupeiRouteList casts this list to Serializable when it puts the chosen route into the result
     * intent.
     */
    private List<AddressModel> route; //装卸地址集合

    public int getRid() {
        return Rid;
    }

    public void setRid(int rid) {
        Rid = rid;
    }

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public List<AddressModel> getRoute() {
        return route;
    }

    public void setRoute(List<AddressModel> route) {
        this.route = route;
    }
}
