package com.calvaria.toushi.view.raffleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// 奖品页的抽奖背景视图，内容由布局给出
public class LuckyDrawView extends FrameLayout {

    public LuckyDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
