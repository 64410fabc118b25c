/*
 * Static image tables for the rain. GiftRainRender reads them by resource id, and their lengths
 * set its animation timing at 8 frames per image.
 */
package app.gift.rain;

import com.calvaria.toushi.R;

import java.util.Random;

/**
 * random is used on the render thread to pick each drop's coin or packet image. The nine flyFrames
 * give a 72-frame flight and a 56-frame easing span, and the reward text starts at index 4.
 */
public class RainResources {
	// 随机选取资源
	public static final Random random = new Random();
	// 金币
	public static final int[] coinIds = new int[]{ R.drawable.gold_01, R.drawable.gold_02, R.drawable.gold_03};
	/**
	 * Images for the fast-falling partner drops. fadeFrames cycle after the flight until the drop
	 * is retired.
	 */
	public static final int[] packetIds = new int[]{
			R.drawable.packet_green, R.drawable.packet_blue, R.drawable.packet_red,
			R.drawable.packet_green2, R.drawable.packet_blue2, R.drawable.packet_red2,
			R.drawable.packet_green3, R.drawable.packet_blue3, R.drawable.packet_red3,
	};
	// 爆炸效果
	public static final int[] burstIds = new int[]{
			R.drawable.burst1, R.drawable.burst2,
			R.drawable.burst3, R.drawable.burst4,
			R.drawable.burst5,
	};
	//飞行效果
	public static final int[] flyFrames = new int[]{
			R.drawable.flyup_01, R.drawable.flyup_02, R.drawable.flyup_03,
			R.drawable.flyup_04, R.drawable.flyup_05, R.drawable.flyup_06,
			R.drawable.flyup_07, R.drawable.flyup_08, R.drawable.flyup_09
	};
	//渐变动画
	public static final int[] fadeFrames = new int[]{
			R.drawable.rpdisappear01, R.drawable.rpdisappear02, R.drawable.rpdisappear03, R.drawable.rpdisappear04,
			R.drawable.rpdisappear05, R.drawable.rpdisappear06, R.drawable.rpdisappear07, R.drawable.rpdisappear08,
	};
}
