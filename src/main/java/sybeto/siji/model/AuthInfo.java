/*
 * Serializable container grouping an int status, a step string and Personal_info, Driver_info and
 * Vehicle_info objects, all behind plain getters and setters.
 */
package sybeto.siji.model;

import java.io.Serializable;

public class AuthInfo implements Serializable{

    /**
     * Starts as "0" rather than null, so getStep returns "0" until a setter or deserializer
     * replaces it.
     */
    private String step = "0";

    private int status;
    private Personal_info personal_info;
    private Driver_info driver_info;
    private Vehicle_info vehicle_info;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setPersonal_info(Personal_info personal_info) {
        this.personal_info = personal_info;
    }

    public Personal_info getPersonal_info() {
        return personal_info;
    }

    public void setDriver_info(Driver_info driver_info) {
        this.driver_info = driver_info;
    }

    public Driver_info getDriver_info() {
        return driver_info;
    }

    public void setVehicle_info(Vehicle_info vehicle_info) {
        this.vehicle_info = vehicle_info;
    }

    public Vehicle_info getVehicle_info() {
        return vehicle_info;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

}
