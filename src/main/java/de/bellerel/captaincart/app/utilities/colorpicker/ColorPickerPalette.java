/*
 * Rows of round colour swatches. init sets the swatch size (1 large, 2 small), the number of
 * swatches in a row and who hears a tap; drawPalette lays the swatches out again and marks the
 * selected colour with a check.
 */
package de.bellerel.captaincart.app.utilities.colorpicker;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.bellerel.captaincart.app.R;

public class ColorPickerPalette extends LinearLayout {

	/**
	 * Any other size passed to init gives the small 40 dp swatch; the large one is 64 dp.
	 */
	public static final int SIZE_LARGE = 1;

	private int swatchSize;
	private int margin;
	private int columns;
	private ColorPickerCallbacks.ColorPickerListener listener;

	public ColorPickerPalette(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void init(int size, int columns, ColorPickerCallbacks.ColorPickerListener listener) {
		float density = getResources().getDisplayMetrics().density;
		// At density 2 a large swatch is 128 px square and a small one 80 px, and the 4 dp margin
		// becomes 8 px on each side.
		this.swatchSize = (int) ((size == SIZE_LARGE ? 64 : 40) * density);
		this.margin = (int) (4 * density);
		this.columns = columns;
		this.listener = listener;
	}

	/**
	 * init must come first: while columns is still 0, the modulo below throws an
	 * ArithmeticException.
	 */
	public void drawPalette(int[] colors, int selectedColor) {
		removeAllViews();
		LinearLayout row = null;

		for (int i = 0; i < colors.length; i++) {
			// A new row starts at every multiple of columns, so 7 colours in 3 columns give rows
			// of 3, 3 and 1.
			if (i % columns == 0) {
				row = new LinearLayout(getContext());
				addView(row);
			}

			// The check goes on each swatch whose colour equals selectedColor exactly, so a colour
			// listed twice is checked twice.
			row.addView(createSwatch(colors[i], colors[i] == selectedColor));
		}
	}

	private View createSwatch(final int color, boolean selected) {
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setColor(color);

		ImageView swatch = new ImageView(getContext());
		swatch.setBackground(circle);
		swatch.setSelected(selected);
		if (selected) {
			swatch.setImageResource(R.drawable.ic_check);
		}
		swatch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onColorSelected(color);
			}
		});

		LayoutParams params = new LayoutParams(swatchSize, swatchSize);
		params.setMargins(margin, margin, margin, margin);
		swatch.setLayoutParams(params);
		return swatch;
	}
}
