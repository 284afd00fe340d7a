/*
 * Read-only balance record: operation, money, balance and create time, all held as strings.
 */
package sybeto.siji.model;

public class BalanceModel {

    private String operate;
    private String money;
    private String balance;
    private String create_time;

    public String getOperate() {
        return operate;
    }

    public String getMoney() {
        return money;
    }

    public String getBalance() {
        return balance;
    }

    public String getCreate_time() {
        return create_time;
    }
}
