/*
 * A one-time hint laid over the whole activity: a title, a text and a button that dismisses it,
 * with a ring around the highlighted view. show(name) shows it only the first time for that name;
 * the names already shown are kept in the default shared preferences.
 */
package de.bellerel.captaincart.app.utilities.tutorial;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.bellerel.captaincart.app.R;

public class TutorialOverlay {

	public interface TutorialListener {
		void onDismissed();
	}

	private final Activity activity;
	private String title, text, buttonText;
	private TutorialListener listener;
	private int highlightId = View.NO_ID;
	private View overlay;
	private View marker;
	private boolean showing = false;

	private TutorialOverlay(Activity activity) {
		this.activity = activity;
	}

	public static TutorialOverlay with(Activity activity) {
		return new TutorialOverlay(activity);
	}

	public TutorialOverlay setText(String title, String text, String buttonText) {
		this.title = title;
		this.text = text;
		this.buttonText = buttonText;
		return this;
	}

	public TutorialOverlay setListener(TutorialListener listener) {
		this.listener = listener;
		return this;
	}

	public TutorialOverlay highlight(int viewId) {
		this.highlightId = viewId;
		return this;
	}

	public TutorialOverlay build() {
		overlay = activity.getLayoutInflater().inflate(R.layout.tutorial_overlay, null);
		((TextView) overlay.findViewById(R.id.textview_tutorial_title)).setText(title);
		((TextView) overlay.findViewById(R.id.textview_tutorial_text)).setText(text);
		Button button = (Button) overlay.findViewById(R.id.btn_tutorial);
		button.setText(buttonText);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return this;
	}

	public TutorialOverlay show(String name) {
		String key = "tutorial_" + name;
		if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(key, false)) {
			return this;
		}
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(key, true).apply();

		final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
		root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The highlighted view may be laid out only after the overlay shows (a toolbar action, say),
		// so it is looked for on each layout until it is found.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				View target = activity.findViewById(highlightId);
				if (!showing || (target != null && target.getWidth() > 0)) {
					root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					if (showing) {
						mark(root, target);
					}
				}
			}
		});

		showing = true;
		return this;
	}

	/**
	 * Puts a ring around the target, on top of the overlay.
	 */
	private void mark(ViewGroup root, View target) {
		int[] location = new int[2];
		target.getLocationInWindow(location);

		ShapeDrawable ring = new ShapeDrawable(new OvalShape());
		ring.getPaint().setColor(Color.WHITE);
		ring.getPaint().setStyle(Paint.Style.STROKE);
		ring.getPaint().setStrokeWidth(4 * activity.getResources().getDisplayMetrics().density);

		marker = new View(activity);
		marker.setBackground(ring);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(target.getWidth(), target.getHeight(), Gravity.TOP | Gravity.LEFT);
		params.leftMargin = location[0];
		params.topMargin = location[1];
		root.addView(marker, params);
	}

	public boolean isShowing() {
		return showing;
	}

	public void dismiss() {
		ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
		root.removeView(overlay);
		if (marker != null) {
			root.removeView(marker);
		}

		showing = false;
		if (listener != null) {
			listener.onDismissed();
		}
	}
}
