/*
 * One option in the money tab: an amount and a click flag that callers set with setClick.
 */
package com.calvaria.toushi.bean;

// One option of the money tab.
public class MoneyBean {
    public int money;
    /**
     * False unless a caller sets it.
     */
    public boolean click;

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
