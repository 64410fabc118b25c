package com.calvaria.toushi.fragment;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calvaria.toushi.R;
import com.calvaria.toushi.bean.ToolBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The quiz fragment shows its question and highlights the option tapped last. */
@RunWith(RobolectricTestRunner.class)
public class DaTiFragmentTest {

    static int color(TextView option) {
        return ((GradientDrawable) option.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void showsTheQuestionAndHighlightsTheTappedOption() {
        ToolBean question = new ToolBean();
        question.title = "你每天睡几个小时？";
        question.a = "5小时";
        question.b = "6小时";
        question.c = "7小时";
        question.d = "8小时";
        Bundle args = new Bundle();
        args.putParcelable("tool", question);
        args.putInt("position", 4);
        DaTiFragment quiz = new DaTiFragment();
        quiz.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, quiz).commitNow();

        assertEquals("你每天睡几个小时？", quiz.tvTitle.getText().toString());
        assertEquals("6小时", quiz.tvOptionB.getText().toString());
        assertEquals("调研完成，领取金币", quiz.tvNext.getText().toString());
        int blue = 0xFFBBDEFB, white = 0xFFFFFFFF;
        quiz.tvOptionB.performClick();
        assertEquals(blue, color(quiz.tvOptionB));
        assertEquals(white, color(quiz.tvOptionA));
        quiz.tvOptionD.performClick();
        assertEquals(blue, color(quiz.tvOptionD));
        assertEquals(white, color(quiz.tvOptionB));
    }
}
