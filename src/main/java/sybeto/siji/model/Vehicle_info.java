/*
 * Holds vehicle registration data: license and transport-certificate image fields, plate number,
 * color, type, length, category, owner and an expiry time. It also has an int status alongside the
 * check_status text and remark. Every field is private and reached through a plain getter and
 * setter. Only getColorStr and getTypeStr derive anything, the first from a fixed table of color
 * codes and the second through AllCarType with a Context.
 */
package sybeto.siji.model;

import android.content.Context;

import java.io.Serializable;

public class Vehicle_info implements Serializable{
    private String road_transport_business_license_num;
    private String car_license_front;// 行驶证正面
    private String car_license_back; // 行驶证反面
    private String road_transport_pic;// 道路运输证
    
    private String plate_number; // 车牌号
    private String color; // 车辆颜色 1蓝色2黄色9其他
    private String type; // 车型
    private String length; // 车长
    private String category;
    private String road_transport_no; // 道路运输证编号
    private String owner;//所有人
    private String car_license_expired_time;// 车辆年审时间 格式:1514736000

    /**
     * An int defaulting to 0, kept separate from the String check_status; no method here ties the
     * two together.
     */
    private int status;
    
    private String 	check_status; // 车辆审核状态 0拒绝1待审核2通过
    private String 	remark; // 拒绝原因

    public String getRoad_transport_business_license_num() {
        return road_transport_business_license_num;
    }

    public void setRoad_transport_business_license_num(String road_transport_business_license_num) {
        this.road_transport_business_license_num = road_transport_business_license_num;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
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

    public void setCar_license_front(String car_license_front) {
        this.car_license_front = car_license_front;
    }

    public String getCar_license_front() {
        return car_license_front;
    }

    public void setCar_license_back(String car_license_back) {
        this.car_license_back = car_license_back;
    }

    public String getCar_license_back() {
        return car_license_back;
    }

    public void setRoad_transport_pic(String road_transport_pic) {
        this.road_transport_pic = road_transport_pic;
    }

    public String getRoad_transport_pic() {
        return road_transport_pic;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getLength() {
        return length;
    }

    public void setRoad_transport_no(String road_transport_no) {
        this.road_transport_no = road_transport_no;
    }

    public String getRoad_transport_no() {
        return road_transport_no;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setCar_license_expired_time(String car_license_expired_time) {
        this.car_license_expired_time = car_license_expired_time;
    }

    public String getCar_license_expired_time() {
        return car_license_expired_time;
    }

    public String getColorStr() {
        // Matches color as exact text. The codes are the single digits 1 to 5 and 9, and the
        // two-digit 91 to 94, beyond the 1, 2 and 9 listed on the field. "91" is matched whole,
        // and unknown text such as "6" or "09" returns "". color must be non-null, since equals is
        // called on it.
        if (this.color.equals("1")) {
            return "蓝色";
        }else if (this.color.equals("2")) {
            return "黄色";
        }else if (this.color.equals("3")) {
            return "黑色";
        }else if (this.color.equals("4")) {
            return "白色";
        }else if (this.color.equals("5")) {
            return "绿色";
        }else if (this.color.equals("91")) {
            return "农黄色";
        }else if (this.color.equals("92")) {
            return "农绿色";
        }else if (this.color.equals("93")) {
            return "黄绿色";
        }else if (this.color.equals("94")) {
            return "渐变绿";
        }else if (this.color.equals("9")) {
            return "其他";
        }
        return "";
    }


    /**
     * type is already a String, so String.valueOf returns it unchanged. When type was never set,
     * it returns the text "null", which is then handed to AllCarType.
     */
    public String getTypeStr(Context context) {
        return AllCarType.getNameById(context, String.valueOf(type));
    }
}
