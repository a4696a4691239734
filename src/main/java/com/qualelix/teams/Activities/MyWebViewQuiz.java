/*
 * Shows a quiz page in an AdvancedWebView, loading either a remote URL or an HTML string, as
 * chosen by the "what" key of the "Bundle" intent extra, with an optional toolbar title and an
 * optional exit confirmation. onCreate reads the extras, sets up JavaScript, cookies,
 * mixed-content and layer type, and loads the content. It then installs a progress listener that
 * toggles the loader and a page client that hides the page's header and footer after each load.
 * Back presses walk the web history first and leave the screen only when none is left.
 * File-chooser results come back through onActivityResult into the pending callback field that
 * matches the platform level.
 */
package com.qualelix.teams.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomTextView;

import im.delight.android.webview.AdvancedWebView;

import java.util.Objects;

public class MyWebViewQuiz extends AppCompatActivity implements AdvancedWebView.Listener, View.OnClickListener {

    /**
     * Request code checked in onActivityResult; on Lollipop and above, a result with any other
     * code still reaches filePathCallback, but as null.
     */
    private static final int FILE_CHOOSER_REQUEST = 1;
    RelativeLayout rlBack;
    /**
     * Defaults to true and changes only when the bundle has a "ShowExitDialog" key; onKeyDown
     * reads it to decide between the confirmation dialog and finishing at once.
     */
    public boolean showExitDialog = true;
    AdvancedWebView webView;
    /**
     * what selects the load mode, "URL" or "HTML" compared case-insensitively; url and html hold
     * the content for that mode and stay empty otherwise.
     */
    String url = "", html = "", what = "";
    int c = 0;
    ProgressBar loader;
    String header;
    CookieManager cookieManager;
    /**
     * Callback for the older chooser path, which takes a single Uri; it is cleared after delivery
     * so it fires at most once.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback for the Lollipop-and-above chooser path, which takes an array of Uris and is
     * cleared after delivery.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Used as the result when the chooser returns OK with no intent, as happens after a camera
     * capture.
     */
    private String cameraPhotoPath;

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Stays null unless an OK result with a usable Uri arrives, so a cancelled pick hands
            // null to the WebView callback.
            Uri[] results = null;
            // check that the response is a good one
            if (resultCode == RESULT_OK) {
                if (requestCode == FILE_CHOOSER_REQUEST) {
                    try {
                        if (null == filePathCallback) {
                            return;
                        }
                        // An OK result with no intent is treated as a camera capture and uses the
                        // stored photo path; otherwise the returned data string, such as a content
                        // URI, becomes the single result.
                        if (intent == null) {
                            if (cameraPhotoPath != null) {
                                results = new Uri[]{Uri.parse(cameraPhotoPath)};
                            }
                        } else {
                            String dataString = intent.getDataString();
                            if (dataString != null) {
                                results = new Uri[]{Uri.parse(dataString)};
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // Runs for every request and result code on this branch; if delivery throws, the
                // exception is logged and the field is not cleared.
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (requestCode == FILE_CHOOSER_REQUEST) {
                try {
                    if (null == uploadMessage) return;
                    Uri result = null;
                    try {
                        // A cancelled result or one with no intent hands null to the single-Uri
                        // callback.
                        result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the rlBack view is handled; clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.rlBack:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_webview_quiz_activity);
        overridePendingTransition(R.animator.activity_open_translate, R.animator.activity_close_scale);
        Toolbar toolbar = findViewById(R.id.pay_toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Intent intent = getIntent();
        // All options come from a nested Bundle stored under the key "Bundle"; if it is absent,
        // each guarded block below logs its exception and skips its step.
        Bundle bundle = intent.getBundleExtra("Bundle");
        try {
            what = Objects.requireNonNull(bundle).getString("what");
            // Example: what="html" reads the html extra and what="Url" reads the url extra; any
            // other value leaves both empty, and the switch further down then loads nothing.
            if (Objects.requireNonNull(what).equalsIgnoreCase("HTML")) {
                html = bundle.getString("html");
            } else if (what.equalsIgnoreCase("URL")) {
                url = bundle.getString("url");
                Log.d("QuizView", "URL : " + url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            header = bundle.getString("header");
            // A non-empty header shows the toolbar with that title; a null or empty one hides the
            // toolbar entirely.
            if (header != null && header.length() > 0) {
                CustomTextView textView = findViewById(R.id.webview_toolbar);
                toolbar.setVisibility(View.VISIBLE);
                textView.setText(header);
            } else {
                toolbar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only an explicit key changes the default, so when the key is absent the exit
            // confirmation stays on.
            if (Objects.requireNonNull(bundle).containsKey("ShowExitDialog"))
                showExitDialog = bundle.getBoolean("ShowExitDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
        loader = findViewById(R.id.webview_loader);
        rlBack = findViewById(R.id.rlBack);
        rlBack.setOnClickListener(this);
        webView = findViewById(R.id.web);
        WebSettings settings = webView.getSettings();
        try {
            // JavaScript must stay enabled for the javascript: URLs injected by
            // hideHeaderAndFooter to run.
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(false);
            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // From Lollipop on, HTTP subresources inside HTTPS pages are blocked; hardware layers
            // are used from KitKat up, software layers below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // This client is replaced at the end of onCreate by hideHeaderAndFooter; the
            // replacement subclasses Callback, so the link handling and error toast carry over.
            webView.setWebViewClient(new Callback());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            switch (Objects.requireNonNull(what).toUpperCase()) {
                case "URL":
                    webView.loadUrl(url);
                    break;
                case "HTML":
                    // With a null base URL, relative references in the HTML string have no page
                    // address to resolve against.
                    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Progress below 99 shows the loader and 99 or more hides it, so the spinner disappears
        // just before a page fully completes.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                try {
                    showLoader(newProgress < 99);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            hideHeaderAndFooter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoader(boolean show){
        if(show)
            loader.setVisibility(View.VISIBLE);
        else
            loader.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showLoader(false);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events for the back key are intercepted; other keys and key-up events go
        // to the default handler.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_BACK) {
            // With web history left, back steps one page back; otherwise it asks for confirmation
            // or finishes, depending on showExitDialog. Returning true stops the default back
            // action from also closing the screen.
            if (webView.canGoBack())
                webView.goBack();
            else {
                if (showExitDialog) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyWebViewQuiz.this);
                    builder.setTitle(R.string.exit);
                    builder.setMessage(R.string.do_you_want_to_exit);

                    builder.setCancelable(true);

                    builder.setPositiveButton(R.string.yes,
                            (dialog, id) -> {
                                dialog.dismiss();
                                finish();
                            });

                    builder.setNegativeButton(R.string.no,
                            (dialog, id) -> dialog.dismiss());

                    AlertDialog alert = builder.create();
                    alert.show();
                } else
                    finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * After each page finishes, three scripts run. They hide the first element matching a fixed
     * navbar class list, zero the top margin of the first matching container, and hide the first
     * matching footer. On pages without these elements the scripts fail inside the page, and the
     * try block here never sees it.
     */
    private void hideHeaderAndFooter() {

        webView.setWebViewClient(new Callback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                try {
                    // The catch only covers Java-side exceptions from loadUrl, not errors inside
                    // the injected script.
                    view.loadUrl("javascript:(function() { " + "var nav = document.getElementsByClassName(\"fixed-top navbar navbar-light bg-white navbar-expand moodle-has-zindex\");" +
                            "nav[0].hidden='true'})();");
                    view.loadUrl("javascript:(function() { " + "var page =document.getElementsByClassName(\"container-fluid d-print-block\");" +
                            "page[0].style.marginTop='0px'})();");
                    view.loadUrl("javascript:(function() { " + "var footer =document.getElementsByClassName(\"py-3 bg-dark text-light\");" +
                            "footer[0].hidden='true'})();");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow reuses the back-key path, so it also walks the web history and
        // respects the exit dialog setting.
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return true;
    }

    /**
     * Loads every link in this same WebView rather than handing it off, returning true to mark the
     * URL as handled. The loader is hidden right after the load starts, and the progress callback
     * shows it again while the new page arrives.
     */
    public class Callback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                view.loadUrl(url);
                showLoader(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return (true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Shows a short toast for each load error reported through this callback, without
            // retrying.
            Toast.makeText(getApplicationContext(), R.string.failed_loading_page, Toast.LENGTH_SHORT).show();
        }
    }
}
