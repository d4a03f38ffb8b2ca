/*
 * Turns amounts into short display text.
 */
package com.fenrovex.rentcarall.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额显示：保留两位小数并去掉末尾的 0，如 12.50 -> "12.5"，3.0 -> "3"
 */
public class StringUtil {

    public static String doubleRemove0(double d) {
        // BigDecimal.valueOf uses the double's shortest decimal form, so 2.675 rounds to 2.68.
        // toPlainString turns the stripped 100 into "100" rather than "1E+2".
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * 同 doubleRemove0，null 返回 null
     */
    public static String doubleTrans(Double d) {
        if (d == null) {
            return null;
        }
        return doubleRemove0(d);
    }
}
