// Stand-in for the im.delight AdvancedWebView library (not served). Own code written from its
// callers (Activities/MyWebViewQuiz, Scorm/MyWebViewScrome, layouts my_webview_quiz_activity and
// my_webview_scorm_activity): a WebView, inflated from a layout, whose calls all go to WebView
// itself; Listener is the page-event callback type that MyWebViewQuiz implements.
package im.delight.android.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface Listener {

        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }
}
