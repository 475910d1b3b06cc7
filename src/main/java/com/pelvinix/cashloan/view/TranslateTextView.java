/*
 * Text view that slides its text sideways to follow a percentage. setProgress turns 0 to 100 into
 * a 0 to 1 fraction and requests a redraw. onDraw then shifts the canvas so the text's centre sits
 * at that fraction of the view width, clamped at both edges, and lets TextView draw in the shifted
 * frame.
 */
package com.pelvinix.cashloan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvinix.cashloan.utils.DebugLog;
import com.pelvinix.cashloan.utils.StringUtils;

/**
 * 通过setProgress的百分比来确定字体的位置
 */
@SuppressLint("AppCompatCustomView")
public class TranslateTextView extends TextView {

    private static final String TAG = "TranslateTextView";

    private Paint mPaint;
    /**
     * Fraction of the measured width, written only by setProgress.
     */
    private float mPerscent = 0; //0-1

    public TranslateTextView(Context context) {
        super(context);
    }

    public TranslateTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslateTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TranslateTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!StringUtils.isEmpty(getText().toString())) {
            if (mPaint == null) {
                mPaint = new Paint();
                mPaint.setTextSize(18);
            }
            Rect rect = new Rect();
            mPaint.getTextBounds(getText().toString(), 0, getText().length(), rect);
            // The width is measured at a fixed 18 sp, not at the view's own text size, so the
            // centring is correct only when the text is drawn at that size.
            float textWidth = getTextWidth(getContext(), getText().toString(), 18);
            int remainWidth = getMeasuredWidth();
            float perscentWidth = mPerscent * remainWidth;
            // Example: with width 300, fraction 0.5 and text 60 wide, this gives 150 - 30 = 120.
            // Fraction 0 gives -30, which is clamped to 0. Fraction 1 gives 270, which is clamped
            // to 300 - 60 = 240.
            float textLeft = perscentWidth - textWidth / 2f;

            if (textLeft < 0) {
                textLeft = 0;
            }
            if (textLeft > remainWidth - textWidth) {
                textLeft = remainWidth - textWidth;
            }
            DebugLog.i(TAG, "textWidth:" + textWidth + "||remainWidth:" + remainWidth + "||textLeft:" + textLeft + "||calcLeft:" + (perscentWidth - textWidth / 2) + "||perscentWidth:" + perscentWidth);

            // The shift is applied before super.onDraw, so the text TextView draws next lands at
            // textLeft.
            canvas.translate(textLeft, 0);

        }

        super.onDraw(canvas);
    }

    /**
     * Scales the sp size by scaledDensity to pixels before measuring, so the result follows the
     * user's font-size setting.
     */
    public float getTextWidth(Context context, String str, int textSize) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize * context.getResources().getDisplayMetrics().scaledDensity);
        return paint.measureText(str);
    }


    /**
     * Expects 0 to 100. postInvalidate makes it callable from a worker thread as well as the UI
     * thread.
     */
    public void setProgress(float progress) {
        mPerscent = progress / 100f;
        postInvalidate();
    }
}
