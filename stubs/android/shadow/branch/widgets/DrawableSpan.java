// Stand-in for a closed ad-helper SDK shipped in the package android.shadow.branch (not part of Android), written from this app's callers: only the members the app calls.
// Draws a drawable inline in text, bottom-aligned on the text's baseline.
package android.shadow.branch.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

public class DrawableSpan extends ReplacementSpan {
    private final Drawable drawable;

    public DrawableSpan(Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null && drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, Math.max(0, drawable.getIntrinsicWidth()), Math.max(0, drawable.getIntrinsicHeight()));
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (drawable == null) {
            return 0;
        }
        Rect bounds = drawable.getBounds();
        if (fm != null) {
            fm.ascent = Math.min(fm.ascent, -bounds.height());
            fm.top = Math.min(fm.top, fm.ascent);
        }
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (drawable == null) {
            return;
        }
        canvas.save();
        canvas.translate(x, y - drawable.getBounds().bottom);
        drawable.draw(canvas);
        canvas.restore();
    }
}
