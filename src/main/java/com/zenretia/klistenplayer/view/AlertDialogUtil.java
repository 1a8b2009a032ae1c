/*
 * Shows non-cancelable Android alert dialogs through a chain of overloads. Each overload fills in
 * default button labels and callbacks and forwards to the nine-argument version. That version adds
 * only the buttons whose label id is zero or more, sets the message and an optional title, and
 * then shows the dialog on the UI thread of the Activity passed as context. The shown dialog is
 * kept in a static field so that dissmis can close it later. A separate helper converts
 * density-independent pixels to pixels.
 */
package com.zenretia.klistenplayer.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;

import com.zenretia.klistenplayer.R;

public class AlertDialogUtil {

	/**
	 * Holds the most recently shown dialog; each show overwrites it, so dissmis closes only the
	 * latest one. It is assigned later, when the posted Runnable runs, not when sAlert returns.
	 */
	public static DialogInterface mPopup;
	
	public static void sAlert(Context context, String title, String msg) {
		
		// An int parameter cannot take null, so this call resolves to the OnClickListener overload
		// and shows a single OK button with no callback.
		sAlert(context, title, msg, null);
	}
	
	public static void sAlert(final Context context, final String title, final String msg, 
			final int positive
			)
	{
		// The positive label is shown with no callback, and -1 leaves out the negative button.
		sAlert(context, title, msg, positive, -1, null, null);
	}

	public static void sAlert(final Context context, final String title, final String msg, 
							  final DialogInterface.OnClickListener positive
							  )
	{
		sAlert(context, title, msg, R.string.alert_ok, -1, positive, null);
	}

	public static void sAlert(final Context context, final String title, final String msg, 
			final int positive,
			final DialogInterface.OnClickListener positiveCallBack
			)
	{
		sAlert(context, title, msg, positive, -1, positiveCallBack, null);
	}
	
	public static void sAlert(final Context context, final String title, final String msg, 
							  final DialogInterface.OnClickListener positiveCallBack,
							  final DialogInterface.OnClickListener negativeCallBack
							  )
	{
		sAlert(context, title, msg, R.string.alert_ok, R.string.alert_cancel, positiveCallBack, negativeCallBack);
	}	
	
	public static void sAlert(final Context context
							, final String title
							, final String msg
							, final DialogInterface.OnClickListener positiveCallBack
							, final DialogInterface.OnClickListener neutralCallBack
							, final DialogInterface.OnClickListener negativeCallBack
							) 
	{
		sAlert(context, title, msg, R.string.alert_ok, R.string.alert_stop, R.string.alert_cancel, positiveCallBack, neutralCallBack, negativeCallBack);
	}

	public static void sAlert(final Context context, final String title, final String msg,
			final int positive,
			final int negative,
			final DialogInterface.OnClickListener positiveCallBack,
			final DialogInterface.OnClickListener negativeCallBack
			)
	{
		// -1 leaves out the neutral button, so only positive and negative buttons appear.
		sAlert(context, title, msg, positive, -1, negative, positiveCallBack, null, negativeCallBack);
	}

	public static void sAlert(Context context
			, final String title
			, final String msg
			, final int positive
			, final int neutral
			, final int negative
			, final DialogInterface.OnClickListener positiveCallBack
			, final DialogInterface.OnClickListener neutralCallBack
			, final DialogInterface.OnClickListener negativeCallBack
			)
	{
		final AlertDialog.Builder dialog = new AlertDialog.Builder(context);

		
		// A label id below zero means the button is skipped, which is why the overloads pass -1
		// for buttons they omit.
		if (positive >= 0) {
			dialog.setPositiveButton(positive, positiveCallBack);
		}
		if (neutral >= 0) {
			dialog.setNeutralButton(neutral, neutralCallBack);
		}
		if (negative >= 0) {
			dialog.setNegativeButton(negative, negativeCallBack);
		}
			
		dialog.setMessage(msg);
		// The back key and touches outside the dialog do not close it, so the user must press one
		// of the buttons.
		dialog.setCancelable(false);
		// An empty or null title leaves the dialog without a title bar.
		if (title != null && title.length() > 0) {
			dialog.setTitle(title);
		}
		
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The dialog must be shown on the UI thread, so it is posted through the Activity;
				// a context that is not an Activity makes the cast throw ClassCastException.
				mPopup = dialog.show();				
			}
		});
	}
	
	
	/**
	 * Does nothing before the first dialog is shown, and it does not clear mPopup afterwards.
	 */
	public static void dissmis () {
		if (mPopup != null) {
			mPopup.dismiss();
		}
	}
	

	/**
	 * Scales by the display density and truncates toward zero; for example, 10 dp at density 2.0
	 * gives 20 px, and 10.5 dp at 1.5 gives 15 px.
	 */
	public static int PixelFromDP(Context context, float sizeDP) {
		// Convert the dps to pixels, based on the display metrics
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDP,
				context.getResources().getDisplayMetrics());
	}	
}
