package de.bellerel.captaincart.app.utilities.colorpicker;

/**
 * Callbacks of the colour picker.
 */
public class ColorPickerCallbacks {

	public interface ColorPickerListener {
		/**
		 * Called with the colour of the swatch that was tapped.
		 */
		void onColorSelected(int color);
	}
}
