/*
 * Singleton toast with a custom inflated layout whose message text sits in messageView. obtain
 * builds the layout only on the first call; later calls update just the text and duration, while
 * the background drawable is applied again on every call. On API 25 only, show first wraps the
 * toast's internal handler in a ToastHandler through reflection and then shows the toast.
 */
package com.xyz.sdk.e.ui.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xyz.sdk.e.core.R;

import java.lang.reflect.Field;

/**
 * 使用自定义布局的单例Toast
 */
public class XYZPrimaryToast extends Toast {
    private static XYZPrimaryToast instance;
    private static XYZPrimaryToast previousInstance;
    private TextView messageView;


    public XYZPrimaryToast(Context context) {
        super(context);
    }

    /**
     * The view, gravity and construction context are fixed by the first call. Later calls reuse
     * them, so on those calls c only supplies resources for the background.
     */
    public static XYZPrimaryToast obtain(Context c, CharSequence msg, int duration) {
        if(instance == null) {
            instance = new XYZPrimaryToast(c);
            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.xyz_layout_toast, null);
            instance.messageView = v.findViewById(R.id.msg);
            instance.messageView.setText(msg);
            instance.setView(v);
            instance.setDuration(duration);
            instance.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        } else {
            instance.setText(msg);
            instance.setDuration(duration);
        }

        instance.getView().setBackgroundDrawable(c.getResources().getDrawable(R.drawable.xyz_shape_toast));
        return instance;
    }

    /**
     * 修改展示文字
     */
    @Override
    public void setText(CharSequence s) {
        // Writes to messageView rather than the superclass view, so obtain or setMessageView must
        // have set that field first.
        messageView.setText(s);
    }

    /**
     * 弹出
     */
    @Override
    public void show() {
        hookHandler();
        super.show();
    }

    public void setMessageView(TextView msgView) {
        this.messageView = msgView;
    }

    /**
     *  在API 25上替换TN的mHandler
     */
    private void hookHandler() {
        // Only API 25 gets the wrapped handler. If reflection fails, the error is printed and the
        // toast still shows with its unchanged handler.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            //替换tn的mHandler
            try {
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                Field mHandlerField = tnField.getType().getDeclaredField("mHandler");
                mHandlerField.setAccessible(true);

                Object tn = tnField.get(this);
                Handler mHandler = (Handler) mHandlerField.get(tn);
                mHandlerField.set(tn, new ToastHandler(mHandler));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
