/*
 * Shows an exercise's tutorial file address in an iframe inside a web view. onCreate reads the
 * Exercise from the "currentExercise" intent extra, records usage with the app, binds the web
 * view, and then builds and loads a small HTML page. If the exercise or the file name is missing,
 * a toast is shown and nothing is loaded. Pause, resume and destroy each report usage again.
 */
package com.cynorex.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.evernote.android.state.State;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.core.ConstrainedWebView;
import com.cynorex.model.Exercise;

public class ExerciseSketchfabEmbed extends BaseGymsterActivity {
	// Variables
	@State
	Exercise exercise;

	// Views
	ConstrainedWebView webView;

	// Services
	Gymster app;

	// Context
	Context context;

	// Methods

	private boolean loadExercise(Intent intent) {
		exercise = (Exercise) intent.getSerializableExtra("currentExercise");
		if (exercise == null) {
			Log.e(getClass().getSimpleName(),
					"currentExercise intent extra not set");
			return false;
		}
		return true;
	}

	private void initServices() {
		context = this;

		app = (Gymster) context.getApplicationContext();
		app.recordUsage(context);
	}

	private void initViews() {
		webView = (ConstrainedWebView) findViewById(R.id.cwv_embed);
	}

	private void loadEmbed() {
		if (exercise == null) {
			Toast.makeText(context, "No tutorial file found", Toast.LENGTH_LONG)
					.show();
			return;
		}

		String embedFile = exercise.getTutorialFile();
		if (embedFile == null || embedFile.isEmpty()) {
			Toast.makeText(context, "No Sketchfab embed found",
					Toast.LENGTH_LONG).show();
			return;
		}

		// The file value goes into both src and data-src as it is. 100%25 is the percent-encoded
		// form of 100%, since loadData treats unencoded data as percent-encoded.
		String embedCode = "<html>"
				+ "<head>"
				+ "<style type='text/css'>"
				+ "body{margin:auto auto;text-align:center;} "
				+ "iframe{width:100%25;}"
				+ "</style>"
				+ "</head>"
				+ "<body>"
				+ "<iframe src=\""
				+ embedFile
				+ "\" data-src=\""
				+ embedFile
				+ "\" width=\"500\" height=\"300\" allowtransparency=\"true\"/>"
				+ "</body>" + "</html>";

		// JavaScript is turned on before loading, so the embedded page can run its scripts.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadData(embedCode, "text/html", "utf-8");
	}

	// Lifecycle Methods
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.screen_exercise_sketchfab_embed);

		// The false result is not checked, so a missing extra ends in the toast in loadEmbed and
		// the screen stays open.
		loadExercise(getIntent());
		initServices();

		initViews();
		loadEmbed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		app.recordUsage(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		app.recordUsage(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		app.recordUsage(context);
	}
}
