// Stand-in for MagicIndicator's LinePagerIndicator: a line (lineWidth px thick) along the bottom of
// the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineWidth = 3f;
    private View selectedTitle;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    /** The line takes the first colour. */
    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
        invalidate();
    }

    /**
     * Here lineWidth is the line's thickness; in MagicIndicator setLineWidth sets its length
     * (exact mode only) and setLineHeight its thickness.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    @Override
    public void onPageSelected(View selectedTitle) {
        this.selectedTitle = selectedTitle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selectedTitle != null) {
            canvas.drawRect(selectedTitle.getLeft(), getHeight() - lineWidth, selectedTitle.getRight(), getHeight(), paint);
        }
    }
}
