package sr.com.housekeeping.utils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * 汉字拼音首字母: GB2312 一级汉字按拼音排序, 按编码区间查首字母 (多音字取 GB2312 中的读音)
 */
public final class PinyinUtils {

    /** 各字母在 GB2312 一级汉字中的起始编码, 最后一个是一级汉字的结束 */
    private static final int[] STARTS = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /**
     * 首字的拼音首字母 (大写); 不是一级汉字时返回首字符的大写, 空串返回 "#"
     */
    public static String getPinYinFirstLetter(String chinese) {
        if (chinese == null || chinese.isEmpty()) {
            return "#";
        }
        String first = chinese.substring(0, 1);
        try {
            byte[] bytes = first.getBytes("GB2312");
            if (bytes.length == 2) {
                int code = (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF);
                for (int i = 0; i < LETTERS.length(); i++) {
                    if (code >= STARTS[i] && code < STARTS[i + 1]) {
                        return String.valueOf(LETTERS.charAt(i));
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            LUtil.e("不支持 GB2312: " + e);
        }
        return first.toUpperCase(Locale.ROOT);
    }
}
