package cn.org.renvodex.utils;

/**
 * Input rules of the real-name form.
 */
public class RegUtils {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String ID_CHECK_DIGITS = "10X98765432";

    /**
     * Chinese characters only, at least one.
     */
    public static boolean isChineseByReg(String str) {
        // The range is the basic CJK block only; a middle dot or a space fails.
        return str != null && str.matches("[\\u4e00-\\u9fa5]+");
    }

    /**
     * An 18-character resident ID number: area code, birth date, sequence and the check digit
     * (X standing for 10) that the weighted sum of the first 17 digits gives.
     */
    public static boolean isIDNumber(String id) {
        // The pattern fixes 18 characters with X allowed only last, so the loop reads digits only.
        if (id == null || !id.matches("[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < ID_WEIGHTS.length; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // e.g. a sum of 123: 123 % 11 = 2, so the 18th character must be X.
        return id.charAt(17) == ID_CHECK_DIGITS.charAt(sum % 11);
    }
}
