/*
 * Shows a spinner while the subclass deploys its data off the main thread, then starts the
 * subclass's main activity and finishes.
 */
package it.drabevan.toskel;

import android.app.Activity;
import android.content.Intent;
import android.os.*;
import android.widget.ProgressBar;

public abstract class UnpackerActivity extends Activity {

	protected abstract boolean deployFile();

	protected abstract Class<? extends MainActivity> getMainActivity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(this));
		new AsyncTask<Void, Void, Boolean>() {
			// deployFile runs on the background thread, so it must not touch views.
			@Override
			protected Boolean doInBackground(Void... params) { return deployFile(); }

			@Override
			protected void onPostExecute(Boolean ok) {
				// This step runs whatever deployFile returned.
				startActivity(new Intent(UnpackerActivity.this, getMainActivity()));
				finish();
			}
		}.execute();
	}
}
