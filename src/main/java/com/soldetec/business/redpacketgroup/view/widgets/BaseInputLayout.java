/*
 * Builds the chat input bar by inflating layout_chat_input into itself, looking up the shared
 * views, and then letting the subclass attach listeners. bindListeners runs from the base
 * constructor, so it sees these views but none of the subclass's own field initializers, which
 * have not run yet.
 */
package com.soldetec.business.redpacketgroup.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.soldetec.wanduoduo.R;

/**
 * The chat input bar: the input row (a touch area over the text box, and the send button) and the panel
 * below it (R.id.more_groups) where extra input pages go. Subclasses wire the clicks in {@link #bindListeners()}.
 */
public abstract class BaseInputLayout extends LinearLayout {
    protected FragmentActivity activity;
    protected View editTouchView;
    protected View sendButton;
    protected EditText inputEditText;
    protected View inputPanel;

    public BaseInputLayout(Context context) {
        this(context, null);
    }

    public BaseInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast requires the view to be created with a FragmentActivity as its context; any
        // other context, a wrapper included, throws ClassCastException here.
        activity = (FragmentActivity) context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_chat_input, this, true);
        editTouchView = findViewById(R.id.edit_touch_view);
        sendButton = findViewById(R.id.send_btn);
        inputEditText = findViewById(R.id.input_edit_text);
        inputPanel = findViewById(R.id.more_groups);
        // Called last, after every lookup, so all protected views are set before listeners are
        // attached.
        bindListeners();
    }

    protected abstract void bindListeners();
}
