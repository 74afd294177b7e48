/*
 * An EditText that treats each URLSpan in its text as one unit. Its input filter turns a
 * single-character backspace at a span's end into a selection of the whole span, so the next
 * backspace removes the span in one step. onSelectionChanged moves a caret that lands inside a
 * span to the span's end.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

/**
 * 改变SPAN的范围是防止删除
 */

public class ATEditText extends EditText {

    public ATEditText(Context context) {
        super(context);
        this.setFilters(new InputFilter[]{infFilter});
    }


    public ATEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setFilters(new InputFilter[]{infFilter});
    }

    public ATEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installs the delete-protection filter.
        InputFilter[] filters = {infFilter};
        this.setFilters(filters);

    }

    /**
     * Acts only when exactly one character is deleted (empty source, dend - dstart == 1).
     * Returning the deleted characters keeps them, so that backspace only changes the selection,
     * while returning null accepts the edit. Example: with a span over 2..6, backspace at 6 gives
     * dstart 5 and dend 6; the span ends at 6, so 2..6 is selected and the character is kept. The
     * next backspace replaces four characters, so the filter lets it through.
     */
    InputFilter infFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            CharSequence value = null;
            /**
             * source是要输入的EditText字符，一般用于（中文，数据，字母或者字母符号）
             * start是输入的EditText字符的开始位置，一般为零
             * end是输入的EditText字符的结束位置，这个根输入的字符个数有关系比如
             * 一次只输入字符的话这个为1，输入N个字符的话，前面的为0，后面的为N
             * dest是原来的EditText中已经有的字符
             * dstrat为dest中开始位置(基本为零)
             * dend是原来的EditText中结束为止，(基本为原来字符串的长度)
             */
            //判断是否SPAN对象
            if (TextUtils.isEmpty(source) && (dend - dstart) == 1) {
                Log.e("dingdang", "source:" + source + "  start:" + start + "  end:" + end + " dest:" + dest + "  dstrat:" + dstart + "  dend:" + dend);
                URLSpan[] bulletSpans = dest.getSpans(dend, dend, URLSpan.class);
                if (bulletSpans.length > 0) {
                    URLSpan urlSpan = bulletSpans[0];
                    Log.e("dingdang", "k  :" + dest.getSpanStart(urlSpan) + "j  ;" + dest.getSpanEnd(urlSpan));
                    //判断如果光标在SPAN后面的话，删除时应该选中整个SPAN
                    if (dest.getSpanEnd(urlSpan) == dend) {
                        Selection.setSelection((Spannable) dest, dest.getSpanStart(urlSpan), dest.getSpanEnd(urlSpan));
                        value = dest.subSequence(dstart, dend);
                    }
                }
            }
            return value;
        }
    };

    /**
     * Last selection seen, used to tell when a caret turns into a range.
     */
    private int oStart;
    private int oEnd;

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        Log.e("dingdang", "开始：" + selStart + "结束：" + selEnd);
        // A caret becoming a range, such as the span selection made by the filter, is only
        // recorded, so it is not collapsed here.
        if (oStart == oEnd && selStart != selEnd) {
            oStart = selStart;
            oEnd = selEnd;
        } else {
            oStart = selStart;
            oEnd = selEnd;
            URLSpan span = getVlaue(selStart, URLSpan.class);
            int nStart = getText().getSpanStart(span);
            int nEnd = getText().getSpanEnd(span);
            // Only a caret strictly inside a span is moved, and one at either edge stays. Example:
            // with span 2..6, a caret at 4 moves to 6.
            if (nStart < selStart && selStart < nEnd) {
                Log.e("dingdang", "span开始：" + nStart + "span结束：" + nEnd);
                Selection.setSelection(getText(), nEnd);
            }
        }
    }

    private URLSpan getVlaue(int offset, Class clz) {
        URLSpan[] spans = (URLSpan[]) getText().getSpans(offset, offset,
                clz);
        return spans.length > 0 ? spans[0] : null;
    }

}
