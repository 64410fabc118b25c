/*
 * Reward data of the gift rain: an amount and a name.
 */
package app.gift.model;

// 红包雨中拆出的奖励
public class GiftItem {
    public int amount;
    public String name;
}
