package com.calvaria.toushi.activity.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calvaria.toushi.activity.mine.TiXianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The prize screen shows the amount it was given and its button opens withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class JiuActivityTest {

    @Test
    public void showsTheAmountAndOpensWithdrawal() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiuActivity.class).putExtra("num", 0.3);
        JiuActivity jiu = Robolectric.buildActivity(JiuActivity.class, intent).setup().get();
        assertEquals("0.3元", jiu.amountText.getText().toString());
        jiu.withdrawButton.performClick();
        assertEquals(TiXianActivity.class.getName(),
                shadowOf(jiu).getNextStartedActivity().getComponent().getClassName());
    }
}
