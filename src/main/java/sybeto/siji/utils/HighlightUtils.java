/*
 * Lazily created singleton with two text helpers. highlight colours keyword matches in a chat text
 * message. toPinyin converts Han characters to Latin through an ICU Transliterator, which is built
 * on first use and reused afterwards.
 */
package sybeto.siji.utils;

import android.graphics.Color;
import android.icu.text.Transliterator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * 关键字高亮和汉字转拼音
 */
public class HighlightUtils {
    private static HighlightUtils instance;
    private Transliterator transliterator;

    public static HighlightUtils getInstance() {
        if (instance == null) instance = new HighlightUtils();
        return instance;
    }

    /**
     * 文本消息中每处 keyword 标成橙色
     */
    public CharSequence highlight(String keyword, MessageContent message) {
        // Non-text messages and null content yield ""; an empty keyword returns the content with
        // no spans.
        if (!(message instanceof TextMessage)) return "";
        String content = ((TextMessage) message).getContent();
        if (content == null) return "";
        SpannableString span = new SpannableString(content);
        if (TextUtils.isEmpty(keyword)) return span;
        int index = content.indexOf(keyword);
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#EC6700")), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of the previous match, so matches never overlap:
            // keyword "aa" in "aaa" colours only positions 0-1.
            index = content.indexOf(keyword, index + keyword.length());
        }
        return span;
    }

    /**
     * 汉字转小写拼音（不带声调、不带空格），例如 "北京" 得到 "beijing"
     */
    public String toPinyin(String text) {
        if (text == null) return "";
        // The rule chain turns Han into Latin with tone marks, strips the marks to ASCII and
        // lowercases the result. Spaces between syllables are removed afterwards.
        if (transliterator == null) transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        return transliterator.transliterate(text).replace(" ", "");
    }
}
