package com.pelvinix.cashloan.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * True for null or "" only; blank text such as " " is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Rp 金额: whole units with dots between thousands, e.g. "1500000" -> "1.500.000". A fraction
     * is rounded half up. Text that is not a number comes back unchanged; null gives "".
     */
    public static String getDotMoneyStr(String money) {
        if (isEmpty(money)) {
            return "";
        }
        BigDecimal value;
        try {
            value = new BigDecimal(money.trim()).setScale(0, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return money;
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        return new DecimalFormat("#,##0", symbols).format(value);
    }
}
