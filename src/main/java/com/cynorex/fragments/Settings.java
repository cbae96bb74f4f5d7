/*
 * Builds a settings screen whose buttons toggle three integer preferences, open an instructional
 * video link and start an email to a contact address. setupVariables obtains the application,
 * resources, the private PREFERENCES store and one editor. setupViews then finds each button,
 * attaches its listener and sets the starting caption of each toggle from the stored value. Each
 * toggle reads the current value with a default of 1, writes the other value through the shared
 * editor, updates the caption and commits. A missing object or view stops setup, and onCreateView
 * then finishes the host activity.
 */
package com.cynorex.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cynorex.Gymster;
import com.cynorex.R;

public class Settings extends Fragment {
	// Global variables
	private Activity activity = null;
	private Context context = null;
	private Gymster application = null;
	private Resources resources = null;
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor preferencesEditor = null;
	private View view = null;
	
	private LinearLayout rootLayout = null;
	
	private Button contactUsButton = null;
	private Button defaultUnitsButton;
	private Button dateFormatButton;
	private Button instructionalVideoButton;
	private Button expertModeButton;

	
	/**
	 * One editor is created here and reused for every commit.
	 */
	private boolean setupVariables() {
		this.activity = getActivity();
		// The application context is used for both preferences and resources; the activity is only
		// kept in its field.
		this.context = this.activity.getApplicationContext();
		
		this.application = (Gymster) this.context.getApplicationContext();
		
		if (this.application == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'application'");
			
			return false;
		}
		
		this.resources = this.context.getResources();
		
		if (this.resources == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'resources'");
			
			return false;
		}
		
		// MODE_PRIVATE limits the file to this app. All three toggle keys, DEFAULT_UNITS,
		// EXPERT_MODE and DATE_FORMAT, live in this one store.
		this.preferences = this.context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
		
		if (this.preferences == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'sharedPreferences'");
			
			return false;
		}
		
		// Changes put through this editor reach the store only when commit is called, which each
		// toggle does right after its put.
		this.preferencesEditor = this.preferences.edit();
		
		if (this.preferencesEditor == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'editor'");
			
			return false;
		}
		
		return true;
	}
	
