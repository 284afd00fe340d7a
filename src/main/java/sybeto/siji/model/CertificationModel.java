/*
 * Plain data holder for a certification record: status, remarks, type, region code, enterprise
 * name and licence, driver identity and name, protocol and apply flags, an invoice sample and a
 * road operating permit number and picture. Every field is a String with a matching getter and
 * setter and no validation, so flag-like values such as status, has_protocol and is_apply must be
 * compared as text. Unlike several sibling models it does not implement Serializable.
 */
package sybeto.siji.model;

public class CertificationModel {

    private String status;
    private String auth_remark;
    private String type;
    /**
     * Stored as text, so leading zeros or other formatting in the region code survive untouched.
     */
    private String ad_code;
    private String enterprise_name;
    private String license;
    private String license_num;
    private String driver_identify;
    private String driver_name;
    private String has_protocol;
    /**
     * Kept separately from the driver_identify number; setting one never updates the other.
     */
    private String driver_identify_pic;
    private String sample_invoice;
    /**
     * The permit picture and permit number are independent fields with separate setters.
     */
    private String road_operating_permit_pic;
    private String road_operating_permit_num;
    /**
     * Like has_protocol and status, an unset value is null rather than false or "0", so null must
     * be handled before equals.
     */
    private String is_apply;

    public String getDriver_identify_pic() {
        return driver_identify_pic;
    }

    public void setDriver_identify_pic(String driver_identify_pic) {
        this.driver_identify_pic = driver_identify_pic;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getDriver_identify() {
        return driver_identify;
    }

    public void setDriver_identify(String driver_identify) {
        this.driver_identify = driver_identify;
    }

    public String getHas_protocol() {
        return has_protocol;
    }

    public void setHas_protocol(String has_protocol) {
        this.has_protocol = has_protocol;
    }

    /**
     * This getter sits apart from its setter further down; accessors are not kept in field order.
     */
    public String getRoad_operating_permit_num() {
        return road_operating_permit_num;
    }

    public String getSample_invoice() {
        return sample_invoice;
    }

    public void setSample_invoice(String sample_invoice) {
        this.sample_invoice = sample_invoice;
    }

    public void setRoad_operating_permit_num(String road_operating_permit_num) {
        this.road_operating_permit_num = road_operating_permit_num;
    }

    public String getRoad_operating_permit_pic() {
        return road_operating_permit_pic;
    }

    public void setRoad_operating_permit_pic(String road_operating_permit_pic) {
        this.road_operating_permit_pic = road_operating_permit_pic;
    }

    public String getIs_apply() {
        return is_apply;
    }

    public void setIs_apply(String is_apply) {
        this.is_apply = is_apply;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuth_remark() {
        return auth_remark;
    }

    public void setAuth_remark(String auth_remark) {
        this.auth_remark = auth_remark;
    }

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public void setEnterprise_name(String enterprise_name) {
        this.enterprise_name = enterprise_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLicense_num() {
        return license_num;
    }

    public void setLicense_num(String license_num) {
        this.license_num = license_num;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }
}
