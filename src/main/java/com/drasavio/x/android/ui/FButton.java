/*
 * Draws a raised button with a shadow strip under its face, gives pressed feedback on touch, and
 * centers compound icons together with the text. The constructors load default colors and sizes
 * from resources, then read the icon tint and drawable padding, then the XML shape attributes;
 * onFinishInflate calls refresh, which works out the shadow color, builds the pressed and
 * unpressed layer drawables, and applies padding. onTouch swaps between those two drawables and
 * moves the shadow height between the top and bottom padding, so the content appears to sink.
 * Separately, updatePadding recomputes horizontal padding whenever the text, drawables, size or
 * padding change.
 */
package com.drasavio.x.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.drawable.DrawableCompat;

import com.drasavio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Adds extra touch feedback to click events
 */
public class FButton extends AppCompatButton implements View.OnTouchListener {

    /**
     * Text is split on newlines only, so that just the widest line is measured for centering.
     */
    private static final String DELIMITERS = "\n";
    /**
     * Length and indexes of the array that getCompoundDrawables returns, ordered left, top, right,
     * bottom.
     */
    private static final int DRAWABLES_LENGTH = 4;
    private static final int DRAWABLE_LEFT_POSITION = 0;
    private static final int DRAWABLE_TOP_POSITION = 1;
    private static final int DRAWABLE_RIGHT_POSITION = 2;
    private static final int DRAWABLE_BOTTOM_POSITION = 3;

    /**
     * Created lazily and reused for every text measurement.
     */
    private Rect textBoundsRect;
    /**
     * TRANSPARENT (0) means no tint, so an XML iconTint that is fully transparent also leaves the
     * icons untinted.
     */
    @ColorInt
    private int tintColor = Color.TRANSPARENT;

    // corrected height and paddings
    private int mLeftPadding;
    /**
     * mLeftPadding and mRightPadding are the minimum side paddings that centering keeps; the
     * mPadding* fields are the base paddings that refresh and onTouch apply.
     */
    private int mRightPadding;
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingTop;
    private int mPaddingBottom;

    // the button color
    private int mButtonColor;

    // the color of shadow
    private int mShadowColor;
    // the height of shadow
    private int mShadowHeight;
    // the radius of corner
    private int mCornerRadius;

    // change this to true iff the shadow color is define by user
    boolean isShadowColorDefined = false;

    // is use shadow or not
    private boolean isShadowEnabled = true;

    // the drawable when button pressed
    private Drawable pressedDrawable;
    // the drawable when button unpressed
    private Drawable unpressedDrawable;

    /**
     * Without attributes, parseAttrs is skipped and all base paddings stay 0.
     */
    public FButton(Context context) {
        super(context);
        init();
        init(context, null);
        setOnTouchListener(this);
    }

