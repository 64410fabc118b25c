/*
 * Turns a tap on the rain view into a catch. On press it hit-tests the renderer's falling drops,
 * then decides at random whether the caught drop pays out. A paying drop is switched to the
 * fly-to-centre state, with a reward stored on the renderer and added to the activity's running
 * total; any other drop goes straight to the burst state. Drop states and renderer fields are
 * written here from the touch thread while GiftRainRender's own thread reads them.
 */
package app.gift.rain;

import app.gift.model.GiftItem;
import app.gift.model.GiftSlot;
import app.ad.callback.HongBaoListener;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import java.util.List;
import java.util.Random;

public class GiftRainController {

    // 奖励回调
    public interface RewardCallback{
        void onRequestStart();
        void onRequestEnd();
    }

    public Activity activity;
    // 红包雨渲染（处理掉落，动画特效）
    public GiftRainRender render;

    // 红包雨的回调函数
    public RewardCallback rewardCallback;

    // 红包雨开始显示时, 建立的视图
    public TextureView textureView;

    public boolean rainVisible;

    public boolean onTouch(final List<GiftSlot> slot, View view, MotionEvent evt) {
        final int action = evt.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 检查是否点中, 若点中某个掉落物, 变成点中状态
                int touchX = (int)evt.getRawX();
                int touchY = (int)evt.getRawY();
                int dropIndex = -1;
                // Every drop is tested against baseBitmap's size, and only STATE_FALLING drops
                // count, so fast-falling packets and drops already caught can't be hit. The first
                // match wins.
                if( !render.stopped && render.baseBitmap != null && render.drops.size() > 0 ) {
                    for (Drop d : render.drops) {
                        if( d.state == Drop.STATE_FALLING ) {
                            int width = render.baseBitmap.getWidth();
                            int height = render.baseBitmap.getHeight();
                            if( touchX > d.posX && touchX < d.posX + width
                                    && touchY > d.posY && touchY < d.posY + height ) {
                                d.setState(Drop.STATE_CAUGHT);
                                dropIndex = d.index;
                                break;
                            }
                        }
                    }
                }
                if( dropIndex >= 0 ) {
                    // 根据概率计算是否中奖
                    int r= new Random().nextInt(10);
                    // nextInt(10) yields 0 to 9, and only 7, 8 and 9 win, a 3-in-10 chance.
                    if( r >= 10 - 3 ) {
                        final GiftSlot si = slot.get(dropIndex);
                        final GiftItem item = new GiftItem();
                        item.amount=5;
                        item.name="金币";
                        // 拆红包
                        if( textureView!=null && render!=null && activity!=null && !activity.isFinishing() ) {
                            // 找到掉落对象
                            Drop w = render.findDrop(dropIndex);
                            if (w != null) {
                                // 设置奖励并开始飞行动画
                                render.pendingReward = item;
                                w.setState(Drop.STATE_BURST);
                                int newPosY = w.moveY(0);

                                // 若已落出屏幕，则移到屏幕中间
                                if( newPosY >= render.viewHeight ) {
                                    // A drop caught below the view bottom is moved to the centre
                                    // so its fly animation starts on screen.
                                    int x = render.viewWidth / 2, y = render.viewHeight / 2;
                                    w.posX = x;
                                    w.posY = y;
                                }
                            }
                            // rewardCallback must be a HongBaoListener here. This rainCount total
                            // is what RainCallbackImpl uploads when the rain ends.
                            HongBaoListener callback = ((HongBaoListener) rewardCallback);
                            // 累加获得的金币数
                            callback.activity.rainCount += item.amount;
                        }
                    } else {
                        // 普通红包，爆炸即结束
                        if( render != null ) {
                            // 通知渲染器红包已拆
                            Drop w = render.findDrop(dropIndex);
                            if (w != null) {
                                // This skips the 60-frame STATE_CAUGHT hold. If the winning
                                // branch's guard fails instead, the drop stays caught and the
                                // renderer bursts it after that hold.
                                w.setState(Drop.STATE_CAUGHT_DONE);
                            }
                        }
                    }
                    return true;
                }
                return false;
            // Any action other than a press reports the event as handled.
            default:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                return true;
        }
    }

    public GiftRainController(Activity act){
        activity = act;
    }

}