	private boolean setupViews() {
		this.rootLayout = (LinearLayout) this.view.findViewById(R.id.ll_fragment_settings);
		
		if (this.rootLayout == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'llFragmentSettings'");
			
			return false;
		}
		
		this.defaultUnitsButton = (Button) this.view.findViewById(R.id.btn_default_units);
		
		if (this.defaultUnitsButton == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'btnDefaultUnits'");
			
			return false;
		}
		
		
		// DEFAULT_UNITS: 1 = lbs, 2 = kgs
		this.defaultUnitsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Worked example: with nothing stored, getInt returns 1, so a click writes 2 and
				// shows kgs; the next click reads 2, writes 1 and shows lbs. A stored value other
				// than 1 or 2 matches no case, so nothing is put and the caption is left alone,
				// though commit still runs.
				switch (Settings.this.preferences.getInt("DEFAULT_UNITS", 1)) {
				case 1:
					Settings.this.preferencesEditor.putInt("DEFAULT_UNITS", 2);
					Settings.this.defaultUnitsButton.setText(Settings.this.resources.getString(R.string.kgs));
					break;
				case 2:
					Settings.this.preferencesEditor.putInt("DEFAULT_UNITS", 1);
					Settings.this.defaultUnitsButton.setText(Settings.this.resources.getString(R.string.lbs));
					break;
				}

				// commit writes synchronously before the listener returns, so the next click reads
				// the value just stored.
				Settings.this.preferencesEditor.commit();
			}
			
		});
		
		
		// Matches the caption to the stored value when the screen opens; without it the caption
		// would not reflect the stored choice until the first click.
		switch (this.preferences.getInt("DEFAULT_UNITS", 1)) {
		case 1:
			this.defaultUnitsButton.setText(this.resources.getString(R.string.lbs));
			break;
		case 2:
			this.defaultUnitsButton.setText(this.resources.getString(R.string.kgs));
			break;
		}
		
		this.expertModeButton = (Button) this.view.findViewById(R.id.btn_expert_mode);
		
		if (this.expertModeButton == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'btnExpertMode'");
			
			return false;
		}


		// EXPERT_MODE: 1 = off, 2 = on
		this.expertModeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same toggle pattern: absent or 1 means off, so the first click turns expert mode
				// on by storing 2.
				switch (Settings.this.preferences.getInt("EXPERT_MODE", 1)) {
				case 1:
					Settings.this.preferencesEditor.putInt("EXPERT_MODE", 2);
					Settings.this.expertModeButton.setText(Settings.this.resources.getString(R.string.on));
					break;
				case 2:
					Settings.this.preferencesEditor.putInt("EXPERT_MODE", 1);
					Settings.this.expertModeButton.setText(Settings.this.resources.getString(R.string.off));
					break;
				}

				Settings.this.preferencesEditor.commit();
			}
			
		});
		
		
		// An unset EXPERT_MODE reads as 1, so a fresh install shows off.
		switch (this.preferences.getInt("EXPERT_MODE", 1)) {
		case 1:
			this.expertModeButton.setText(this.resources.getString(R.string.off));
			break;
		case 2:
			this.expertModeButton.setText(this.resources.getString(R.string.on));
			break;
		}
		
		
		this.dateFormatButton = (Button) this.view.findViewById(R.id.btn_date_format);
		
		if (this.dateFormatButton == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'btnDateFormat'");
			
			return false;
		}


		// DATE_FORMAT: 1 = UK, 2 = USA
		this.dateFormatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Absent or 1 counts as UK, so the first click switches to USA by storing 2.
				switch (Settings.this.preferences.getInt("DATE_FORMAT", 1)) {
				case 1:
					Settings.this.preferencesEditor.putInt("DATE_FORMAT", 2);
					Settings.this.dateFormatButton.setText(Settings.this.resources.getString(R.string.usa));
					break;
				case 2:
					Settings.this.preferencesEditor.putInt("DATE_FORMAT", 1);
					Settings.this.dateFormatButton.setText(Settings.this.resources.getString(R.string.uk));
					break;
				}

				Settings.this.preferencesEditor.commit();
			}
			
		});
		
		
		
		// An unset DATE_FORMAT reads as 1, so the caption starts at UK.
		switch (this.preferences.getInt("DATE_FORMAT", 1)) {
		case 1:
			this.dateFormatButton.setText(this.resources.getString(R.string.uk));
			break;
		case 2:
			this.dateFormatButton.setText(this.resources.getString(R.string.usa));
			break;
		}
		
		this.instructionalVideoButton = (Button) this.view.findViewById(R.id.btn_instructional_video);
		
		if (this.instructionalVideoButton == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'btnInstructionalVideo'");
			
			return false;
		}
		
		this.instructionalVideoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target is the instructional_video_link string resource, handed to whatever
				// app handles ACTION_VIEW for it.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.this.resources.getString(R.string.instructional_video_link)));
				
				if (i != null)
					startActivity(i);
			}
		});
		
		this.contactUsButton = (Button) this.view.findViewById(R.id.btn_contact_us);
		
		if (this.contactUsButton == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'btnContactUs'");
			
			return false;
		}
		
		this.contactUsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SEND);
				
				if (i != null) {
					// The message/rfc822 type narrows the choice to apps that send email. The
					// recipient goes in a one-element array because EXTRA_EMAIL takes a String
					// array.
					i.setType("message/rfc822");
					i.putExtra(Intent.EXTRA_EMAIL, new String[] { Settings.this.resources.getString(R.string.contact_email)});
					i.putExtra(Intent.EXTRA_SUBJECT, Settings.this.resources.getString(R.string.contact_subject));
					
					try {
						startActivity(i);
					} catch (ActivityNotFoundException e) {
						// No app on the device handles email.
						Toast.makeText(getActivity(), "No email app found", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
		// Reaching here means every view was found and each toggle's caption reflects its stored
		// value.
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.fragment_settings, container, false);
		
		// Short-circuit order matters: setupViews reads preferences and resources, which only
		// setupVariables assigns.
		if (setupVariables() && setupViews()) {

		} else {
			Log.e(getActivity().getClass().getName(), "Error during 'setupVariables()'");
			
			getActivity().finish();
		};
		
		return this.view;
	}
}
