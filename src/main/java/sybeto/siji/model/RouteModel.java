/*
 * Describes one route: name, id, status, and a send end and a take end, each with an adcode and a
 * name. getAddress builds its list from those end fields on each call rather than returning what
 * setAddress stored.
 */
package sybeto.siji.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class RouteModel {

    private String name;

    private String id;

    private String send_adcode;

    private String send_name;

    private String take_adcode;

    private String take_name;

    private String status;

    @Expose
    List<AddressModel> address = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSend_adcode() {
        return send_adcode;
    }

    public void setSend_adcode(String send_adcode) {
        this.send_adcode = send_adcode;
    }

    public String getSend_name() {
        return send_name;
    }

    public void setSend_name(String send_name) {
        this.send_name = send_name;
    }

    public String getTake_adcode() {
        return take_adcode;
    }

    public void setTake_adcode(String take_adcode) {
        this.take_adcode = take_adcode;
    }

    public String getTake_name() {
        return take_name;
    }

    public void setTake_name(String take_name) {
        this.take_name = take_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Clears the current list in place and refills it with two AddressModel entries, send first
     * then take, each with "" as the third argument. A list passed to setAddress is emptied by
     * this call, and a null one makes it throw NullPointerException.
     */
    public List<AddressModel> getAddress() {
        address.clear();
        address.add(new AddressModel(getSend_adcode(),getSend_name(),""));
        address.add(new AddressModel(getTake_adcode(),getTake_name(),""));
        return address;
    }

    public void setAddress(List<AddressModel> address) {
        this.address = address;
    }
}
