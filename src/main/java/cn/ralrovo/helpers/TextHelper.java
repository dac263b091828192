/*
 * Formats numbers and strings for display and adjusts the look of TextView and EditText. The
 * methods are independent and keep no state. Phone masking relies on InputCheckHelper to accept
 * the number before it cuts it.
 */
package cn.ralrovo.helpers;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

public class TextHelper {

    public static final String sColorPrimary = "#6dc3ef";

    /**
     * 进度转化为百分比
     */
    public static int getProgress(int totalProgress, int progress) {
        if (totalProgress <= 0) {
            return 0;
        }
        // Multiplying by 100L widens to long, so large progress values cannot overflow int before
        // the division. For example, 3 of 400 gives 300/400 = 0, which the next check lifts to 1,
        // so any nonzero progress shows at least 1%.
        int result = (int) (progress * 100L/totalProgress);
        if (progress > 0 && result == 0) {
            result = 1;
        }
        return result;
    }

    public static void setSelectionInLast(EditText editText) {
        CharSequence text = editText.getText();
        // Only Spannable text can carry a selection; setting it at the text length moves the
        // cursor to the end.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    public static String getDecimal(double value, int scale) {
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        // valueOf starts from the double's canonical string, so 2.675 at scale 2 rounds half-up to
        // "2.68".
        return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String getNeedColorString(String color, String content) {
        return "<font color=\"" + color + "\">" + content + "</font>";
    }

    public static Spanned getNeedSpanned(String htmlString) {
        return Html.fromHtml(htmlString);
    }

    public static void setStrikeThruLine(TextView textView) {
        // setFlags replaces every paint flag with the strike-through flag alone, which is why
        // anti-aliasing is switched back on next.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * 获取消息tip显示数字
     */
    public static String getTipCount(int count) {
        if (count > 99) {
            return "99+";
        } else {
            return count + "";
        }
    }

    public static int getARGB(String colorStr) {
        // This fallback colour is returned when parsing fails; colorStr is given without the
        // leading '#', which is added here.
        int color = 0xffd7cae9;
        try {
            color = Color.parseColor("#" + colorStr);
        } catch (Exception e) {
            // 解析失败时使用默认颜色
        }
        return color;
    }


    public static String getWrapperPhone(String mobile) {
        String phone = "1**********";

        if (InputCheckHelper.isMobile(mobile)) {
            String prefix = mobile.substring(0, 3);
            // Keeps characters 0–2 and 8–10, so the number needs at least 11 characters;
            // 13812345678 becomes 138*****678.
            String suffix = mobile.substring(8, 11);
            phone = prefix + "*****" + suffix;
        }
        return phone;
    }

}
