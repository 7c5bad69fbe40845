package de.bellerel.captaincart.app.utilities.colorpicker;

import android.app.Activity;
import android.graphics.Color;

import de.bellerel.captaincart.app.R;

public class ColorPickerUtils {

	/**
	 * The palette's colours: the "#RRGGBB" entries of the default area colour array.
	 */
	public static int[] getColors(Activity activity) {
		String[] names = activity.getResources().getStringArray(R.array.default_areas_color);
		int[] colors = new int[names.length];

		for (int i = 0; i < names.length; i++) {
			colors[i] = Color.parseColor(names[i]);
		}

		return colors;
	}
}
