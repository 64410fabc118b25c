/*
 * A TextView subclass that adds no behaviour; its only constructor takes (Context, AttributeSet),
 * which lets layout XML inflate it.
 */
package com.calvaria.toushi.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// 签到按钮用的 TextView
public class TextViewUtils extends TextView {

    public TextViewUtils(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
