/*
 * Shows a web page in an AdvancedWebView, taking the address from the "url" key of the "Bundle"
 * intent extra. onCreate binds the views and calls reloadWebView, which configures the settings,
 * installs the Callback and a progress client, and loads the URL. Progress updates toggle a loader
 * and enable the rotate button only when loading is nearly done. The rotate button clears the
 * view's state, loads the page again and switches to landscape. The Back key asks for confirmation
 * while showExitDialog is true, and the on-screen back control destroys the view and finishes.
 */
package com.qualelix.teams.Scorm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lurningo.android.R;

import im.delight.android.webview.AdvancedWebView;

public class MyWebViewScrome extends Activity implements View.OnClickListener {
    AdvancedWebView webView;
    String header;
    /**
     * Read by onKeyDown: when true, the Back key opens a Yes/No dialog; when false, it finishes at
     * once. onCreate always sets it to true.
     */
    public boolean showExitDialog = true;
    /**
     * Filled from the intent bundle in onCreate and loaded again by each reloadWebView call.
     */
    String url = "";
    String html = "";
    String what = "";
    ProgressBar loader;

    ScrollView scroll;
    RelativeLayout rlBack, rlRotate;


    @Override
    public void onClick(View v) {
        // Both on-screen controls are routed here by view id; rlBack takes the same path as
        // onBackPressed.
        int id = v.getId();
        if (id == R.id.rlBack) {
            onBackPressed();
        } else if (id == R.id.rlRotate) {
            // The rotate path wipes form data, history, cache, focus and find matches, then
            // reapplies settings and loads url through reloadWebView before locking the screen to
            // either landscape direction by sensor.
            scroll.setBackgroundResource(R.color.white);

            webView.reload();
            webView.clearFormData();
            webView.clearHistory();
            webView.clearCache(true);
            webView.clearFocus();
            webView.clearMatches();

            reloadWebView();
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_webview_scorm_activity);
        overridePendingTransition(R.animator.activity_open_translate, R.animator.activity_close_scale);

        // The keys must match what ScromDetailsActivity.goToWebViewscorm puts in its nested
        // Bundle. Only "what" and "url" are read; header and showExitDialog get fixed values here.
        Bundle bundle = getIntent().getBundleExtra("Bundle");

        what = bundle.getString("what");
        url = bundle.getString("url");

        Log.e("Arlo", "URL : " + url);
        header = "Back";
        showExitDialog = true;

        loader = findViewById(R.id.webview_loader);
        rlBack = findViewById(R.id.rlBack);
        rlRotate = findViewById(R.id.rlRotate);

        rlBack.setOnClickListener(this);
        rlRotate.setOnClickListener(this);

        webView = findViewById(R.id.web);

        scroll = findViewById(R.id.scroll);
        // Runs after loader and rlRotate are bound, because the progress callback installed there
        // calls showLoader, which uses both.
        reloadWebView();


    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "JavascriptInterface"})
    private void reloadWebView() {

        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);

        webView.getRendererPriorityWaivedWhenNotVisible();


        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // The bit test turns on remote WebView debugging only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);


        // From API 21, http resources may load inside https pages; the view is hardware-layered on
        // both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);

        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // The client is set before loadUrl so that the first navigation and its link clicks
        // already go through Callback.
        webView.setWebViewClient(new MyWebViewScrome.Callback());

        webView.loadUrl(url);


        // Progress runs from 0 to 100. At 99 or above the loader hides and rotate is enabled, so
        // 98 keeps it shown; any exception is only logged.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                try {
                    if (progress >= 99) {
                        showLoader(false);
                    } else {
                        showLoader(true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * While loading, rotate is disabled so that a reload cannot start in the middle of a load.
     */
    private void showLoader(boolean isLoad) {
        if (isLoad) {
            loader.setVisibility(View.VISIBLE);
            rlRotate.setEnabled(false);
        } else {
            loader.setVisibility(View.GONE);
            rlRotate.setEnabled(true);
        }
    }

    /**
     * Every link is loaded into this same view, and returning true tells the WebView the app
     * handled it. The loader is hidden at once, but the progress client shows it again on the next
     * progress update.
     */
    public class Callback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
            try {
                view.loadUrl(urlString);
                showLoader(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;

        }
        /**
         * A short toast appears for each reported load error; the page is left as it is.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(getApplicationContext(), R.string.failed_loading_page, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }


    /**
     * Reached from the rlBack control; the view is destroyed and its data cleared before the
     * activity finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        webView.destroy();
        webView.clearFormData();
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearFocus();


        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the Back key is consumed here (returns true); every other key
        // goes to the default handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {

            // Yes destroys the view and finishes; No only dismisses. Because the dialog is
            // cancelable, tapping outside it acts like No.
            if (showExitDialog) {
                AlertDialog.Builder alertbox = new AlertDialog.Builder(MyWebViewScrome.this);
                alertbox.setTitle(R.string.exit);
                alertbox.setMessage(R.string.do_you_want_to_exit);

                alertbox.setCancelable(true);
                alertbox.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        webView.destroy();
                        finish();
                    }
                });

                alertbox.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                alertbox.create().show();
            } else {
                // Without the dialog, the activity finishes without calling destroy on the view.
                finish();
            }
            return true;


        }

        return super.onKeyDown(keyCode, event);
    }

    // Hides the page's navbar and footer once it has finished loading
    @SuppressLint("JavascriptInterface")
    private void hideHeaderAndFooter() {

        // This replaces whichever client is installed, Callback included, so links stop being
        // routed through it after this call.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Each script takes the first element with the exact class list; if none
                    // exists, the error occurs inside the page, not in this try block.
                    view.loadUrl("javascript:(function() { var nav = document.getElementsByClassName(\"fixed-top navbar navbar-light bg-white navbar-expand moodle-has-zindex\");nav[0].hidden='true'})();");

                    view.loadUrl("javascript:(function() { var page =document.getElementsByClassName(\"container-fluid d-print-block\");page[0].style.marginTop='0px'})();");

                    view.loadUrl("javascript:(function() { var footer =document.getElementsByClassName(\"py-3 bg-dark text-light\");footer[0].hidden='true'})();");

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

}