    public FButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resource defaults load first so that parseAttrs can overwrite them with any values set
        // in XML.
        init();
        init(context, attrs);
        parseAttrs(context, attrs);
        setOnTouchListener(this);
    }

    public FButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        init(context, attrs);
        parseAttrs(context, attrs);
        setOnTouchListener(this);
    }

    /**
     * Reads the icon tint color and drawable padding
     */

    private void init(Context context, AttributeSet attrs) {
        // With null attributes, only the padding snapshot at the end runs.
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FButton);

            // A default of 0 equals TRANSPARENT, so a missing iconTint leaves tinting off.
            tintColor = typedArray.getColor(R.styleable.FButton_iconTint, 0);

            setCompoundDrawablePadding((int) typedArray.getDimension(
                    R.styleable.FButton_btnDrawablePadding,
                    getResources().getDimension(R.dimen.fbutton_default_drawable_padding)
            ));


            // Tints whatever compound drawables the superclass constructor has already set from
            // XML.
            updateTint();

            typedArray.recycle();
        }

        // Records the current side paddings as the minimums that updatePadding will not go below.
        mLeftPadding = getPaddingLeft();
        mRightPadding = getPaddingRight();
    }

    private void updateTint() {
        if (tintColor == Color.TRANSPARENT) {
            return;
        }

        final Drawable[] drawables = getCompoundDrawables();
        if (drawables.length != DRAWABLES_LENGTH) {
            return;
        }

        Drawable[] updatedDrawables = new Drawable[DRAWABLES_LENGTH];
        for (int drawableIndex = 0; drawableIndex < DRAWABLES_LENGTH; drawableIndex++) {
            if (drawables[drawableIndex] != null) {
                // Wrapping and mutating gives this view its own drawable state, so the tint does
                // not spread to other users of the same resource.
                final Drawable updatedDrawable = DrawableCompat.wrap(drawables[drawableIndex]).mutate();
                DrawableCompat.setTint(updatedDrawable, tintColor);
                updatedDrawables[drawableIndex] = updatedDrawable;
            }
        }

        // Goes through the overridden setter below, so applying the tint also re-centers the
        // content.
        setCompoundDrawablesWithIntrinsicBounds(
                updatedDrawables[DRAWABLE_LEFT_POSITION],
                updatedDrawables[DRAWABLE_TOP_POSITION],
                updatedDrawables[DRAWABLE_RIGHT_POSITION],
                updatedDrawables[DRAWABLE_BOTTOM_POSITION]
        );
    }

    /**
     * Both drawable setters re-center, because icon widths feed the padding calculation.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(
            @DrawableRes int left,
            @DrawableRes int top,
            @DrawableRes int right,
            @DrawableRes int bottom) {

        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        updatePadding();
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(
            @Nullable Drawable left,
            @Nullable Drawable top,
            @Nullable Drawable right,
            @Nullable Drawable bottom) {

        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        updatePadding();
    }

    /**
     * The superclass constructor also calls this; the measured width is still 0 then, so
     * updatePadding returns without doing anything until layout.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        updatePadding();
    }

    /**
     * Uses the new width w directly, because it is the value that centering needs once the size
     * changes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updatePadding(w);
    }

    private void updatePadding() {
        updatePadding(getMeasuredWidth());
    }

    /**
     * The left and right values become the new centering minimums; refresh and onTouch also pass
     * through here, so their base side paddings become minimums too.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        mLeftPadding = left;
        mRightPadding = right;
        updatePadding();
    }

    /**
     * Example with only a left icon: w=300, icon width 48, drawable padding 8 and text width 100
     * give (300-48-16-100)/2 = 68 on each side, unless a recorded minimum is larger.
     */
    private void updatePadding(int w) {
        if (w == 0) {
            return;
        }

        final Drawable[] drawables = getCompoundDrawables();
        if (drawables.length == 0 || drawables.length != DRAWABLES_LENGTH) {
            return;
        }

        final Drawable left = drawables[DRAWABLE_LEFT_POSITION];
        final Drawable right = drawables[DRAWABLE_RIGHT_POSITION];
        if (left == null && right == null) {
            return;
        }

        int paddingRight;

        final int textWidth = getTextWidth();
        // Held to at least 1, so a drawable padding of 0 still counts as one pixel for each gap.
        final int drawablePadding = Math.max(getCompoundDrawablePadding(), 1);

        if (left != null && right != null) {
            // With two icons there are four gaps, one on each side of each icon, so the padding is
            // counted four times.
            paddingRight = (w - left.getIntrinsicWidth() - right.getIntrinsicWidth() - textWidth - drawablePadding * 4) / 2;
        } else if (left != null) {
            paddingRight = (w - left.getIntrinsicWidth() - drawablePadding * 2 - textWidth) / 2;
        } else {
            paddingRight = (w - right.getIntrinsicWidth() - drawablePadding * 2 - textWidth) / 2;
        }

        // Calls super.setPadding so the recorded minimums stay unchanged and the overridden
        // setPadding is not entered again; a negative result, from content wider than the view, is
        // replaced by the minimum.
        super.setPadding(Math.max(mLeftPadding, paddingRight), getPaddingTop(), Math.max(paddingRight, mRightPadding), getPaddingBottom());
    }

    private int getTextWidth() {

        if (textBoundsRect == null) {
            textBoundsRect = new Rect();
        }

        // Measures with the button's own paint, so font size and typeface match what is drawn; the
        // result is the pixel width of the bounds.
        final Paint textPaint = getPaint();
        final String text = divideText();
        textPaint.getTextBounds(text, 0, text.length(), textBoundsRect);
        return textBoundsRect.width();
    }

    private String divideText() {

        final String text = getText().toString();

        if (text.isEmpty()) {
            return "";
        }


        List<String> cuts = new ArrayList<>();
        // With false, the newline delimiters are not returned as tokens, and blank lines produce
        // no token.
        StringTokenizer st = new StringTokenizer(text, DELIMITERS, false);

        while (st.hasMoreTokens()) {
            cuts.add(st.nextToken());
        }

        // Text made only of delimiters has no lines.
        if (cuts.isEmpty()) {
            return "";
        }

        if (cuts.size() == 1) {
            return isAllCaps() ? cuts.get(0).toUpperCase() : cuts.get(0);
        }

        // Keeps the first line and replaces it only with a strictly longer one, so among equal
        // lengths the earliest line wins: "ab\ncd\nxyz" yields "xyz", and "ab\ncd" yields "ab".
        String longest = cuts.get(0);
        for (int i = 0; i < cuts.size() - 1; ++i) {
            if (cuts.get(i + 1).length() > longest.length()) {
                longest = cuts.get(i + 1);
            }
        }
        return isAllCaps() ? longest.toUpperCase() : longest;
    }

    @Override
    public boolean isAllCaps() {
        final TransformationMethod method = getTransformationMethod();
        if (method == null) {
            return false;
        }
        // Recognizes the framework's all-caps transformation by its simple class name; any other
        // transformation method reports false.
        return method.getClass().getSimpleName().equals("AllCapsTransformationMethod");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every attribute has been read by now, so the drawables are built from their final
        // values.
        refresh();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Moves the shadow height from the bottom padding to the top, which shifts the
                // content down by that amount while the total height stays the same.
                updateBackground(pressedDrawable);
                setPadding(mPaddingLeft, mPaddingTop + mShadowHeight, mPaddingRight, mPaddingBottom);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                updateBackground(unpressedDrawable);
                setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom + mShadowHeight);
                break;
            case MotionEvent.ACTION_MOVE:
                Rect r = new Rect();
                view.getLocalVisibleRect(r);
                // Example: with a shadow height of 4 the margin is 12 px, so the button returns to
                // unpressed only when neither y+12 nor y-12 lies inside the visible rect, for
                // instance at y=-20 but not at y=-5.
                if (!r.contains((int) motionEvent.getX(), (int) motionEvent.getY() + mShadowHeight * 3) && !r.contains((int) motionEvent.getX(), (int) motionEvent.getY() - mShadowHeight * 3
                )) {
                    updateBackground(unpressedDrawable);
                    setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom + mShadowHeight);
                }
                break;
        }
        // Returns false so that normal click and press handling still runs.
        return false;
    }

    /**
     * init the button shape and colors
     */
    private void init() {
        // default use shadow
        isShadowEnabled = true;

        Resources res = getResources();
        // If resources are null, colors and sizes stay 0.
        if (res == null) {
            return;
        }

        mButtonColor = res.getColor(R.color.fbutton_default_color);
        mShadowColor = res.getColor(R.color.fbutton_default_shadow_color);
        mShadowHeight = res.getDimensionPixelSize(R.dimen.fbutton_default_shadow_height);
        mCornerRadius = res.getDimensionPixelSize(R.dimen.fbutton_default_conner_radius);
    }

    /**
     * read the params from xml and set the params
     */
    private void parseAttrs(Context context, AttributeSet attrs) {
        // load the styled attributes and set their properties
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.FButton);
        if (attributeArray == null) {
            return;
        }

        //read attr
        for (int i = 0; i < attributeArray.getIndexCount(); ++i) {
            // btnDrawablePadding and iconTint are read in init(Context, AttributeSet).
            int attr = attributeArray.getIndex(i);
            // getIndexCount visits only the attributes actually present, so the defaults set in
            // init() stay for any that are missing.
            if (attr == R.styleable.FButton_shadowEnabled) {
                isShadowEnabled = attributeArray.getBoolean(attr, true);
            } else if (attr == R.styleable.FButton_buttonColor) {
                mButtonColor = attributeArray.getColor(attr, getResources().getColor(R.color.fbutton_default_color));
            } else if (attr == R.styleable.FButton_shadowColor) {
                mShadowColor = attributeArray.getColor(attr, getResources().getColor(R.color.fbutton_default_shadow_color));
                // Marks the color as explicit so that refresh does not replace it with a darker
                // copy of the button color.
                isShadowColorDefined = true;
            } else if (attr == R.styleable.FButton_shadowHeight) {
                mShadowHeight = attributeArray.getDimensionPixelSize(attr,
                        (int) getResources().getDimension(R.dimen.fbutton_default_shadow_height));
            } else if (attr == R.styleable.FButton_cornerRadius) {
                mCornerRadius = attributeArray.getDimensionPixelSize(attr,
                        (int) getResources().getDimension(R.dimen.fbutton_default_conner_radius));
            }
        }
        attributeArray.recycle();

        // read padding
        attributeArray = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.paddingLeft,
                android.R.attr.paddingRight
        });
        if (attributeArray == null) {
            return;
        }

        mPaddingLeft = attributeArray.getDimensionPixelSize(0, 0);
        mPaddingRight = attributeArray.getDimensionPixelSize(1, 0);
        attributeArray.recycle();

        attributeArray = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.paddingTop,
                android.R.attr.paddingBottom});
        if (attributeArray == null) {
            return;
        }

        mPaddingTop = attributeArray.getDimensionPixelSize(0, 0);
        mPaddingBottom = attributeArray.getDimensionPixelSize(1, 0);
        attributeArray.recycle();
    }

    /**
     * refresh the state
     */
    public void refresh() {
        // The alpha of the button color is carried into every derived color.
        int alpha = Color.alpha(mButtonColor);

        //init shadowColor
        float[] hsv = new float[3];
        Color.colorToHSV(mButtonColor, hsv);
        // The derived shadow is the button color at 80% brightness; a value of 0.5 becomes 0.4.
        hsv[2] *= 0.8f;
        if (!isShadowColorDefined) {
            mShadowColor = Color.HSVToColor(alpha, hsv);
        }

        if (isEnabled()) {
            if (isShadowEnabled) {
                // draw the button and shadow
                pressedDrawable = createDrawable(mCornerRadius, Color.TRANSPARENT, mButtonColor);
                // The unpressed face covers all but the bottom shadow-height pixels, where the
                // shadow-colored layer shows through.
                unpressedDrawable = createDrawable(mCornerRadius, mButtonColor, mShadowColor);
            } else {
                // The height is zeroed here and later enabling does not restore it; only
                // setShadowHeight sets it again.
                mShadowHeight = 0;
                pressedDrawable = createDrawable(mCornerRadius, mShadowColor, Color.TRANSPARENT);
                unpressedDrawable = createDrawable(mCornerRadius, mButtonColor, Color.TRANSPARENT);
            }
        } else {
            //if disabled, use a desaturated button color
            Color.colorToHSV(mButtonColor, hsv);
            hsv[1] *= 0.25f;
            int color = Color.HSVToColor(alpha, hsv);
            // In the disabled state this overwrites mShadowColor even when a color was set
            // explicitly.
            mShadowColor = color;
            pressedDrawable = createDrawable(mCornerRadius, color, Color.TRANSPARENT);
            unpressedDrawable = createDrawable(mCornerRadius, color, Color.TRANSPARENT);
        }
        updateBackground(unpressedDrawable);
        // Unpressed padding reserves the shadow height at the bottom, under the raised face.
        setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom + mShadowHeight);
    }

    @SuppressWarnings("deprecation")
    private void updateBackground(Drawable drawable){
        if (drawable == null) {
            return;
        }

        // setBackground exists from Jelly Bean on; older versions use the deprecated setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    private LayerDrawable createDrawable(int radius, int topColor, int bottomColor) {
        // Eight values give an x and y radius for each of the four corners.
        final float radii[] = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape topRoundRect = new RoundRectShape(radii, null, null);
        ShapeDrawable topShapeDrawable = new ShapeDrawable(topRoundRect);
        topShapeDrawable.getPaint().setColor(topColor);

        RoundRectShape bottomRoundRect = new RoundRectShape(radii, null, null);
        ShapeDrawable bottomShapeDrawable = new ShapeDrawable(bottomRoundRect);
        bottomShapeDrawable.getPaint().setColor(bottomColor);

        Drawable[] drawables = new Drawable[2];
        drawables[0] = bottomShapeDrawable;
        drawables[1] = topShapeDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // The bottom layer fills the whole shape only for a visible face with shadows on;
        // otherwise it is pushed down by the shadow height.
        if (isShadowEnabled && topColor != Color.TRANSPARENT) {
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        } else {
            layerDrawable.setLayerInset(0, 0, mShadowHeight, 0, 0);
        }
        // The top layer always leaves the bottom shadow-height pixels uncovered.
        layerDrawable.setLayerInset(1, 0, 0, 0, mShadowHeight);
        return layerDrawable;
    }

    /**
     * Use this rather than setPadding for base padding that lasts, because refresh and onTouch
     * reapply these fields.
     */
    public void setFButtonPadding(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        mPaddingLeft = leftPadding;
        mPaddingRight = rightPadding;
        mPaddingTop = topPadding;
        mPaddingBottom = bottomPadding;
        refresh();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Rebuilds the drawables so the desaturated disabled colors appear or disappear.
        super.setEnabled(enabled);
        refresh();
    }

    /**
     * is the button use shadow.
     *
     * @return use shadow or not
     */
    public boolean isShadowEnabled() {
        return isShadowEnabled;
    }

    /**
     * enable shadow or not
     *
     * @param isShadowEnabled use shadow or not
     */
    public void setShadowEnabled(boolean isShadowEnabled) {
        this.isShadowEnabled = isShadowEnabled;
        // The height is zeroed only when disabling; refresh then runs twice.
        if (!isShadowEnabled) setShadowHeight(0);
        refresh();
    }

    /**
     * return the button color
     *
     * @return the color of button
     */
    public int getButtonColor() {
        return mButtonColor;
    }

    /**
     * change the button color
     *
     * @param buttonColor int
     */
    public void setButtonColor(int buttonColor) {
        mButtonColor = buttonColor;
        refresh();
    }

    /**
     * return shadow color
     *
     * @return the button shadow color
     */
    @Override
    public int getShadowColor() {
        return mShadowColor;
    }

    /**
     * change the shadow color
     *
     * @param shadowColor int
     */
    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
        // From now on refresh keeps this color instead of deriving one from the button color.
        isShadowColorDefined = true;
        refresh();
    }

    /**
     * return shadow height,  0 when the button is set to unshadowed
     *
     * @return shadow height in pixel
     */
    public int getShadowHeight() {
        return mShadowHeight;
    }

    /**
     * set shadow height
     *
     * @param shadowHeight height in pixel,  the correct shadow height should be larger than 0
     */
    public void setShadowHeight(int shadowHeight) {
        // Takes effect through refresh, which rebuilds the layer insets and the bottom padding
        // from the new height.
        mShadowHeight = shadowHeight;
        refresh();
    }

    /**
     * return button corner radius
     *
     * @return corner radius in pixel
     */
    public int getCornerRadius() {
        return mCornerRadius;
    }

    /**
     * set button corner radius, use 0 for square button
     *
     * @param cornerRadius int
     */
    public void setCornerRadius(int cornerRadius) {
        mCornerRadius = cornerRadius;
        refresh();
    }
}
