/*
 * Stand-in for the wear UI library's round button (not this project's code; the library is not
 * served here): an image on a round background of the given colour, the ripple colour while
 * pressed.
 */
package android.support.wearable.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class CircularButton extends ImageButton {
    private int color;
    private int rippleColor;

    public CircularButton(Context context) {
        super(context);
    }

    public CircularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColor(int color) {
        this.color = color;
        updateBackground();
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, oval(rippleColor));
        background.addState(new int[0], oval(color));
        setBackground(background);
    }

    private static ShapeDrawable oval(int color) {
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        oval.getPaint().setColor(color);
        return oval;
    }
}
