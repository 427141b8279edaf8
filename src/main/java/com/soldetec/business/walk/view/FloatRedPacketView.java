package com.soldetec.business.walk.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

public class FloatRedPacketView extends AppCompatTextView {
    /**
     * Only subclasses and this package can call this; the text view gets the given Context.
     */
    protected FloatRedPacketView(Context context){
        super(context);
    }
}
