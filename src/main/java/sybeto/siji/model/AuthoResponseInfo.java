/*
 * Plain holder for vehicle and licence details: issue, register and validity dates, mass and
 * tonnage, vehicle class, owner, plate number, road transport numbers, expiry times, check status,
 * three remark fields, tips, name and identify. It is not Serializable, unlike AuthInfo and
 * Driver_info. Every accessor reads or writes one field directly with no validation or defaults,
 * so any field never set reads as null.
 */
package sybeto.siji.model;

public class AuthoResponseInfo {

    /**
     * Dates here, like the two expiry times below, are raw strings; no format is checked, so
     * ordering or comparing them needs parsing by the caller.
     */
    private String issue_date;
    /**
     * gross_mass and vehicle_tonnage are text too, so arithmetic on them needs parsing, and a
     * blank or unit-bearing value would fail there rather than here.
     */
    private String gross_mass;
    private String vehicle_class;
    private String valid_period_from;
    private String vehicle_tonnage;
    /**
     * back_remark, road_remark and remark are three independent fields; setting one leaves the
     * others unchanged.
     */
    private String back_remark;
    private String tips;
    private String road_remark;
    private String owner;
    private String plate_number;
    private String car_license_expired_time;
    private String road_transport_no;
    private String driver_license_expired_time;
    /**
     * A String, unlike the int status in Driver_info, so tests must use equals rather than ==.
     */
    private String check_status;
    private String remark;
    private String name;
    private String identify;

    /**
     * Kept apart from road_transport_no; the two values are never copied into each other.
     */
    private String road_transport_business_license_num;

    private String register_date;

    private String use_character;

    /**
     * Accessors are not in field order, so look up each one by name rather than by position.
     */
    public String getRoad_remark() {
        return road_remark;
    }

    public void setRoad_remark(String road_remark) {
        this.road_remark = road_remark;
    }

    public String getUse_character() {
        return use_character;
    }

    public void setUse_character(String use_character) {
        this.use_character = use_character;
    }

    public String getRegister_date() {
        return register_date;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    public String getGross_mass() {
        return gross_mass;
    }

    public void setGross_mass(String gross_mass) {
        this.gross_mass = gross_mass;
    }

    public String getVehicle_tonnage() {
        return vehicle_tonnage;
    }

    public void setVehicle_tonnage(String vehicle_tonnage) {
        this.vehicle_tonnage = vehicle_tonnage;
    }

    public String getRoad_transport_business_license_num() {
        return road_transport_business_license_num;
    }

    public void setRoad_transport_business_license_num(String road_transport_business_license_num) {
        this.road_transport_business_license_num = road_transport_business_license_num;
    }

    public String getVehicle_class() {
        return vehicle_class;
    }

    public void setVehicle_class(String vehicle_class) {
        this.vehicle_class = vehicle_class;
    }

    public String getValid_period_from() {
        return valid_period_from;
    }

    public void setValid_period_from(String valid_period_from) {
        this.valid_period_from = valid_period_from;
    }

    public String getBack_remark() {
        return back_remark;
    }

    public void setBack_remark(String back_remark) {
        this.back_remark = back_remark;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getCar_license_expired_time() {
        return car_license_expired_time;
    }

    public void setCar_license_expired_time(String car_license_expired_time) {
        this.car_license_expired_time = car_license_expired_time;
    }

    public String getRoad_transport_no() {
        return road_transport_no;
    }

    public void setRoad_transport_no(String road_transport_no) {
        this.road_transport_no = road_transport_no;
    }

    public String getDriver_license_expired_time() {
        return driver_license_expired_time;
    }

    public void setDriver_license_expired_time(String driver_license_expired_time) {
        this.driver_license_expired_time = driver_license_expired_time;
    }

    public String getCheck_status() {
        return check_status;
    }

    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }
}
