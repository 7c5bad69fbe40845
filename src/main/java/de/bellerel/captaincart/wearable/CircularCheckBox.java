/*
 * A round button that acts as a check box. Each click flips a boolean, recolors the button green
 * or gray with a matching ripple, swaps its icon, and then tells an optional listener. Every
 * constructor runs init, which makes the button its own click handler and draws the unchecked
 * state.
 */
package de.bellerel.captaincart.wearable;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.wearable.view.CircularButton;
import android.util.AttributeSet;
import android.view.View;

import de.bellerel.captaincart.app.R;

public class CircularCheckBox extends CircularButton implements View.OnClickListener {

    public interface OnCheckedChangeListener  {
        void onCheckedChanged(CircularCheckBox buttonView, boolean isChecked);
    }

    /**
     * These hold color resource ids, not color values; updateAppearance resolves them on each
     * redraw.
     */
    private final int greenColor = R.color.Green;
    private final int greenDarkColor = R.color.GreenDark;
    private final int grayColor = R.color.Gray;
    private final int grayDarkColor = R.color.GrayDark;
    private boolean checked = false;
    private OnCheckedChangeListener listener;

    public CircularCheckBox(Context context) {
        super(context);
        init();
    }

    public CircularCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes the state and the look without notifying the listener; only a click does that.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateAppearance();
    }

    private void init() {
        // A view keeps only one click listener, so a caller's setOnClickListener would replace
        // this toggle; use setOnCheckedChangeListener to react instead.
        setOnClickListener(this);
        updateAppearance();
    }

    private void updateAppearance() {
        setColor(checked ? ResourcesCompat.getColor(getResources(), greenColor, null) : ResourcesCompat.getColor(getResources(), grayColor, null));
        setRippleColor(checked ? ResourcesCompat.getColor(getResources(), greenDarkColor, null) : ResourcesCompat.getColor(getResources(), grayDarkColor, null));

        if (checked) {
            setImageResource(R.drawable.ic_check);
        } else {
            setImageResource(R.drawable.ic_placeholder);
        }
    }

    @Override
    public void onClick(View v) {
        // setChecked redraws the box.
        setChecked(!checked);

        // The listener gets the new state: a click on an unchecked box passes true.
        if (listener != null) {
            listener.onCheckedChanged(this, isChecked());
        }
    }
}
