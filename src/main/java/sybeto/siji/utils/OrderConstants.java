/*
 * Static lookup tables for order forms and filters, plus two status-to-text mappings. CAR_LENGTHS,
 * CAR_TYPES and GOODS_TYPE_NAMES are the same array objects as the lowercase tables, so writing an
 * element through either name changes both. CollectDriverListModel.getCarLength indexes
 * lengthOptions directly, so reordering it changes the lengths shown there.
 */
package sybeto.siji.utils;

/**
 * 订单用的车长、车型、货物类型表和超配订单状态文字
 * 车长编码为下标+1，车型编码为下标+5，货物类型编码见 GOODS_TYPE_IDS
 */
public class OrderConstants {
    /**
     * 车长（米）
     */
    public static final String[] lengthOptions = {"1.8", "2.7", "3.8", "4.2", "5", "6.2", "6.8", "7.7", "8.2", "8.7", "9.6", "11.7", "12.5", "13", "15", "16", "17.5"};
    /**
     * 车型
     */
    public static final String[] truckTypeNames = {"平板", "高栏", "厢式", "高低板", "保温", "冷藏", "危险品", "自卸", "集装箱", "其他"};
    /**
     * 货物类型
     */
    public static final String[] goodsTypeNames = {"普货", "设备", "建材", "食品", "家具", "蔬菜", "水果", "化工", "其他"};
    /**
     * The id at index i belongs to goodsTypeNames[i]; both arrays hold nine entries.
     */
    public static final String[] GOODS_TYPE_IDS = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};

    /**
     * 找车筛选用的是同一张表
     */
    public static final String[] CAR_LENGTHS = lengthOptions;
    public static final String[] CAR_TYPES = truckTypeNames;
    public static final String[] GOODS_TYPE_NAMES = goodsTypeNames;

    /**
     * 超配订单各状态下底部按钮的文字，没有操作的状态返回 ""（按钮隐藏）
     */
    public static String orderActionLabel(int status) {
        // Only the values 10 to 80 in steps of ten are matched, with 50/60 and 70/80 sharing a
        // label; 15, 0 or a negative status fall to the default.
        switch (status) {
            case 10:
                return "立即抢单";
            case 20:
                return "联系货主";
            case 30:
                return "确认装货";
            case 40:
                return "确认送达";
            case 50:
            case 60:
                return "确认完成";
            case 70:
            case 80:
                return "去评价";
            default:
                return "";
        }
    }

    /**
     * 按钮下方的状态提示
     */
    public static String orderStatusTip(int status) {
        // Uses the same case grouping as orderActionLabel, so each status yields a matching button
        // text and tip.
        switch (status) {
            case 10:
                return "待抢单";
            case 20:
                return "已接单，请联系货主";
            case 30:
                return "待装货";
            case 40:
                return "运输中";
            case 50:
            case 60:
                return "已送达";
            case 70:
            case 80:
                return "待评价";
            default:
                return "";
        }
    }
}
