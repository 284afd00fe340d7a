/*
 * Holds wallet balances, bank card details, account type, payment-binding flags and status flags
 * as plain Strings, each read and written through a getter and setter with no checks or
 * conversion. Amounts such as money, audit_money and order_money arrive as text and must be parsed
 * by callers before any arithmetic. The 0/1 flags described on the fields are text, not booleans.
 * Every field is null until set.
 */
package sybeto.siji.model;

import java.io.Serializable;

public class WalletModel implements Serializable {
    /**
     * All amounts here are Strings, whereas UserInfoModel keeps its money as a float, so a caller
     * combining the two has to convert one side.
     */
    private String money; // 电子钱包金额
    private String audit_money; // 冻结金额
    private String bonus_money; // 奖金金额
    private String type; // 账户类型 1=车合伙人，2=会员卡
    private String bonus_audit_money;// 冻结奖金金额
    /**
     * bank_id exists only here. The bank fields that follow share their names with those in
     * UserInfoModel, but nothing in this class syncs the two.
     */
    private String bank_id; // 银行卡ID
    private String bank_name; // 银行名称
    private String bank_address; // 开户行
    private String bank_branch; // 银行卡支行
    private String bank_account; // 银行卡账户名称
    private String bank_card; // 银行卡账户
    /**
     * UserInfoModel also holds an inside_money String; the two are separate fields, set
     * independently.
     */
    private String inside_money;// 可用内驾钱包金额
    private String is_enterprise;// 是否是企业司机 0不是1是

    /**
     * Nothing here enforces the 0/1 values named in the field comments; any text, or null, is
     * stored as given.
     */
    private String is_need_perfect;// 是否需要完善信息 0不需要1需要
    private String is_need_sign_contract;// 是否需要签约 0不需要1需要
    private String alipay_is_bind;// 支付宝是否绑定 0未1是
    private String alipay_nickname;// 支付宝账号
    private String wechat_is_bind; // 微信是否绑定 0未1是
    private String wechat_nickname;// 微信账号
    
    /**
     * order_money and order_audit_money are separate from money and audit_money, and no method
     * here sums or compares them.
     */
    private String order_money;// 运单金额(已结算)
    private String order_audit_money;// 运单金额(待结算)

    public String getWechat_nickname() {
        return wechat_nickname;
    }

    public void setWechat_nickname(String wechat_nickname) {
        this.wechat_nickname = wechat_nickname;
    }

    public String getWechat_is_bind() {
        return wechat_is_bind;
    }

    public void setWechat_is_bind(String wechat_is_bind) {
        this.wechat_is_bind = wechat_is_bind;
    }

    public String getAlipay_nickname() {
        return alipay_nickname;
    }

    public void setAlipay_nickname(String alipay_nickname) {
        this.alipay_nickname = alipay_nickname;
    }

    public String getAlipay_is_bind() {
        return alipay_is_bind;
    }

    public void setAlipay_is_bind(String alipay_is_bind) {
        this.alipay_is_bind = alipay_is_bind;
    }

    public String getIs_need_perfect() {
        return is_need_perfect;
    }

    public void setIs_need_perfect(String is_need_perfect) {
        this.is_need_perfect = is_need_perfect;
    }

    public String getIs_need_sign_contract() {
        return is_need_sign_contract;
    }

    public void setIs_need_sign_contract(String is_need_sign_contract) {
        this.is_need_sign_contract = is_need_sign_contract;
    }

    public String getIs_enterprise() {
        return is_enterprise;
    }

    public void setIs_enterprise(String is_enterprise) {
        this.is_enterprise = is_enterprise;
    }

    public String getOrder_money() {
        return order_money;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }

    public String getOrder_audit_money() {
        return order_audit_money;
    }

    public void setOrder_audit_money(String order_audit_money) {
        this.order_audit_money = order_audit_money;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInside_money() {
        return inside_money;
    }

    public void setInside_money(String inside_money) {
        this.inside_money = inside_money;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAudit_money() {
        return audit_money;
    }

    public void setAudit_money(String audit_money) {
        this.audit_money = audit_money;
    }

    public String getBonus_money() {
        return bonus_money;
    }

    public void setBonus_money(String bonus_money) {
        this.bonus_money = bonus_money;
    }

    public String getBonus_audit_money() {
        return bonus_audit_money;
    }

    public void setBonus_audit_money(String bonus_audit_money) {
        this.bonus_audit_money = bonus_audit_money;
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

    /**
     * Stored and returned exactly as given, with no masking or formatting here.
     */
    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }
}
