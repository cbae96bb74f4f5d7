/*
 * Shows an exercise's tutorial video full-width inside a WebView. onCreate takes the exercise from
 * the launching intent, records usage, finds the WebView and then builds an HTML page whose iframe
 * points at the tutorial URL; that page is loaded as inline data. Pause, resume and destroy are
 * forwarded to the WebView, and each of those lifecycle steps also records usage through the
 * application object.
 */
package com.cynorex.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.evernote.android.state.State;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.core.CustomViewChromeClient;
import com.cynorex.core.LinkWebViewClient;
import com.cynorex.model.Exercise;

public class ExerciseVideoEmbed extends BaseGymsterActivity {

    Context context;
    Gymster app;

    /**
     * Package-private so the saver class in this package can read and assign it.
     */
    @State Exercise exercise;
    WebView webView;

    /**
     * Reads the Serializable "currentExercise" extra into the field; it logs and returns false
     * when the extra is absent.
     */
    private boolean loadExercise(Intent intent) {

        this.exercise = (Exercise) intent.getSerializableExtra("currentExercise");

        if (exercise == null) {

            Log.e(this.getClass().getSimpleName(), "currentExercise intent extra not set");
            return false;
        }
        else {

            return true;
        }
    }

    /**
     * Must run before loadVideo, because the toasts there use the context set here.
     */
    private void initApp() {

        this.context = this;
        this.app = (Gymster) context.getApplicationContext();

        this.app.recordUsage(context);
    }

    private void initWebView() {

        webView = (WebView) findViewById(R.id.wv_embed);
    }

    /**
     * Builds the player page from the exercise's tutorial URL, or shows a toast and returns when
     * the exercise or its URL is missing. "watch?v=" is replaced by "embed/", and the text after
     * "embed/" is appended again as the playlist value, so "watch?v=abc" becomes
     * "embed/abc?rel=0&loop=1&playlist=abc". If the URL holds no "embed/", indexOf gives -1 and
     * the playlist takes everything from index 5. The container's padding-bottom of 56.25% equals
     * 9/16 of its width, which gives a 16:9 frame that the iframe fills.
     */
    private void loadVideo() {

        if (exercise == null) {

            Toast.makeText(context, "No tutorial file found", Toast.LENGTH_LONG).show();

            return;
        }

        // Check that exercise has tutorial URL to play
        String tutorialUrl = exercise.getTutorialUrl();
        if (tutorialUrl == null || tutorialUrl.isEmpty()) {

            Toast.makeText(context, "No video embed found", Toast.LENGTH_LONG).show();

            return;
        }

        // Convert youtube url to video embed
        tutorialUrl = tutorialUrl.replace("watch?v=", "embed/");

        // Add parameters to hide related videos and loop the video
        tutorialUrl += "?rel=0&loop=1&playlist=" + tutorialUrl.substring(tutorialUrl.indexOf("embed/") + "embed/".length(), tutorialUrl.length());

        // Set up video container on web page
        final String content = "<html><head><style type='text/css'>body{margin:auto auto; " +
                "text-align:center;} .video-container {position:relative; padding-bottom:56.25%; padding-top:0px; height:0; overflow:hidden;}" +
                " .video-container iframe {position:absolute; top:0; left:0; width:100%; height:100%;}</style></head><body>" +
                "<div class=\"video-container\"><iframe id=\"ytplayer\" type=\"text/html\" width=\"16\" height=\"9\" " +
                "src=\"" + tutorialUrl + "\" frameborder=\"0\" allowfullscreen></iframe></div></body></html>";

        // Enable JavaScript in the webview
        webView.getSettings().setJavaScriptEnabled(true);

        // Set the web view client
        webView.setWebViewClient(new LinkWebViewClient());

        // Set the chrome client
        webView.setWebChromeClient(new CustomViewChromeClient(this));

        // Load the video page
        webView.loadData(content, "text/html", "utf-8");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_exercise_video_embed);

        // The result is not checked, so with no extra the activity stays open and loadVideo only
        // shows its toast. initApp and initWebView must come before loadVideo, which uses context
        // and webView.
        loadExercise(getIntent());
        initApp();
        initWebView();
        loadVideo();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        app.recordUsage(context);
        // The WebView is destroyed only when the layout supplied it.
        if(webView != null) {

            webView.destroy();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        app.recordUsage(context);

        if(webView != null) {

            // Pauses the WebView together with the activity; onResume undoes this.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        app.recordUsage(context);

        // Undoes the pause from onPause.
        if(webView != null) {

            webView.onResume();
        }
    }
}
