/*
 * Shows a one-button message dialog as soon as it is constructed, with the message text parsed as
 * HTML. The optional listener's onAccepted runs when the close button is pressed or when the back
 * key reaches the dialog.
 */
package de.bellerel.captaincart.app.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.bellerel.captaincart.app.R;

public class AlertDialogHelper {
	
	public interface OnAlertDismissListener {
		public void onAccepted();
	}
	
	public AlertDialogHelper(Activity activity, String headerText, String message, final OnAlertDismissListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_alert, null);
		
		((TextView)layout.findViewById(R.id.textview_dialog_header)).setText(headerText);
		
		// API 24 and later use the fromHtml overload that takes flags; older versions use the
		// one-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			((TextView)layout.findViewById(R.id.textview_message)).setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
		else
			((TextView)layout.findViewById(R.id.textview_message)).setText(Html.fromHtml(message));
		
		builder.setView(layout)
		.setPositiveButton(activity.getString(R.string.dialog_button_close), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed before the listener runs, so the listener sees it
				// already closing.
				dialog.dismiss();
				if (listener != null)
					listener.onAccepted();
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.show();
		// The key listener is attached after show. It returns false, so the back key still goes on
		// to its default cancel handling.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,	KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null)
					listener.onAccepted();
				return false;
			}
		});
	}
}
