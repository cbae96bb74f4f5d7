/*
 * Shows the video of the exercise record passed in the intent extra "currentRecipeItem" inside a
 * WebView. onCreate reads the record, sets up the application object and the WebView, then builds
 * an HTML page around an embedded player iframe and loads it. The lifecycle callbacks report usage
 * to the application object and forward pause, resume and destroy to the WebView.
 */
package com.cynorex.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.core.CustomViewChromeClient;
import com.cynorex.core.LinkWebViewClient;
import com.cynorex.model.ExerciseRecord;

/**
 * Recipe video embed
 */

public class RecipeVideoEmbed extends BaseGymsterActivity
{
    Context context;
    Gymster app;
    WebView webView;
    ExerciseRecord recipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_exercise_video_embed);

        // Note: load recipe intent BEFORE app init
        loadRecipe( getIntent() );
        // initApp must come before loadVideo because loadVideo shows its toasts with context, and
        // initWebView must come before it too because loadVideo configures and loads webView.
        initApp();
        initWebView();
        loadVideo();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        app.recordUsage(context);
        if(webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        app.recordUsage(context);
        if(webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        app.recordUsage(context);
        if(webView != null) {
            webView.destroy();
        }
    }

    /**
     * Init App - object from application space
     */
    private void initApp()
    {
        this.context = this;
        this.app = (Gymster) context.getApplicationContext();
        app.recordUsage(context);
    }

    /**
     * Init Web View
     */
    private void initWebView()
    {
        webView = (WebView) findViewById(R.id.wv_embed);
    }

    /**
     * Returns false and logs when the extra is missing, leaving recipe null; onCreate ignores the
     * result, so loadVideo makes its own null check.
     */
    private boolean loadRecipe(Intent intent)
    {
        this.recipe = (ExerciseRecord) intent.getSerializableExtra("currentRecipeItem");
        if (this.recipe == null) {
            Log.e(getClass().getSimpleName(), "currentRecipeItem intent extra not set");
            return false;
        }
        return true;
    }

    /**
     * Load video embed from note field
     */
    private void loadVideo()
    {
        if ( recipe == null ) {
            Toast.makeText(context, "No tutorial file found", Toast.LENGTH_LONG).show();
            return;
        }
        String recipeNote = recipe.getVideo();
        if ( recipeNote == null || recipeNote.isEmpty() ) {
            Toast.makeText(context, "No video embed found", Toast.LENGTH_LONG).show();
            return;
        }
        // example:  <iframe id="ytplayer" type="text/html" width="100%" height="100%" src="https://www.youtube.com/embed/4Diisg8Bzfo?rel=0&loop=1&playlist=4Diisg8Bzfo" frameborder="0" allowfullscreen></iframe>
        recipeNote = recipeNote.replace( "watch?v=","embed/" );
        // A note ending in watch?v=abc becomes ...embed/abc, videoId is then everything after the
        // first "embed/", here abc, and the src ends up ...embed/abc?rel=0&loop=1&playlist=abc. If
        // the note holds neither marker, indexOf returns -1 and videoId is the text after its
        // first five characters.
        String videoId = recipeNote.substring( recipeNote.indexOf("embed/") + "embed/".length(), recipeNote.length() );
        // The loop parameter is paired with a playlist holding the same id, which is how the
        // player repeats a single video.
        recipeNote = recipeNote + "?rel=0&loop=1&playlist=" + videoId;

        // The container's padding-bottom of 56.25% is 9/16 of its width, so the absolutely
        // positioned iframe fills a 16:9 box whatever the screen width.
        String html = "<html><head>" +
                "<style type='text/css'>body{margin:auto auto; text-align:center;} .video-container {position:relative; padding-bottom:56.25%; padding-top:0px; height:0; overflow:hidden;} " +
                ".video-container iframe {position:absolute; top:0; left:0; width:100%; height:100%;}</style>" +
                "</head><body>" +
                "<div class=\"video-container\"><iframe id=\"ytplayer\" type=\"text/html\" width=\"16\" height=\"9\" src=\"" + recipeNote + "\" " +
                "frameborder=\"0\" allowfullscreen></iframe></div>" +
                "</body></html>";

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LinkWebViewClient());
        webView.setWebChromeClient(new CustomViewChromeClient( this ));

        webView.loadData(html, "text/html", "utf-8");
    }

}
