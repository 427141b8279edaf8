/*
 * Holds a countdown and a coin amount as mutable ints, both 0 until set, and is Serializable for
 * Intent or Bundle transport. The nested RedPacket has getters only and no constructor arguments,
 * so nothing in these classes ever sets its coin, status or position; they read 0 unless they are
 * filled from outside.
 */
package com.soldetec.business.walk.view.bean;

import java.io.Serializable;

/** The home cash red packet: seconds until it can be opened and the coins it holds. */
public class RedPacketBubbleBean implements Serializable {
    private int countdown;
    private int coin;

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    /** One packet of a bubble row: its coins, its place in the row and its status (0 opened, 1 to open, 2 not available). */
    public static class RedPacket implements Serializable {
        private int coin;
        private int status;
        private int position;

        public int getCoin() {
            return coin;
        }

        public int getStatus() {
            return status;
        }

        public int getPosition() {
            return position;
        }
    }
}
