/*
 * Base for custom two-button dialogs. Subclasses fill the inflated layout in onInitView and decide
 * in onPositiveClick or onNegativeClick whether the dialog closes. The buttons' click listeners
 * are replaced after show, because AlertDialog buttons exist only then; this lets a handler that
 * returns false keep the dialog open. The static activity must be set before showDialog is called.
 * currentInstance is cleared whenever the dialog is dismissed, by any means.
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

public abstract class BaseDialog {

	/**
	 * Shared by all subclasses, so the value set last applies to every dialog.
	 */
	protected static Activity activity;
	protected static BaseDialog currentInstance;
	private AlertDialog dialog;
	
	protected void showDialog(int layoutId, int positiveButtonText, int negativeButtonText, int headerText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(layoutId, null);
		
		((TextView)layout.findViewById(R.id.textview_dialog_header)).setText(headerText);
		
		onInitView(layout);
		
		// The button listeners are null here; the real handlers are set on the buttons once the
		// dialog is shown.
		builder.setView(layout)
		.setPositiveButton(positiveButtonText, null)
		.setNegativeButton(negativeButtonText, null);
		
		dialog = builder.create();
		dialog.show();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,	KeyEvent event) {
				// Back calls onNegativeClick but ignores its result. Returning false lets the
				// default back handling close the dialog anyway.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
					onNegativeClick();
				return false;
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
		    public void onDismiss(DialogInterface dialog) {
				currentInstance = null;
		    }
		});
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes only when the subclass handler returns true.
				if (onPositiveClick())
					dismissDialog();
			}
		});
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onNegativeClick())
					dismissDialog();
			}
		});
	}
	
	protected void dismissDialog() {
		dialog.dismiss();
	}

	protected abstract void onInitView(View dialogView);
	
	/**
	 * By default, both buttons close the dialog.
	 */
	protected boolean onPositiveClick() {
		return true;
	}
	
	protected boolean onNegativeClick() {
		return true;
	}
}
