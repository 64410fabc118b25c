/*
 * Draws the rain on its own thread onto a TextureView's SurfaceTexture. The listener callbacks,
 * which run on the UI thread, publish the surface and its size under lock. run waits on that lock,
 * and renderLoop wraps the surface, lays out the drops and redraws about every 10 ms until it is
 * stopped or the surface fails. GiftRainController changes drop states and pendingReward from
 * touch events while this thread iterates the copy-on-write list. When a frame draws nothing,
 * stopRendering ends both loops and posts view removal through RainCallbackImpl.
 */
package app.gift.rain;

import app.gift.model.GiftItem;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.calvaria.toushi.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GiftRainRender extends Thread implements TextureView.SurfaceTextureListener{

    // 用于等待/通知SurfaceTexture就绪的锁
    public final Object lock = new Object();

    // 存放SurfaceTexture, onSurfaceTextureAvailable() 后才能使用
    public SurfaceTexture surfaceTexture;
    // 当前视图的宽度和高度
    public int viewWidth, viewHeight;

    /**
     * Number of coin drops. renderLoop adds twice this many entries, since each coin has a
     * fast-falling partner.
     */
    public final int dropCount;
    // 此变量声明为 volatile，确保线程间的可见性
    public volatile boolean stopped;

    public Resources resources;

    public Paint bitmapPaint;
    public Paint textPaint;

    /**
     * Decoded once in the constructor. Its size is the hit box for every drop and the unit for all
     * layout math in renderLoop.
     */
    public Bitmap baseBitmap;

    // 图片缓存池
    public Map<Integer , Bitmap> bitmapCache = new ConcurrentHashMap<>();

    // 待展示的奖励
    public GiftItem pendingReward;
    // 掉落物列表
    public List<Drop> drops = new CopyOnWriteArrayList<>();
    // 飞行中的掉落物
    public Drop flyingDrop;
    // 掉落速度。数值越大，下落也快
    public static int speedScale = 20;
    public Random random = new Random();

    // 用于与外层通信的回调
    public RenderCallback callback;

    // 当 GiftRain 需要与外部通信的时候, 可以通过该接口来通知
    public interface RenderCallback {

    }

    public GiftRainRender(Resources resources, int dropCount) {
        super("TextureViewCanvas Renderer");
        this.resources = resources;
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint( Paint.ANTI_ALIAS_FLAG);
        baseBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.packet_default);
        this.dropCount = dropCount;
    }

    //可重写 run() 方法来定义线程的执行逻辑。
    @Override
    public void run() {

        // 开始渲染
        if( callback!=null ){
            // Both run and stopRendering assume the callback is a RainCallbackImpl, so any other
            // implementation throws ClassCastException.
            RainCallbackImpl callback = (RainCallbackImpl) this.callback;
            // 视图存在时才显示红包雨
            if (callback.controller.textureView != null) {
                if( callback.controller.activity!=null && !callback.controller.activity.isFinishing() ) {
                    // Views may only be changed on the UI thread, so showRainView is posted there.
                    callback.controller.activity.runOnUiThread(() -> callback.showRainView());
                }
            }
        }
        //noinspection LoopConditionNotUpdatedInsideLoop
        while( !stopped ) {
            // 在循环中等待 SurfaceTexture 就绪
            SurfaceTexture curSurface = null;
            //操作前先上锁
            synchronized(lock) {
                // Copies surfaceTexture into curSurface inside the condition and waits on lock
                // until a surface exists or stopRendering wakes it. onSurfaceTextureAvailable and
                // stopRendering are the two notifiers.
                while( !stopped && (curSurface =surfaceTexture)==null ) {
                    //一直等surfaceTexture内容不为空
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        //抛出一个RuntimeException异常。这意味着线程被中断的情况被认为是一个异常，并且通过抛出RuntimeException异常来进行处理
                        throw new RuntimeException(e);
                    }
                }
                if( stopped )
                    break;
            }

            // A surface exists at this point. When renderLoop returns after losing it, the outer
            // loop comes back to wait for a new one.
            Log.d("xyz RedPacketRender", "Got surfaceTexture=" + curSurface);

            //执行loop
            renderLoop();
        }
        Log.d("xyz RedPacketRender", "Renderer thread exiting");
    }


    // 主渲染循环. 返回前会释放 surface.
    public final void renderLoop() {
        // Runs one rendering session on the current surface. The drop list and cached bitmaps are
        // emptied when the session ends, so a restart lays everything out afresh.
        Surface surface = null;
        synchronized(lock) {
            // 再次检查surface texture
            if( surfaceTexture == null ) {
                Log.d("xyz RedPacketRender", "ST null on entry");
                // 返回外层循环后会重新等待 SurfaceTexture
                return;
            }
            // Wrapping the texture inside the lock stops onSurfaceTextureDestroyed from nulling it
            // between the check and this line.
            surface = new Surface(surfaceTexture);
        }
        drops.clear();
        // A 325 px tall bitmap gives 10, and a 650 px one gives 20 px per 10 ms.
        speedScale = (int) (10* baseBitmap.getHeight()/325f);
        // 主循环。退出条件：
        // 1. stopped 被置为 true - 由 stopRendering() 标记
        // 2. lockCanvas() 失败
        // 3. unlockCanvasAndPost() 失败

        // 红包动画相关计算
        final int conversionFactor = 230, conversionFactorBg = 250;
        // The fly frames are drawn larger than the packet: a 230×250 bitmap gives a 750×1400
        // background. correctBg shifts it up and left by half the growth so it stays centred on
        // the drop, and animated is the top-left corner that centres it in the view.
        int bgWidth = baseBitmap.getWidth()* 750/conversionFactor;
        int bgHeight = baseBitmap.getHeight()* 1400/conversionFactorBg;
        int correctBgX = -(bgWidth - baseBitmap.getWidth())/2;
        int correctBgY = -(bgHeight - baseBitmap.getHeight())/2;
        int animatedX = (viewWidth - bgWidth)/2;
        int animatedY = (viewHeight - bgHeight)/2;
        float scale = resources.getDisplayMetrics().density;

        // 快速下落物的横向位置限定在 flyingDropMaxx 内（避免越出右边界）
        final int flyingDropMaxx = viewWidth - baseBitmap.getWidth() * 35/conversionFactor;

        // 3种下落坐标
        int posx0 = viewWidth-baseBitmap.getWidth();
        // posx0 is the rightmost x that keeps a drop fully on screen. With width 1080 and a 230 px
        // bitmap, posx0 is 850 and the columns are 453, 198 and 708.
        int posx1 = posx0*16/30;
        int posx2 = posx0*7/30;
        int posx3 = posx0*5/6;
        int posy_high = baseBitmap.getHeight()* 7/10;

        // 爆炸中掉落物的背景大小较大
        int bg2Width = baseBitmap.getWidth()* 368/conversionFactor;
        // Burst frames use a 368×400 background for a 230×250 bitmap, so the drop is shifted up
        // and left by 69 and 75 on its first burst frame.
        int bg2Height = baseBitmap.getHeight()* 400/conversionFactorBg;
        int correct2Bg_x = (bg2Width -baseBitmap.getWidth())/2;
        int correct2Bg_y = (bg2Height -baseBitmap.getHeight())/2;

        int limitx = 0, randomx=0;//随机位置移动
        // Jitter range, for example (850 - 690) / 6 = 26 px. It is clamped at 0, so nextInt always
        // gets at least 1 and the jitter is 0 on narrow views.
        limitx = (posx0 -baseBitmap.getWidth()*3)/6;
        limitx = Math.max(0 , limitx);

        // 初始化掉落物列表
        for (int i=0; i<dropCount; ++i){
            // The first three drops get no jitter. Later ones reuse one random value for both
            // their x and y offset.
            if( i>=3 ) {
                randomx = random.nextInt((int)(limitx * 2 + 1)) - limitx;
            }
            Drop d = null;
            // i%3 picks the column, and each index starts viewHeight/10 higher, so drops enter one
            // after another. Column 2 also starts viewHeight/9 lower.
            switch( i%3 ) {
                case 0:
                    d = new Drop(posx1 + randomx, posy_high- viewHeight*i/10+randomx);
                    break;
                case 1:
                    d = new Drop(posx3 + randomx, posy_high- viewHeight*i/10 + randomx);
                    break;
                case 2:
                    d = new Drop(posx2 + randomx, posy_high- viewHeight*i/10 + viewHeight /9 + randomx);
                    break;
            }
            d.bitmapRes = RainResources.coinIds[RainResources.random.nextInt(RainResources.coinIds.length)];
            // index must match the caller's GiftSlot position, and findDrop relies on coin i
            // sitting at list position 2i.
            d.index = i;//坐标标识
            drops.add(d);

            //随机生成快速下落物的位置
            int tx = (int)(random.nextFloat()*flyingDropMaxx);
            int ty = posy_high-  viewHeight*i/10 - random.nextInt(100);
            d = new Drop(tx,ty);
            d.bitmapRes = RainResources.packetIds[RainResources.random.nextInt(RainResources.packetIds.length)];
            d.setState(Drop.STATE_FAST_FALL);
            drops.add(d);
        }

        long nsStart = 0;
        while( !stopped ) {
            long nsAtFrameStart = System.nanoTime();
            Canvas c = null;
            try {
                //获取画布
                c = surface.lockCanvas(null);
            } catch (Exception e ){
                e.printStackTrace();
            }
            if( c==null ) {
                Log.d("xyz RedPacketRender", "lockCanvas() failed");
                break;
            }
            try {
                if (c.getWidth() != viewWidth || c.getHeight() != viewHeight) {
                    Log.d("xyz RedPacketRender", "WEIRD: width/height mismatch");
                }
                c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                long nsNow = System.nanoTime();

                // 根据时间戳计算下落距离，每10ms下移 speedScale。
                int dy = (nsStart==0?
                        speedScale
                        : Math.round(((nsNow-nsStart)/1e6f)* speedScale /10));
                // dy example: 16 ms since the last frame with speedScale 10 gives round(16 × 10 /
                // 10) = 16 px. The very first frame uses speedScale itself.
                nsStart = nsNow;

                Iterator<Drop> wlIt = drops.iterator();
                boolean anyDrawn = false;
                while (wlIt.hasNext()) {
                    Drop w = wlIt.next();
                    // Every drop moves by dy first, even caught ones. STATE_BURST undoes this
                    // below.
                    int posY = w.moveY(dy);
                    int posX = w.moveX(0);
                    if( w.state ==Drop.STATE_FAST_FALL ) {
                        // Fast-falling drops add (int)(0.31 × dy) more, for example 16 + 4 = 20
                        // px.
                        posY = w.moveY((int) (dy*0.31f));
                    }
                    // 不在屏幕内的掉落物不绘制
                    if( posY <= -baseBitmap.getHeight() || posY >= viewHeight){
                        continue;
                    }

                    int frame = w.frames++;
                    switch( w.state ) {
                        case Drop.STATE_CAUGHT:
                            if( frame==0 ) {
                                w.bitmapRes = R.drawable.packet_default; // draw static first frame
                            }
                            // The static image is held through frame 61, then the burst starts
                            // with a fresh counter.
                            if( frame>60 ) {
                                w.setState(Drop.STATE_CAUGHT_DONE);
                            }
                            break;

                            // 爆炸动画
                        case Drop.STATE_CAUGHT_DONE:
                            // Each burst image lasts 8 frames, so 5 images take 40 frames before
                            // the drop is pushed off screen.
                            int whichFrame = (int) (frame / 8f);
                            if( whichFrame < RainResources.burstIds.length ) {
                                w.bitmapRes = RainResources.burstIds[whichFrame];
                                if( frame==0 ) {
                                    posX = w.moveX(-correct2Bg_x);
                                    posY = w.moveY(-correct2Bg_y);
                                }
                            } else {
                                w.moveY(5000);
                            }
                            break;

                            // 飞向屏幕中间并展开
                        case Drop.STATE_BURST:
                            // 飞行中不随其他掉落物下落
                            posY = w.moveY(-dy);
                            // With the shared dy cancelled, the flying drop moves only by its own
                            // easing. Each fly image lasts 8 frames.
                            int whichFrame_burst = (int) (frame / 8f);
                            if (whichFrame_burst < RainResources.flyFrames.length) {
                                w.bitmapRes = RainResources.flyFrames[whichFrame_burst];
                                if( frame==0 ) {
                                    posX = w.moveX(correctBgX);
                                    posY = w.moveY(correctBgY);
                                }
                                else{
                                    // diff grows to 1 over (9 - 2) × 8 = 56 frames, and each step
                                    // moves that fraction of the remaining gap. At frame 28 it
                                    // moves half, so the drop eases into animatedX/animatedY and
                                    // then stays there.
                                    float diff = Math.min(1,1f*frame/(int)((RainResources.flyFrames.length-2) *8f));

                                    posX=w.moveX((int)((animatedX -posX)*diff));
                                    posY=w.moveY((int)((animatedY -posY)*diff));
                                }
                            }
                            else{
                                // 飞行帧播完后循环播放渐变帧
                                int id = whichFrame_burst-RainResources.flyFrames.length;
                                // After 72 fly frames, the fade images cycle at 8 frames each
                                // until the retire check below.
                                w.bitmapRes = RainResources.fadeFrames[id%RainResources.fadeFrames.length];
                            }
                            // Published every frame for the overlay pass. continue skips the
                            // normal draw so the drop isn't drawn twice.
                            flyingDrop = w;
                            // After 9 × 8 + 500 = 572 frames, the drop is pushed off screen and
                            // the reward is cleared.
                            if( frame > RainResources.flyFrames.length*8+500 ) {
                                w.moveY(5000);
                                flyingDrop=null;
                                pendingReward = null;
                            }
                            continue;
                    }

                    // 画到canvas上
                    Bitmap bit = loadBitmap(w.bitmapRes);
                    c.drawBitmap(bit, posX, posY, bitmapPaint);
                    anyDrawn = true;
                }

                // The flying drop is drawn after all others so it stays on top.
                if( flyingDrop!=null ) {
                    Drop w = flyingDrop;
                    int x = w.moveX(0), y = w.moveY(0);

                    Bitmap bit = loadBitmap(w.bitmapRes);

                    //查找w的动画资源是否在flyFrames后半段或fadeFrames中
                    c.drawBitmap(bit, x, y, bitmapPaint);
                    int bitmapRes = w.bitmapRes;
                    boolean anim_done=false;
                    // Reward text waits until the image comes from the second half of flyFrames
                    // (index 4 onward, frame 32 onward) or is any fade image.
                    for(int i=RainResources.flyFrames.length/2; i< RainResources.flyFrames.length; ++i ){
                        if( RainResources.flyFrames[i]== bitmapRes ) {
                            anim_done = true;
                            break;
                        }
                    }
                    if( !anim_done )
                    for(int i = 0; i< RainResources.fadeFrames.length; ++i ){
                        if( RainResources.fadeFrames[i]== bitmapRes ) {
                            anim_done = true;
                            break;
                        }
                    }
                    // pendingReward is set only by a winning tap and cleared when that flight
                    // retires.
                    if (anim_done && pendingReward != null) {
                        int imageTop = y;

                        // textRight is the background's horizontal centre. "获得" is centred on it,
                        // the name ends at it and the amount starts at it, so name and amount meet
                        // in the middle.
                        int textRight = x + bgWidth /2;
                        int textBottom =  imageTop + bgHeight/4;

                        String name = pendingReward.name != null ? pendingReward.name: "";
                        String award = " ×" + pendingReward.amount;

                        textPaint.setColor(0xffee91aa);
                        textPaint.setTextSize(22*scale);
                        float tleft = textRight - textPaint.measureText("获得")/2;
                        c.drawText("获得", tleft, textBottom, textPaint);

                        textPaint.setColor(0xfffef5ae);

                        textPaint.setTextSize(28*scale);
                        float tleft2 = textRight - textPaint.measureText(name);
                        float tbottom2 = (textPaint.descent()-textPaint.ascent()) * 1 + textBottom;
                        c.drawText(name, tleft2, tbottom2, textPaint);

                        textPaint.setColor(Color.WHITE);
                        textPaint.setTextSize(28*scale);
                        float tbottom3 = (textPaint.descent()-textPaint.ascent()) * 1 + textBottom;
                        c.drawText(award, textRight, tbottom3, textPaint);

                    }
                    // A flying drop keeps the loop alive even when every other drop is off screen.
                    anyDrawn = true;
                }

                // 没有可绘制的内容时，停止动画
                if( !anyDrawn ) {
                    // A frame with nothing drawn ends the session. stopRendering also posts the
                    // view removal, which reports the result.
                    drops.clear();
                    stopRendering();
                }
            }
            finally {
                // 释放Canvas，在屏幕上显示新内容
                try {
                    // Posting in finally returns the canvas even if drawing throws. A failure here
                    // ends the session.
                    surface.unlockCanvasAndPost(c);
                } catch (IllegalArgumentException iae) {
                    // SurfaceTexture 被销毁后提交会失败
                    Log.d("xyz RedPacketRender", "unlockCanvasAndPost failed: " + iae.getMessage());
                    break;
                }
            }

            // 休眠
            long nsNow = System.nanoTime();
            // Targets one frame per 10 ms: a frame that took 3 ms sleeps for 7, and slower frames
            // don't sleep.
            long msElapsed = (nsNow - nsAtFrameStart)/(1000*1000);
            long msSleep = 10 - msElapsed;
            if (msSleep > 0) {
                SystemClock.sleep(msSleep);
            }
        }

        // 解除渲染并清理 surface 和缓存的 bitmaps
        surface.release();
        // baseBitmap is kept, so a later session can still lay out and hit-test.
        drops.clear();
        bitmapCache.clear();
    }

    // 通知渲染器停止渲染并解除视图
    public void stopRendering() {
        // Callable from any thread, including this renderer's own. notify wakes a run that is
        // still waiting for a surface so the thread can exit.
        synchronized( lock ) {
            stopped = true;
            lock.notify();
        }
        // 通知外层移除红包雨视图
        if( callback!=null ){
            RainCallbackImpl cb = (RainCallbackImpl) callback;
            if( cb.controller.activity!=null && !cb.controller.activity.isFinishing() )
            cb.controller.activity.runOnUiThread(() -> cb.removeRainView(cb.container));
        }
    }

    public final Bitmap loadBitmap(int id){
        Bitmap bit;
        // 优先从缓存中取
        if( bitmapCache.containsKey(id)){
            bit = bitmapCache.get(id);
        }
        else{
            bit = BitmapFactory.decodeResource(resources, id);
            bitmapCache.put(id,bit);
        }
        return bit;
    }

    public final Drop findDrop(int index){
        // 掉落物成对存放, 序号为 index 的掉落物一般位于 index*2
        Drop w = null;
        // Coin i normally sits at list position 2i, with its fast-fall partner at 2i+1; for
        // example, index 3 is at position 6. If that slot doesn't hold it, the whole list is
        // scanned.
        if( drops.size() > index*2 )
            w = drops.get(index*2);
        if( w!=null && w.index == index )
            return w;
        Iterator<Drop> wlIt = drops.iterator();
        while( wlIt.hasNext() ) {
            Drop other = wlIt.next();
            if( other.index == index )
                return other;
        }
        return w;
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        Log.d("xyz RedPacketRender", "onSurfaceTextureAvailable("+width+"x"+height+")");
        // The size is stored before the surface is published, and renderLoop reads it only after
        // being woken.
        viewWidth = width;
        viewHeight = height;
        synchronized(lock) {
            surfaceTexture = st;
            lock.notify();
        }
        // 渲染会在 surfaceTexture 就绪时自动开始
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        Log.d("xyz RedPacketRender", "onSurfaceTextureSizeChanged("+width+"x"+height+")");
        // Only per-frame reads see the new size. Layout values computed at the start of renderLoop
        // stay as they were.
        viewWidth = width;
        viewHeight = height;
    }

    /**
     * Invoked when the specified {@link SurfaceTexture} is about to be destroyed.
     * If returns true, no rendering should happen inside the surface texture after this method
     * is invoked. If returns false, the client needs to call {@link SurfaceTexture#release()}.
     * Most applications should return true.
     *
     * @param st The surface texture about to be destroyed
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        Log.d("xyz RedPacketRender", "onSurfaceTextureDestroyed");
        synchronized(lock) {
            // The next renderLoop entry then sees null and returns. A loop that is already running
            // continues until lockCanvas or unlockCanvasAndPost fails.
            surfaceTexture = null;
        }
        return true;	// TextureView releases ST
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
        // 当surface texture有新帧要渲染时调用。
        // 这里就不用管，这些事renderer会做
    }
}
