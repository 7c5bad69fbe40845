/*
 * A round button that floats over an activity's content, built with FloatingActionButtonBuilder
 * (icon, colour, gravity, margins in dp). hide() and show() scale it out and in; isHidden() tells
 * which of the two was asked for last, also while the animation still runs.
 */
package de.bellerel.captaincart.app.utilities;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

	private static final int SIZE_DP = 56;
	private static final int ANIMATION_MS = 200;

	private boolean hidden = false;

	private FloatingActionButton(Activity activity) {
		super(activity);
	}

	public void hide() {
		hidden = true;
		animate().scaleX(0).scaleY(0).setDuration(ANIMATION_MS).start();
	}

	public void show() {
		hidden = false;
		animate().scaleX(1).scaleY(1).setDuration(ANIMATION_MS).start();
	}

	public boolean isHidden() {
		return hidden;
	}

	public static class FloatingActionButtonBuilder {
		private final Activity activity;
		private final float density;
		private Drawable icon;
		private int color;
		private int gravity;
		private int left, top, right, bottom;

		public FloatingActionButtonBuilder(Activity activity) {
			this.activity = activity;
			this.density = activity.getResources().getDisplayMetrics().density;
		}

		public FloatingActionButtonBuilder setIcon(Drawable icon) {
			this.icon = icon;
			return this;
		}

		public FloatingActionButtonBuilder setColor(int color) {
			this.color = color;
			return this;
		}

		public FloatingActionButtonBuilder setGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		public FloatingActionButtonBuilder setMargins(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			return this;
		}

		/**
		 * Adds the button to the activity's content view, above everything already there.
		 */
		public FloatingActionButton build() {
			FloatingActionButton button = new FloatingActionButton(activity);
			ShapeDrawable background = new ShapeDrawable(new OvalShape());
			background.getPaint().setColor(color);
			button.setBackground(background);
			button.setImageDrawable(icon);

			int size = dp(SIZE_DP);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, gravity);
			params.setMargins(dp(left), dp(top), dp(right), dp(bottom));
			((ViewGroup) activity.findViewById(android.R.id.content)).addView(button, params);
			return button;
		}

		private int dp(int value) {
			return (int) (value * density);
		}
	}
}
