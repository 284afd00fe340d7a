package sybeto.siji.model;

import java.util.List;

/**
 * A home route of the match filter; route entry 0 is the send side, entry 1 the take side.
 */
public class SupeiFilterAddressModel {

    private List<AddressModel> route;

    public List<AddressModel> getRoute() {
        return route;
    }
}
