// Interim (owner: misc) - delete when nativeh5/view/widget/H5WebView lands.
package com.soldetec.business.nativeh5.view.widget;

import android.content.Context;
import android.webkit.WebView;

public class H5WebView extends WebView {
    public H5WebView(Context context) {
        super(context);
    }

    public void notifyShow(boolean refresh) {
    }

    public void notifyHide() {
    }
}
