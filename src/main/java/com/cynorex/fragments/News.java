/*
 * Shows a news feed in a list and reloads it off the main thread each time the fragment resumes.
 * onCreateView inflates the layout and wires the list and its loading indicator. onResume then
 * starts a FeedLoader, which shows the indicator and runs loadFeed in the background to download
 * the feed and parse it with an RssFeedHandler bound to the application. Afterwards it reads the
 * items back from the application, builds a new adapter and hides the indicator. Tapping a row
 * opens that item's display screen.
 */
package com.cynorex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.rss.RssFeedHandler;
import com.cynorex.rss.RssItem;
import com.cynorex.rss.RssItemAdapter;
import com.cynorex.views.RSSDisplay;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class News extends Fragment {
	// Global variables
	private Activity activity = null;
	private Context context = null;
	private Gymster application = null;
	private View view = null;
	
	private ListView rssList = null;
	
	private RssItemAdapter adapter = null;
	private ArrayList<RssItem> items = new ArrayList<RssItem>();
	
	private LinearLayout loadingContainer = null;
	
	private boolean setupVariables() {
		this.activity = getActivity();
		// Here context is the application context, not the activity; FeedLoader later receives it
		// for building the list adapter.
		this.context = this.activity.getApplicationContext();
		
		this.application = (Gymster) this.context.getApplicationContext();
		
		if (this.application == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'application'");
			
			return false;
		}
		
		return true;
	}
	
	private boolean setupViews() {
		this.rssList = (ListView) this.view.findViewById(R.id.lv_rss_feed);
		
		if (this.rssList == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'lvRSSFeed'");
			
			return false;
		}
		
		this.rssList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position indexes items, which showFeed sets to the same list it gives the
				// adapter, so rows and items stay aligned.
				RssItem rssItem = News.this.items.get(position);
				
				if (rssItem != null) {
					Intent intent = RSSDisplay.createIntent(News.this.context, rssItem);
					
					if (intent != null)
						startActivity(intent);
				}
			}
		});
		
		this.loadingContainer = (LinearLayout) this.view.findViewById(R.id.ll_rss_loading_container);
		
		if (this.loadingContainer == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'llRSSLoadingContainer'");
			
			return false;
		}
		
		return true;
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread and touch views; only doInBackground,
	 * which calls loadFeed, runs on a worker thread. Its String result is always empty, and
	 * showFeed does not read it.
	 */
	class FeedLoader extends AsyncTask<String, Void, String> {
		private Context context = null;
		
		public FeedLoader(Context context) {
			this.context = context;
		}
		
		@Override
		protected void onPreExecute() {
     	    super.onPreExecute();

     	   News.this.loadingContainer.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... s) {
 	    	return fetchFeed(s);
 	    }

		protected String fetchFeed(String... s) {
			loadFeed();

			return "";
		}
		
		@Override
    	protected void onPostExecute(final String s) {
			showFeed(s);
		}

		protected void showFeed(final String s) {
			// The items come from the application rather than from the task's result. The field is
			// replaced, not refilled, so a fresh adapter is built to hold the new list.
			News.this.items = News.this.application.getNewsItems();

			News.this.adapter = new RssItemAdapter(this.context, News.this.items);
			News.this.rssList.setAdapter(News.this.adapter);

			News.this.loadingContainer.setVisibility(View.GONE);
		}
	};
	
	public void loadFeed() {
		URL url = null;

		try {
			// The stored feed address has no scheme, so http is prefixed. A malformed result
			// leaves url null, and parsing is skipped.
			url = new URL("http://" + this.application.getNewsFeedUrl());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		if (url != null) {
			RssFeedHandler handler = new RssFeedHandler(this.application);
 
			/** Handling XML */
			try {				    
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();

				// Keep external entities out of the downloaded feed
				try {
					// A parser that does not recognize these features throws a SAXException here;
					// it is only printed, and parsing still goes ahead.
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException e) {
					e.printStackTrace();
				}
				
				xr.setContentHandler(handler);

				// try-with-resources closes the download stream once parsing ends or fails. Errors
				// from creating the parser, connecting or parsing are caught and printed below, so
				// they do not propagate out of loadFeed.
				try (InputStream stream = url.openStream()) {
					xr.parse(new InputSource(stream));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.fragment_news, container, false);
		
		if (setupVariables() && setupViews()) {

		} else {
			Log.e(getActivity().getClass().getName(), "Error during setup");
			
			getActivity().finish();
		};
		
		return this.view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A new task is created on every resume, since an AsyncTask instance can execute only
		// once, so the feed is fetched again each time the fragment returns to view.
		FeedLoader feedLoader = new FeedLoader(this.context);
		feedLoader.execute();
	}
}
