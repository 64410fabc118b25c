package com.calvaria.toushi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.calvaria.toushi.BackendTestBase;
import com.calvaria.toushi.R;
import com.calvaria.toushi.activity.MainActivity;
import com.calvaria.toushi.bean.ToolBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.model.holder.SizedHolder;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class FragmentStateTest extends BackendTestBase {

    public static class NextSubscriber {
        public final List<SizedHolder> received = new ArrayList<>();

        @Subscribe
        public void onNext(SizedHolder event) {
            received.add(event);
        }
    }

    @Test
    public void lastQuestionsNextPostsASizedHolder() {
        ToolBean question = new ToolBean();
        question.title = "您平时几点睡觉？";
        Bundle args = new Bundle();
        args.putParcelable("tool", question);
        args.putInt("position", 4);
        DaTiFragment fragment = new DaTiFragment();
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("您平时几点睡觉？", fragment.tvTitle.getText().toString());
        assertEquals("调研完成，领取金币", fragment.tvNext.getText().toString());

        NextSubscriber subscriber = new NextSubscriber();
        EventBus.getDefault().register(subscriber);
        try {
            fragment.tvNext.performClick();
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals(1, subscriber.received.size());
        assertEquals(5, fragment.position);
    }

    @Test
    public void storedValuesShowWithTheirTypesOnTheMainScreen() {
        signedIn();
        AppUtils.put(context, "continuousLoginDays", 6);
        AppUtils.put(context, "goldNum", 320);
        AppUtils.put(context, "sign", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("今日已签到", main.homeFragment.signButton.getText().toString());
        assertFalse(main.homeFragment.signButton.isClickable());

        main.radioGroup.check(R.id.rb_main_gold);
        shadowOf(Looper.getMainLooper()).idle();
        AdFragment gold = main.adFragment;
        assertEquals("连续签到 6 天", gold.tvContinuousSign.getText().toString());
        assertEquals("金币 ：320", gold.tvGoldNum.getText().toString());
        assertEquals("今日已签到", gold.tvSignButton.getText().toString());
        assertFalse(gold.tvSignButton.isClickable());
    }
}
