/*
 * Shows a two-button question dialog as soon as it is constructed and reports the choice to an
 * optional callback. The first button maps to onPositiveClick and the second to onNegativeClick.
 * The back key is also reported as negative.
 */
package de.bellerel.captaincart.app.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.bellerel.captaincart.app.R;

public class QuestionDialog {
	
	public interface QuestionCallback {
		public void onPositiveClick();
		public void onNegativeClick();
	}
	
	public QuestionDialog(Activity activity, String headerText, String question, String positiveButtonText, String negativeButtonText, final QuestionCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_question, null);
		
		((TextView)layout.findViewById(R.id.textview_dialog_header)).setText(headerText);
		((TextView)layout.findViewById(R.id.textview_question)).setText(question);
		
		builder.setView(layout)
		.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed before the callback, in both button handlers.
				dialog.dismiss();
				if (callback != null)
					callback.onPositiveClick();
			}
		})
		.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (callback != null)
					callback.onNegativeClick();
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.show();
		// The key listener returns false, so the back key still cancels the dialog after the
		// callback runs.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,	KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && callback != null)
					callback.onNegativeClick();
				return false;
			}			
		});		
	}
}
