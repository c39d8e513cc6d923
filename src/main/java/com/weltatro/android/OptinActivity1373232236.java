/*
 * Shows a non-cancelable dialog with the stored opt-in text and two buttons, whose listeners hold
 * the dialog and, through it, this activity. With no stored text, the activity finishes through a
 * posted task instead of showing anything.
 */
package com.weltatro.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks the user to opt in to push messages, with the text the server sent.
 */
public class OptinActivity1373232236 extends Activity {

	Dialog dialog;
	static String optOutAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = SetPreferences1373232236.getOptinDialogText(this);
		if (text == null) {
			// Finishing is posted rather than called here, so it runs only after onCreate has
			// returned.
			new Handler(Looper.getMainLooper()).post(new OptinFinishTask(this));
			return;
		}
		dialog = new OptinDialog(this, text);
		dialog.show();
	}

	static class OptinDialog extends Dialog {
		final Context context;
		final OptinActivity1373232236 activity;

		OptinDialog(OptinActivity1373232236 activity, String text) {
			super(activity);
			this.context = activity;
			this.activity = activity;
			// Not cancelable, so the back key and taps outside cannot close it; only the two
			// buttons end it.
			setCancelable(false);
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			TextView message = new TextView(activity);
			message.setText(text);
			layout.addView(message);
			Button optin = new Button(activity);
			optin.setText("Opt in");
			optin.setOnClickListener(new OptinOptinClickListener(this));
			layout.addView(optin);
			Button optout = new Button(activity);
			optout.setText("Opt out");
			optout.setOnClickListener(new OptinOptoutClickListener(this));
			layout.addView(optout);
			setContentView(layout);
		}
	}
}
