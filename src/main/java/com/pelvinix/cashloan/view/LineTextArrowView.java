/*
 * A row view inflated from item_of_line_txt_arrow, made of a title text, a trailing arrow icon and
 * a bottom divider. Every constructor first calls initView, which inflates the layout and finds
 * the three children. When XML attributes are given, initView also reads the line_txt_arrow
 * styleable. setData then applies the values to the children. Without attributes the fields keep
 * their defaults: arrow and line shown, empty text, and zero for both colours and for the size.
 */
package com.pelvinix.cashloan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvinix.cashloan.R;

public class LineTextArrowView extends RelativeLayout {
    private TextView tv_tile_view;
    private ImageView icon_arrow_view;
    private View bottom_line;

    private boolean hasLine = true;
    private boolean hasArrow = true;
    private String mText = "";
    @SuppressLint("ResourceAsColor")
    private int lineColor;
    /**
     * Read with getInt and applied through setTextSize(float), which takes scaled pixels, so an
     * attribute value of 14 gives 14sp text.
     */
    private int textSize;
    private int textColor;
    /**
     * Drawable resource id for the left icon; 0 means none and skips the compound drawable.
     */
    private int leftIcon;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LineTextArrowView(Context context) {
        super(context);
        initView(null);
        setData();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LineTextArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
        setData();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LineTextArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
        setData();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LineTextArrowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
        setData();
    }

    /**
     * Must run after initView has found the children, or the view fields are null.
     * Context.getDrawable needs API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setData() {
        tv_tile_view.setText(mText);

        if (hasArrow) {
            icon_arrow_view.setVisibility(View.VISIBLE);
        } else {
            icon_arrow_view.setVisibility(View.GONE);
        }

        if (hasLine) {
            bottom_line.setVisibility(View.VISIBLE);
        } else {
            bottom_line.setVisibility(GONE);
        }

        bottom_line.setBackgroundColor(lineColor);
        tv_tile_view.setTextColor(textColor);
        tv_tile_view.setTextSize(textSize);
        if (0 != leftIcon) {
            tv_tile_view.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(leftIcon), null,null,null);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_of_line_txt_arrow, this);
        tv_tile_view = findViewById(R.id.tv_tile_view);
        icon_arrow_view = findViewById(R.id.icon_arrow_view);
        bottom_line = findViewById(R.id.bottom_line);

        if (null == attrs) {
            return;
        }

        TypedArray typedArray =  getContext().obtainStyledAttributes(attrs, R.styleable.line_txt_arrow);
        hasLine = typedArray.getBoolean(R.styleable.line_txt_arrow_has_line, true);
        hasArrow = typedArray.getBoolean(R.styleable.line_txt_arrow_has_arrow, true);
        // getString returns null when the attribute is absent, replacing the empty default;
        // TextView shows null text as empty.
        mText = typedArray.getString(R.styleable.line_txt_arrow_left_text);
        lineColor = typedArray.getColor(R.styleable.line_txt_arrow_line_color, getResources().getColor(R.color.color_D2D2D2));
        textSize = typedArray.getInt(R.styleable.line_txt_arrow_left_text_size, 14);
        textColor = typedArray.getColor(R.styleable.line_txt_arrow_left_text_color, getResources().getColor(R.color.color_D2D2D2));
        leftIcon = typedArray.getResourceId(R.styleable.line_txt_arrow_left_icon, 0);
        // Recycled once every value is read, as TypedArray requires.
        typedArray.recycle();
    }
}
