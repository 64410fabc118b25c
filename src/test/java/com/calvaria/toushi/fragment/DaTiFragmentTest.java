/*
 * Hosts DaTiFragment in a plain FragmentActivity, with a ToolBean and a position in its arguments.
 * It checks the bound texts, the option backgrounds and the event posted by Next. The highlight is
 * read as the default color of each option's GradientDrawable background, so the test relies on
 * that background type.
 */
package com.calvaria.toushi.fragment;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calvaria.toushi.R;
import com.calvaria.toushi.bean.ToolBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.model.holder.NextQuestionEvent;

/** The quiz fragment shows its question, highlights the option tapped last, and Next posts a NextQuestionEvent. */
@RunWith(RobolectricTestRunner.class)
public class DaTiFragmentTest {

    /**
     * Keeps every event it receives, so the test can check that exactly one was posted.
     */
    public static class NextSubscriber {
        public final List<NextQuestionEvent> received = new ArrayList<>();

        @Subscribe
        public void onNext(NextQuestionEvent event) {
            received.add(event);
        }
    }

    static int color(TextView option) {
        // The cast throws a ClassCastException if an option's background is not a
        // GradientDrawable.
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
        // At position 4, Next shows the final label, and clicking it advances position to 5.
        args.putInt("position", 4);
        DaTiFragment quiz = new DaTiFragment();
        quiz.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views are bound before the
        // assertions run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, quiz).commitNow();

        assertEquals("你每天睡几个小时？", quiz.tvTitle.getText().toString());
        assertEquals("6小时", quiz.tvOptionB.getText().toString());
        assertEquals("调研完成，领取金币", quiz.tvNext.getText().toString());
        // The selected option is light blue and the others are white. Tapping another option moves
        // the highlight, so only one option is blue at a time.
        int blue = 0xFFBBDEFB, white = 0xFFFFFFFF;
        quiz.tvOptionB.performClick();
        assertEquals(blue, color(quiz.tvOptionB));
        assertEquals(white, color(quiz.tvOptionA));
        quiz.tvOptionD.performClick();
        assertEquals(blue, color(quiz.tvOptionD));
        assertEquals(white, color(quiz.tvOptionB));

        NextSubscriber subscriber = new NextSubscriber();
        EventBus.getDefault().register(subscriber);
        try {
            quiz.tvNext.performClick();
        } finally {
            // Unregistering in finally keeps this subscriber from receiving events in other tests
            // even if the click throws.
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals(1, subscriber.received.size());
        assertEquals(5, quiz.position);
    }
}
