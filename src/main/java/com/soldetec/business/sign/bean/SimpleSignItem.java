/*
 * Serializable bean for one sign-in day, holding its id and integer coin amount. SimpleSignInfo's
 * config is a list of these, which SignItemAdapter shows and SignDialog counts.
 */
package com.soldetec.business.sign.bean;

import java.io.Serializable;

/**
 * One day of the task centre's sign-in row: the coins that day's sign-in gives.
 */
public class SimpleSignItem implements Serializable {
    private String id;
    private int coin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
