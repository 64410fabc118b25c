/*
 * A FrameLayout that adds no behaviour; its (Context, AttributeSet) constructor lets layout XML
 * inflate it and supply its children.
 */
package com.calvaria.toushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// 提现按钮/金额角标的容器视图，内容由布局给出
public class ConfigLoadingView extends FrameLayout {

    public ConfigLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
