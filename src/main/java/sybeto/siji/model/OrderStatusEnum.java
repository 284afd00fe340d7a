/*
 * Maps each numeric order status code to a status name and a title label; for example, code 14
 * maps to 到达发货地 with title 待装货. Several codes share a title, so titles group statuses more
 * coarsely than names do. The three static lookups scan values() in declaration order and stop at
 * the first matching code. Each code appears once, so the match is unique.
 */
package sybeto.siji.model;

/**
 * 订单状态
 */

public enum OrderStatusEnum {


    ORDER_WAIT_RECEIVE(1, "待接单","待接单"),//待接单

    ORDER_WAIT_RECEIVE_17(17, "待接单","待接单"),//待接单

    ORDER_WAIT_ASSIGN(16, "待配货","待分配"),//待分配

    ORDER_WAIT_CONTACT(8, "待致电","待装货"),//待联系

    ORDER_WAIT_PAY_FEE(12, "待支付信息费","待支付信息费"),//待支付信息费

    ARRAVE_FAHUO_PLACE(14,"到达发货地","待装货"),//到达发货地

    ORDER_WAIT_LOAD(2, "待装货","待装货"),//待装货

    ARRAVE_SHOUHUO_PLACE(15,"到达收货地","运送中"),//到达收货地

    ORDER_WAIT_DRIVER_CONFIRM(10,"待司机确认订单完成","运送中"),//待司机确认订单完成——运送中

    ORDER_WAIT_OWNER_CONFIRM(3, "待货主确认收货","待结清"),//待货主确认收货

    ORDER_WAIT_PAY_OFF(11, "待司机确认结清","待结清"),//待司机确认结清——待结清

    ORDER_WAIT_EVALUATION(4, "待评价","待评价"),//待评价

    ORDER_DRIVER_EVALUATED(5, "司机已评价","已评价"),//司机已评价

    ORDER_OWNER_EVALUATED(6, "货主已评价","待评价"),//货主已评价

    ORDER_ALL_EVALUATED(7, "货主,司机都以评价","已评价"),//全部评价完成

    ORDER_CANCEL(9, "已取消","已取消");//取消订单

    private String title_name = "";
    private int status_id;

    /**
     * 状态编码
     *
     * @return
     */
    public int getStatus_id() {
        return status_id;
    }

    private String status_name;

    /**
     * 状态名称
     *
     * @return
     */
    public String getStatus_name() {
        return status_name;
    }

    /**
     * Leaves title_name at its field default "". Every constant here uses the three-argument form
     * instead.
     */
    OrderStatusEnum(int id, String name) {
        status_id = id;
        status_name = name;
    }

    OrderStatusEnum(int id, String name, String titlename) {
        status_id = id;
        status_name = name;
        // An empty title falls back to '订单详情'.
        title_name = titlename.equals("") ? "订单详情" : titlename;
    }

    public String getTitle_name() {
        return title_name;
    }

    /**
     * Enum constants are single shared instances, so this changes the title that every later
     * getTitleByKey call sees for that status.
     */
    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }

    /**
     * 根据索引获取订单状态
     *
     * @param id
     * @return
     */
    public static String getValueByKey(int id) {
        OrderStatusEnum[] values = OrderStatusEnum.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].getStatus_id() == id) {
                return values[i].getStatus_name();
            }
        }
        return "";
    }

    public static String getTitleByKey(int id) {
        OrderStatusEnum[] enums = OrderStatusEnum.values();
        for (int i = 0; i < enums.length; i++) {
            if (enums[i].getStatus_id() == id) {
                return enums[i].getTitle_name();
            }
        }
        return "";
    }

    public static OrderStatusEnum getOrderStatus(int status) {
        OrderStatusEnum[] enums = OrderStatusEnum.values();
        for (int i = 0; i < enums.length; i++) {
            if (enums[i].getStatus_id() == status) {
                return enums[i];
            }
        }
        // Unknown codes such as 13 fall back to ORDER_WAIT_RECEIVE here, while getValueByKey and
        // getTitleByKey return "" for the same code.
        return ORDER_WAIT_RECEIVE;
    }
}
