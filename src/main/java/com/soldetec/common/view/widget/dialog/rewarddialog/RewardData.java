package com.soldetec.common.view.widget.dialog.rewarddialog;

/** What a reward dialog shows: the coins won and the totals, and where it was opened. */
public class RewardData {
    public int gold;
    public int coin;
    public int extraCoin;
    public int totalCoin;
    public int totalGold;
    public double total;
    public double totalMoney;
    public String text;
    public int supc;
    public int step;
    public int actType;
    public int num;
    public String desc;
    public String pgType;
    public String actPosition;
    public boolean isH5;
    /** A sign-in goal reward: the goal (days signed) and its coins. */
    public int goal;
    public int coins;
}
