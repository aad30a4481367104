package com.quareto.custo.scratch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A scratch card cover. It draws the scratch bitmap (grey without one) over whatever lies below,
 * and a finger stroke erases it along its path. After each stroke the callback gets the share
 * scratched away in percent, then onScratched(true).
 */
public class WScratchView extends View {

    public interface OnScratchCallback {
        void onScratched(boolean user);

        void onScratchProgress(float percent);
    }

    private Bitmap scratchBitmap;
    private Bitmap cover;
    private Canvas coverCanvas;
    private final Paint eraser = new Paint();
    private final Path path = new Path();
    private OnScratchCallback callback;
    private boolean scratchAll;

    public WScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        eraser.setAntiAlias(true);
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
        eraser.setStrokeWidth(30 * context.getResources().getDisplayMetrics().density);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setScratchBitmap(Bitmap bitmap) {
        scratchBitmap = bitmap;
        resetCover();
        invalidate();
    }

    public void setOnScratchCallback(OnScratchCallback callback) {
        this.callback = callback;
    }

    // true clears the whole cover; false puts it back.
    public void setScratchAll(boolean all) {
        scratchAll = all;
        resetCover();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCover();
    }

    private void resetCover() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (cover == null || cover.getWidth() != getWidth() || cover.getHeight() != getHeight()) {
            cover = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(cover);
        }
        if (scratchAll) {
            cover.eraseColor(Color.TRANSPARENT);
        } else if (scratchBitmap != null) {
            cover.eraseColor(Color.TRANSPARENT);
            coverCanvas.drawBitmap(scratchBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        } else {
            cover.eraseColor(Color.GRAY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cover == null || scratchAll) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            path.reset();
            path.moveTo(x, y);
            // a tap without a move still scratches a dot
            path.lineTo(x + 0.1f, y);
            break;
        case MotionEvent.ACTION_MOVE:
            path.lineTo(x, y);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            path.lineTo(x, y);
            coverCanvas.drawPath(path, eraser);
            path.reset();
            invalidate();
            if (callback != null) {
                callback.onScratchProgress(getScratchedPercent());
                callback.onScratched(true);
            }
            return true;
        default:
            return true;
        }
        coverCanvas.drawPath(path, eraser);
        invalidate();
        return true;
    }

    // Share of the cover's pixels that are fully transparent, 0 to 100.
    private float getScratchedPercent() {
        int w = cover.getWidth();
        int h = cover.getHeight();
        int[] pixels = new int[w * h];
        cover.getPixels(pixels, 0, w, 0, 0, w, h);
        int cleared = 0;
        for (int pixel : pixels) {
            if (Color.alpha(pixel) == 0) {
                cleared++;
            }
        }
        return cleared * 100f / pixels.length;
    }
}
