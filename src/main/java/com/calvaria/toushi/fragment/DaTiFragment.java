/*
 * Shows one survey question from the ToolBean passed in the arguments, with four options. Tapping
 * an option only highlights it. The next button posts a NextQuestionEvent on the default EventBus.
 * initView reads the arguments before initData fills the views, so the "tool" argument must be
 * present.
 */
package com.calvaria.toushi.fragment;

import app.model.holder.NextQuestionEvent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvaria.toushi.R;
import com.calvaria.toushi.base.BaseFragment;
import com.calvaria.toushi.bean.ToolBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 答题 fragment
 */
public class DaTiFragment extends BaseFragment {
    public TextView tvTitle;//问题标题
    public TextView tvOptionA;//问题答案A
    public TextView tvOptionB;//问题答案B
    public TextView tvOptionC;//问题答案C
    public TextView tvOptionD;//问题答案D
    public TextView tvNext;//跳转下一个问题按钮
    public ToolBean toolBean;
    /**
     * Zero-based question index from the arguments; 4 is the fifth question.
     */
    public int position = 0;//用于判断是第几题，第五题时按钮文字为调研完成，领取金币


    @Override
    public int getLayoutId() {
        return R.layout.da_ti_fragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        tvTitle = view.findViewById(R.id.tv_ti_title);
        TextView tvRemoveTitle = view.findViewById(R.id.tv_remove_num);
        tvOptionA = view.findViewById(R.id.tv_option_a);
        tvOptionB = view.findViewById(R.id.tv_option_b);
        tvOptionC = view.findViewById(R.id.tv_option_c);
        tvOptionD = view.findViewById(R.id.tv_option_d);
        tvNext = view.findViewById(R.id.tv_next_ti);
        FrameLayout layout = view.findViewById(R.id.banner_ad_layout_2);
        if (getArguments() != null) {
            // initData reads toolBean without a null check, so callers must supply "tool".
            toolBean = getArguments().getParcelable("tool");
            position = getArguments().getInt("position");
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        tvTitle.setText(toolBean.getTitle());
        tvOptionA.setText(toolBean.getA());
        tvOptionB.setText(toolBean.getB());
        tvOptionC.setText(toolBean.getC());
        tvOptionD.setText(toolBean.getD());
        // The last question (index 4) gets the completion label; all others get "下一个".
        if (position == 4) {
            tvNext.setText("调研完成，领取金币");
        } else {
            tvNext.setText("下一个");
        }
        // The post-increment sends the current index and then advances the field, e.g. position 4
        // posts 4 and leaves 5. The label is not recomputed afterwards.
        tvNext.setOnClickListener(v -> EventBus.getDefault().post(new NextQuestionEvent(position++)));
        // The selection is only visual: the chosen option gets the blue background, the other
        // three are reset, and no answer is stored.
        tvOptionA.setOnClickListener(v -> {
            tvOptionA.setBackgroundResource(R.drawable.card_button_blue);
            tvOptionB.setBackgroundResource(R.drawable.card_button);
            tvOptionC.setBackgroundResource(R.drawable.card_button);
            tvOptionD.setBackgroundResource(R.drawable.card_button);

        });

        tvOptionB.setOnClickListener(v -> {
            tvOptionB.setBackgroundResource(R.drawable.card_button_blue);
            tvOptionA.setBackgroundResource(R.drawable.card_button);
            tvOptionC.setBackgroundResource(R.drawable.card_button);
            tvOptionD.setBackgroundResource(R.drawable.card_button);

        });

        tvOptionC.setOnClickListener(v -> {
            tvOptionC.setBackgroundResource(R.drawable.card_button_blue);
            tvOptionA.setBackgroundResource(R.drawable.card_button);
            tvOptionB.setBackgroundResource(R.drawable.card_button);
            tvOptionD.setBackgroundResource(R.drawable.card_button);

        });

        tvOptionD.setOnClickListener(v -> {
            tvOptionD.setBackgroundResource(R.drawable.card_button_blue);
            tvOptionA.setBackgroundResource(R.drawable.card_button);
            tvOptionB.setBackgroundResource(R.drawable.card_button);
            tvOptionC.setBackgroundResource(R.drawable.card_button);

        });
    }

}
