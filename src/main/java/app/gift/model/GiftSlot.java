package app.gift.model;

// 红包雨的一个奖励位（每个掉落物一个）
public class GiftSlot {
}
