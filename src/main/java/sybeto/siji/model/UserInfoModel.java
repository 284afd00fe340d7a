/*
 * Holds a driver profile with personal, vehicle, bank, verification and signing details, and
 * derives display text from a few coded fields. getStatusName combines status with has_protocol.
 * getLengthStr maps a 1-based length code through OrderConstants.lengthOptions, getColorStr maps
 * the int color, and getTypeStr passes the int type to AllCarType with a Context. status,
 * has_protocol and length are dereferenced without null checks, so they must be set before these
 * methods run.
 */
package sybeto.siji.model;

import android.content.Context;

import java.io.Serializable;

import sybeto.siji.utils.OrderConstants;

public class UserInfoModel implements Serializable {
    private String mobile; // 司机电话
    private String category;
    private String name; // 司机名称
    private String pic; // 司机头像
    private String identify; // 司机身份证号
    private String emergency; // 紧急联系人姓名
    private String emergency_mobile; // 紧急联系人电话
    private String plate_number;// 车牌号
    private String length;// 车长
    private int color;// 车色
    private int type;// 车型

    /**
     * Nested ImagesModel object, null until setImage is called. When it is set, ImagesModel must
     * also be Serializable for an instance of this class to serialize.
     */
    private ImagesModel image;

    /**
     * Kept as a float, while WalletModel keeps its amounts as Strings. Nothing here converts one
     * into the other.
     */
    private float money;
    private String bank_name; // 银行名称
    private String bank_address; // 开户行
    private String bank_branch; // 银行卡支行
    private String bank_account; // 银行卡账户名称
    private String bank_card; // 银行卡账户
    private String is_password; // 是否设置密码. 0=未设置；1=已设置
    private String status; // 认证状态
    private String reason;// 认证失败原因
    /**
     * The only field given an initial value: it starts as an empty string rather than null, so
     * getIs_ent_driver returns "" until set.
     */
    private String is_ent_driver = ""; // 是否是企业司机
    private String path_count; // 历史路径总数
    private String is_signing;// 0: 未签约 1: 已签约
    /**
     * From owner down, fields have no access modifier, so classes in this package can reach them
     * directly.
     */
    String owner;// 车主姓名
    String num;
    String inside_money;
    String has_protocol;//是否有车辆签约协议 1为有
    /**
     * These three status strings are stored and returned as given, and getStatusName does not read
     * them.
     */
    String driver_license_status;
    String car_license_status;
    String personal_status;

    public String getPersonal_status() {
        return personal_status;
    }

    public void setPersonal_status(String personal_status) {
        this.personal_status = personal_status;
    }

    public String getDriver_license_status() {
        return driver_license_status;
    }

    public void setDriver_license_status(String driver_license_status) {
        this.driver_license_status = driver_license_status;
    }

    public String getCar_license_status() {
        return car_license_status;
    }

    public void setCar_license_status(String car_license_status) {
        this.car_license_status = car_license_status;
    }

    public String getHas_protocol() {
        return has_protocol;
    }

    public void setHas_protocol(String has_protocol) {
        this.has_protocol = has_protocol;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getInside_money() {
        return inside_money;
    }

    public void setInside_money(String inside_money) {
        this.inside_money = inside_money;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getIs_ent_driver() {
        return is_ent_driver;
    }

    public void setIs_ent_driver(String is_ent_driver) {
        this.is_ent_driver = is_ent_driver;
    }

    public String getPath_count() {
        return path_count;
    }

    public void setPath_count(String path_count) {
        this.path_count = path_count;
    }

    public String getIs_signing() {
        return is_signing;
    }

    public void setIs_signing(String is_signing) {
        this.is_signing = is_signing;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Maps status codes to fixed labels by exact text match. Codes "0" and "5" share one label,
     * and "1" and "2" each have their own. For "3" and "4" the label depends on has_protocol: "1"
     * gives the signed label and any other value gives the pending-signing one. Any other code,
     * such as "7", is returned as is. status must be non-null, and has_protocol too when status is
     * "3" or "4", since equals is called on them.
     */
    public String getStatusName() {
        if (status.equals("0")) {
            return "待完善";
        } else if (status.equals("1")) {
            return "审核中";
        } else if (status.equals("2")) {
            return "认证失败";
        } else if (status.equals("3")) {
            if (has_protocol.equals("1")) {
                return "已签约";
            } else {
                return "待签约";
            }
        } else if (status.equals("4")) {
            if (has_protocol.equals("1")) {
                return "已签约";
            } else {
                return "待签约";
            }
        } else if (status.equals("5")) {
            return "待完善";
        } else {
            return status;
        }
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_address() {
        return bank_address;
    }

    public void setBank_address(String bank_address) {
        this.bank_address = bank_address;
    }

    public String getBank_branch() {
        return bank_branch;
    }

    public void setBank_branch(String bank_branch) {
        this.bank_branch = bank_branch;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getBank_card() {
        return bank_card;
    }

    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }

    public String getIs_password() {
        return is_password;
    }

    public void setIs_password(String is_password) {
        this.is_password = is_password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getEmergency() {
        return emergency;
    }

    public void setEmergency(String emergency) {
        this.emergency = emergency;
    }

    public String getEmergency_mobile() {
        return emergency_mobile;
    }

    public void setEmergency_mobile(String emergency_mobile) {
        this.emergency_mobile = emergency_mobile;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getLength() {
        return length;
    }

    // length holds a 1-based index into the length options
    public String getLengthStr() {
        // Compares length as text against "1", "2" and so on. So "3" yields lengthOptions[2] plus
        // the 米 suffix, while "03", "0" or a value past the array's size matches nothing and
        // returns "". A null length throws NullPointerException on the first pass, unless
        // lengthOptions is empty, in which case "" is returned.
        for (int i = 0; i < OrderConstants.lengthOptions.length; i++) {
            if (this.length.equals(String.valueOf(i + 1))) {
                return OrderConstants.lengthOptions[i] + "米";
            }
        }
        return "";
    }

    public void setLength(String length) {
        this.length = length;
    }

    public int getColor() {
        return color;
    }

    public String getColorStr() {
        // Plain int comparison: codes 1 to 4 each give a plate label. Any other value returns "",
        // including the default 0 of an unset color.
        if (this.color == 1) {
            return "蓝牌";
        } else if (this.color == 2) {
            return "黄牌";
        } else if (this.color == 3) {
            return "绿牌";
        } else if (this.color == 4) {
            return "黄绿牌";
        }
        return "";
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public String getTypeStr(Context context) {
        // The int type is turned into its decimal text before lookup, so 5 becomes "5" and an
        // unset type is looked up as "0".
        return AllCarType.getNameById(context, String.valueOf(type));
    }

    public void setType(int type) {
        this.type = type;
    }

    public ImagesModel getImage() {
        return image;
    }

    public void setImage(ImagesModel image) {
        this.image = image;
    }
}
