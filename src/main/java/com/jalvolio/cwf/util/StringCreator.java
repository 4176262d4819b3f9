/*
 * Builds display strings and styled Spannable text: a redeem link from a pay code and wash id, a
 * purchase sentence, a dashed six-character code, a points label whose unit is shrunk and bolded,
 * and link or bold spans over existing text. Every method is static and works only on its
 * arguments; createTextWithLink and setBoldText change the SpannableString passed in.
 */
package com.jalvolio.cwf.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import com.jalvolio.cwf.models.internal_models.WashDetailsPackageInfoInternal;

import static com.jalvolio.cwf.util.AppConstants.EMPTY_STRING;

public class StringCreator {

    private static final String QR_LINK = "http://dev.operators.partner.example/redeem/detail?";
    private static final String CODE = "code=";
    private static final String CARWASH = "carwashid=";
    private static final String EXPLAINING = "You have purchased the ";

    /**
     * Appends both values as given, e.g. payCode ABC and carWashId 7 end the link with
     * code=ABC&carwashid=7.
     */
    public static String createQRLink(String payCode, String carWashId) {
        return QR_LINK + CODE + payCode + "&" + CARWASH + carWashId;
    }

    public static String createFullWashAdress(String washPackageTitle, String carWashName, String adress, String city) {
        return EXPLAINING + washPackageTitle + " at " + carWashName + " located at " + adress + ", " + city;
    }

    /**
     * Inserts a dash after the third character of a six-character code, e.g. 123456 becomes
     * 123-456. Any other length yields an empty string, and a null code throws
     * NullPointerException.
     */
    public static String changeStringFormat(String code) {
        if (code.length() == 6) {
            StringBuilder sb = new StringBuilder(code);
            sb.insert(3, '-');
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * With loyalty data that has a non-empty prefix or suffix, builds prefix, points, a space and
     * suffix; $, 120 and pts give "$120 pts" with pts at half size and bold. Otherwise it appends
     * PTS to the points, e.g. 120PTS, and styles its last three characters. Null points become 0,
     * and then the prefix is left out.
     */
    public static Spannable setSpannableText(String points, WashDetailsPackageInfoInternal washDetails) {
        StringBuilder builder;

        if (washDetails.getLoyaltyData() != null && washDetails.getLoyaltyData().getPrefix() != null && !washDetails.getLoyaltyData().getPrefix().isEmpty()
                || washDetails.getLoyaltyData() != null && washDetails.getLoyaltyData().getSuffix() != null && !washDetails.getLoyaltyData().getSuffix().isEmpty()) {
            if (points == null) {
                builder = new StringBuilder("0");
            } else if (washDetails.getLoyaltyData().getPrefix() != null && !washDetails.getLoyaltyData().getPrefix().isEmpty()) {
                builder = new StringBuilder(washDetails.getLoyaltyData().getPrefix());
                builder.append(EMPTY_STRING);
                builder.append(points);
            } else {
                builder = new StringBuilder(points);
            }
            builder.append(" ");
            if (washDetails.getLoyaltyData().getSuffix() != null && !washDetails.getLoyaltyData().getSuffix().isEmpty()) {
                builder.append(washDetails.getLoyaltyData().getSuffix());
            }

            Spannable text = new SpannableString(builder.toString());
            if (washDetails.getLoyaltyData().getSuffix() != null && !washDetails.getLoyaltyData().getSuffix().isEmpty()) {
                // The suffix is the tail of the text, so it starts at the total length minus its
                // own length, e.g. 8 - 3 = 5 in "$120 pts".
                int suffixPos = text.length() - washDetails.getLoyaltyData().getSuffix().length();
                text.setSpan(new RelativeSizeSpan(.5f), suffixPos, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new StyleSpan(Typeface.BOLD), suffixPos, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return text;
        } else {
            if (points == null) {
                builder = new StringBuilder("0");
            } else {
                builder = new StringBuilder(points);
            }

            builder.append("PTS");
            Spannable wordToSpan = new SpannableString(builder.toString());
            try {
                wordToSpan.setSpan(new RelativeSizeSpan(.5f), builder.toString().length() - 3, builder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), builder.toString().length() - 3, builder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return wordToSpan;
        }
    }

    /**
     * Mutates and returns the same instance. Each URLSpan is replaced by a CustomClickableSpan and
     * a text color over its range.
     */
    public static SpannableString createTextWithLink(SpannableString textWithLinkText, Context context, int textColor) {
        // Start and end are read before removeSpan, since a removed span no longer reports a
        // position; the new clickable and color spans then cover the same range.
        URLSpan[] currentUrlSpans = textWithLinkText.getSpans(0, textWithLinkText.length(), URLSpan.class);
        for (URLSpan span : currentUrlSpans) {
            int spanStart = textWithLinkText.getSpanStart(span);
            int spanEnd = textWithLinkText.getSpanEnd(span);

            CustomClickableSpan clickableSpan = new CustomClickableSpan(context, span.getURL());
            textWithLinkText.removeSpan(span);
            textWithLinkText.setSpan(clickableSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textWithLinkText.setSpan(new ForegroundColorSpan(textColor), spanStart, spanEnd, 0);
        }

        return textWithLinkText;
    }

    /**
     * Keeps the text from the first occurrence of needleWord onward, e.g. "Hello world" with "wor"
     * gives "world". If the word is absent, indexOf returns -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    public static String removeTillWord(String text, String needleWord) {
        int startindex = text.indexOf(needleWord);
        return text.substring(startindex);
    }

    /**
     * The offset is found in searchStr but applied to text, so both must hold the same characters
     * over that range. An absent word gives -1, and setSpan then throws IndexOutOfBoundsException.
     */
    public static void setBoldText(SpannableString text, String searchStr, String needleWord) {
        int startPos = searchStr.indexOf(needleWord);
        text.setSpan(new StyleSpan(Typeface.BOLD), startPos, startPos + needleWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
