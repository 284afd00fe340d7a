/*
 * Serializable holder of a driver's details nested inside AuthInfo: an int status, a string
 * check_status, a remark, a licence expiry time, driver_front and driver_back strings, and a
 * qualification certificate with its picture. Accessors read and write fields directly with no
 * checks or defaults.
 */
package sybeto.siji.model;

import java.io.Serializable;

public class Driver_info implements Serializable{

    /**
     * Defaults to 0 when never set, while check_status below is a separate String that stays null;
     * nothing here keeps the two in step.
     */
    private int status;
    /**
     * Held as text, so deciding whether the licence has expired needs parsing by the caller.
     */
    private String driver_license_expired_time;
    private String check_status;
    private String remark;
    private String driver_front;
    private String driver_back;
    /**
     * The certificate value and its picture are independent fields; setting one leaves the other
     * unchanged.
     */
    private String qualification_certificate;
    private String qualification_certificate_pic;

    public String getQualification_certificate() {
        return qualification_certificate;
    }

    public void setQualification_certificate(String qualification_certificate) {
        this.qualification_certificate = qualification_certificate;
    }

    public String getQualification_certificate_pic() {
        return qualification_certificate_pic;
    }

    public void setQualification_certificate_pic(String qualification_certificate_pic) {
        this.qualification_certificate_pic = qualification_certificate_pic;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setDriver_license_expired_time(String driver_license_expired_time) {
        this.driver_license_expired_time = driver_license_expired_time;
    }

    public String getDriver_license_expired_time() {
        return driver_license_expired_time;
    }

    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    public String getCheck_status() {
        return check_status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setDriver_front(String driver_front) {
        this.driver_front = driver_front;
    }

    public String getDriver_front() {
        return driver_front;
    }

    public void setDriver_back(String driver_back) {
        this.driver_back = driver_back;
    }

    public String getDriver_back() {
        return driver_back;
    }
}
