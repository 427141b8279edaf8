package com.soldetec.business.walk.view;

import android.support.v7.widget.AppCompatTextView;

public class FloatRedPacketView extends AppCompatTextView {
    /**
     * Only subclasses can call this, and it passes a null Context to the text view.
     */
    protected FloatRedPacketView(){
        super(null);
    }
}
