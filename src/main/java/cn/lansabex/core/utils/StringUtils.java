/*
 * String helpers: emptiness and mobile-number checks, money and card formatting, timestamp
 * formatting and parsing, an order status label, and context helpers for dialing, hiding the
 * keyboard and unit conversion. The timestamp helpers share toMillis, so they accept seconds or
 * milliseconds. They format with Locale.CHINA patterns in the device's default time zone.
 */
package cn.lansabex.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串、时间、金额格式
 */
public class StringUtils {

    /**
     * null、空白或 "null" 都算空
     */
    public static boolean isEmpty(String str) {
        // Trimming first means "  NULL " counts as empty too.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 11位大陆手机号
     */
    public static boolean isMobile(String mobile) {
        // The trimmed value must be exactly 11 digits, starting with 1 and then 3-9: 13812345678
        // passes and 12812345678 fails.
        return mobile != null && mobile.trim().matches("^1[3-9]\\d{9}$");
    }

    public static boolean isMobileNumber(String mobile) {
        return isMobile(mobile);
    }

    public static boolean isPhoneNumber(String mobile) {
        return isMobile(mobile);
    }

    /**
     * 金额：最多两位小数，去掉末尾的0，如 105、12.5
     */
    public static String formatMoney(double money) {
        // The # digits drop trailing zeros: 105.0 gives 105, 12.50 gives 12.5 and 3.456 gives
        // 3.46.
        return new DecimalFormat("0.##").format(money);
    }

    public static String formatNumber(float number) {
        return formatMoney(number);
    }

    /**
     * 价格：固定两位小数，如 105.00
     */
    public static String formatPrice(float price) {
        return new DecimalFormat("0.00").format(price);
    }

    /**
     * 银行卡号只显示后四位，每四位一组
     */
    public static String formatCardNumber(String card) {
        if (isEmpty(card)) {
            return "";
        }
        // A card of four or fewer characters is shown whole after the mask: "123" gives "**** ****
        // **** 123".
        String last = card.length() > 4 ? card.substring(card.length() - 4) : card;
        return "**** **** **** " + last;
    }

    /**
     * 时间戳可为秒或毫秒
     */
    private static long toMillis(long time) {
        // Values below 100000000000 are treated as seconds: 1700000000 becomes 1700000000000,
        // while a millisecond value passes through unchanged.
        return time < 100000000000L ? time * 1000L : time;
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(toMillis(time)));
    }

    public static String formatTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 数字时间戳按 formatTime(long)，其他原样返回
     */
    public static String formatTime(String time) {
        if (isEmpty(time)) {
            return "";
        }
        try {
            // Text that is not a number, such as an already formatted date, is returned unchanged.
            return formatTime(Long.parseLong(time.trim()));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    public static String formatTimestamp(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatDate(long time) {
        return format(time, "MM-dd HH:mm");
    }

    public static String formatDate(String time, String pattern) {
        if (isEmpty(time)) {
            return "";
        }
        try {
            return format(Long.parseLong(time.trim()), pattern);
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm[:ss]" 转毫秒，无法解析时为 0
     */
    public static long dateToMillis(String date) {
        if (isEmpty(date)) {
            return 0;
        }
        // Patterns are tried from longest to shortest, because parse accepts trailing text, so a
        // shorter pattern would match first and drop the time or seconds.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    /**
     * "yyyy-MM-dd HH:mm" 转秒级时间戳字符串
     */
    public static String dateToTimestamp(String date) {
        // An unparsable date gives "0".
        return String.valueOf(dateToMillis(date) / 1000L);
    }

    /**
     * 距离该时间已过去的整天数
     */
    public static int daysSince(long time) {
        // Integer division truncates: 47 hours ago counts as 1 day, and future times give zero or
        // a negative number.
        return (int) ((System.currentTimeMillis() - toMillis(time)) / (24L * 60 * 60 * 1000));
    }

    /**
     * 速配订单剩余时间：取消、完成、进行中的状态显示状态，其余显示倒计时（秒）。
     * 速配状态码：10 待抢单、20 已接单、30 待装货、40 运输中、50/60 已送达、70~100 评价、110 已取消
     */
    public static String formatLeftTime(long seconds, int status) {
        // The order of checks matters: 110 is checked first because it also satisfies status >=
        // 50, so 60 shows completed and 110 shows cancelled.
        if (status == 110) {
            return "已取消";
        } else if (status >= 50) {
            return "已完成";
        } else if (status == 30 || status == 40) {
            return "进行中";
        } else if (seconds <= 0) {
            return "已经过期";
        }
        // 3725 seconds gives 01:02:05; the hours are not capped at 24.
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
    }

    public static void callPhone(Context context, String phone) {
        if (context == null || isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void hideKeyboard(Context context, Activity activity) {
        // Only a focused view supplies the window token needed to close the keyboard; without
        // focus, nothing happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, int sp) {
        // Adding 0.5 rounds to the nearest pixel; sp also scales with the user's font size.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
