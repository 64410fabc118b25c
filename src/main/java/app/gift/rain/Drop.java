/*
 * Mutable state for one falling sprite: its position, image resource, animation state and a
 * per-state frame counter. The renderer advances these each frame, and the controller changes the
 * state when the sprite is tapped.
 */
package app.gift.rain;

public class Drop {

    // 掉落物状态
    public static final int STATE_FALLING = 1;
    public static final int STATE_CAUGHT = 3;
    public static final int STATE_CAUGHT_DONE = 5;
    public static final int STATE_BURST = 7;
    public static final int STATE_FAST_FALL = 12;

    // 位图资源ID
    public int bitmapRes;
    // 当前状态已持续的帧数
    public int frames;
    /*
    * 该资源的当前状态:
    * 1:正在掉落
    * 3:被点中
    * 5:爆炸中
    * 7:飞向屏幕中间
    * 12:快速下落中
    * */
    public int state ;
    // 掉落物序号, 未编号时为 -1
    public int index;
    // 位置
    public int posX;
    public int posY;

    public Drop(int posX, int posY){
        index=-1;
        state = 1;
        this.posX=posX;
        this.posY=posY;
    }

    public Drop(){
        index=-1;
        state = 1;
    }

    public int moveX(int val){
        posX+=val;
        return posX;
    }

    public int moveY(int val){
        posY+=val;
        return posY;
    }

    /**
     * Resets frames only when the state actually changes, so setting the same state again keeps
     * the running counter. GiftRainRender picks animation images from frames.
     */
    public void setState(int state) {
        if( this.state!=state ) {
            frames = 0;
        }
        this.state = state;
    }
}
