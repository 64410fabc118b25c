/*
 * Drives ShopActivity under Robolectric in three ways. One test signs in, reaches the shop through
 * the mine screen's shop entry and clicks between the two bottom tabs. One builds the shop
 * directly, picks the mine tab and recreates the activity. One opens WuliuActivity on its own.
 * After each tab click in the first test, the main looper is idled so that work the click posted
 * has run before visibility is checked.
 */
package com.norbedex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvaria.toushi.BackendTestBase;
import com.calvaria.toushi.fragment.MineFragment;
import com.calvaria.toushi.fragment.MineFragmentTest;
import com.norbedex.shop.activity.WuliuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The shop (opened by the mine screen's shop entry) and its logistics screen. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest extends BackendTestBase {

    @Test
    public void switchesBetweenItsTwoTabs() throws Exception {
        signedIn();
        MineFragment mine = MineFragmentTest.openMine();
        ShopActivity shop = MineFragmentTest.open(mine.requireActivity(), mine.ll_zhekou, ShopActivity.class);
        assertTrue(shop.homeFragment.isVisible());
        // The mine fragment does not exist until its tab is first clicked, so the click below must
        // create it or the next assertion throws a NullPointerException.
        assertNull(shop.mineFragment);

        shop.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shop.mineFragment.isVisible());
        // requireView is cast straight to TextView, so each tab fragment's root must be a single
        // TextView holding its title.
        assertEquals("我的", ((TextView) shop.mineFragment.requireView()).getText().toString());
        assertFalse(shop.homeFragment.isVisible());

        shop.findViewById(R.id.rb_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shop.homeFragment.isVisible());
        assertEquals("商城", ((TextView) shop.homeFragment.requireView()).getText().toString());
        assertFalse(shop.mineFragment.isVisible());
    }

    @Test
    public void aRecreatedShopKeepsItsTwoTabsAndTheChosenOne() {
        ActivityController<ShopActivity> controller = Robolectric.buildActivity(ShopActivity.class).setup();
        controller.get().findViewById(R.id.rb_mine).performClick();
        ShopActivity shop = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Both tabs were shown before the recreate, so the count of exactly two means the restored
        // fragments are reused in fl_view and neither is added a second time.
        assertEquals(2, ((ViewGroup) shop.findViewById(R.id.fl_view)).getChildCount());
        assertTrue(shop.mineFragment.isVisible());
        assertFalse(shop.homeFragment.isVisible());
    }

    @Test
    public void logisticsScreenOpens() {
        WuliuActivity wuliu = Robolectric.buildActivity(WuliuActivity.class).setup().get();
        // The message is read as the first child of the view with id main, so the layout must keep
        // it in that position.
        TextView info = (TextView) ((android.view.ViewGroup) wuliu.findViewById(R.id.main)).getChildAt(0);
        assertEquals("暂无物流信息", info.getText().toString());
    }
}
