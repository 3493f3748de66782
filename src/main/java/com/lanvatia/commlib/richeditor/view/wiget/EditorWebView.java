/*
 * Wraps a WebView around an HTML editor page and keeps a Java-side copy of the content's html and
 * text length. Setting an editor listener, setHtml and every command call ensureEditorLoaded,
 * which loads the page once; editorReady turns true when that page finishes and false whenever any
 * page starts. Until then setHtml parks its content in pendingHtml, which onPageFinished replays,
 * while exec drops commands. EditorBridge receives the page's calls and posts them to mainHandler,
 * where html and contentLength are updated and the listeners are told.
 */
package com.lanvatia.commlib.richeditor.view.wiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.lanvatia.commlib.richeditor.utils.PlaybackListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本编辑 WebView. Used as an editor, it loads the editor page (assets/editor.html, a
 * contenteditable area) the first time it is given content, an editor listener or a command, and
 * drives it through the page's RE.* JavaScript functions. The page reports back through the
 * "AndroidEditor" JavaScript interface: the html and text length after every change, the styles
 * at the cursor after every selection change, and the play state of media in the content.
 * Those reports reach the listeners on the main thread.
 * <p>
 * The view can also show any other page (loadUrl); the page events then go to the
 * WebViewClientListener.
 */
public class EditorWebView extends WebView {
    private static final String EDITOR_URL = "file:///android_asset/editor.html";
    private static final String JS_INTERFACE = "AndroidEditor";

    /**
     * Styles the editor reports for the text at the cursor; the names are the ones the page sends.
     */
    public enum StyleType {
        bold, italic, strikeThrough, h1, blockquote, orderedlist, unorderedList
    }

    public interface OnTextChangeListener {
        /**
         * text is the whole content as html.
         */
        void onTextChange(String text);
    }

    public interface OnDecorationChangeListener {
        /**
         * text lists the active style names separated by commas, empty when none is active;
         * types holds the same styles.
         */
        void onDecorationChange(String text, List<StyleType> types);
    }

    public interface WebViewClientListener {
        void onPageStart(String url);

        void onPageFinish(String url, String title);

        /**
         * Return true to keep the view from loading url.
         */
        boolean shouldInterceptUrl(WebView view, String url);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnTextChangeListener textChangeListener;
    private OnDecorationChangeListener decorationChangeListener;
    private WebViewClientListener clientListener;
    private PlaybackListener playbackListener;

    /**
     * Stays true once set, so the editor page is requested at most once per view.
     */
    private boolean editorRequested;
    /**
     * True only between the editor page's onPageFinished and the next onPageStarted of any page;
     * exec and setHtml check it.
     */
    private boolean editorReady;
    /**
     * Html given before the editor page finished loading; set once it has.
     */
    private String pendingHtml;
    /**
     * Starts empty and is overwritten both by setHtml and by each onContentChange from the page,
     * so it holds whichever came last.
     */
    private String html = "";
    /**
     * Zero until the page reports its first change; setHtml does not change it.
     */
    private long contentLength;

    public EditorWebView(Context context) {
        super(context);
        // Both constructors run the same setup, so a view inflated from a layout gets the bridge
        // and client too.
        init();
    }

    public EditorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Registered before any page loads, so the editor page can reach the bridge from its first
        // script.
        addJavascriptInterface(new EditorBridge(), JS_INTERFACE);
        setWebViewClient(new EditorClient());
    }

    /**
     * Loads the editor page once; a view only used to show other pages never loads it.
     */
    private void ensureEditorLoaded() {
        if (!editorRequested) {
            editorRequested = true;
            loadUrl(EDITOR_URL);
        }
    }

    /**
     * Besides storing the listener, loads the editor page if it has not been requested yet;
     * passing null still loads it.
     */
    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
        ensureEditorLoaded();
    }

    public void setOnDecorationChangeListener(OnDecorationChangeListener listener) {
        this.decorationChangeListener = listener;
        ensureEditorLoaded();
    }

    /**
     * Unlike the other setters, does not load the editor page, so a view used only to show other
     * pages can set it.
     */
    public void setWebViewClientListner(WebViewClientListener listener) {
        this.clientListener = listener;
    }

    /**
     * Told when audio or video in the content starts, pauses, resumes, stops, advances (time in
     * milliseconds) and ends.
     */
    public void setRichEditorEventListner(PlaybackListener listener) {
        this.playbackListener = listener;
        ensureEditorLoaded();
    }

    // ------------------------------------------------------------------ content

    /**
     * Replaces the content. Before the editor page is ready the html is kept and set when it is.
     */
    public void setHtml(String contents) {
        // Null is stored and sent as the empty string.
        if (contents == null) {
            contents = "";
        }
        // The local copy changes at once, so getHtml returns the new content even before the page
        // has it.
        html = contents;
        if (!editorReady) {
            // Only the latest html waits: a second call before the page is ready replaces the
            // first.
            pendingHtml = contents;
            ensureEditorLoaded();
            return;
        }
        // JSONObject.quote escapes quotes, backslashes and line breaks and wraps the text in
        // double quotes, making it a valid JavaScript string literal even when the html contains
        // quotes or newlines.
        exec("RE.setHtml(" + JSONObject.quote(contents) + ");");
    }

    /**
     * The content as html, as last reported by the editor page.
     */
    public String getHtml() {
        return html;
    }

    /**
     * Number of characters of text in the content (images and markup not counted).
     */
    public long getContentLength() {
        return contentLength;
    }

    /**
     * Inserts an image at the cursor. A local path is loaded as a file url; width and height are
     * the image's own size, which the page scales down to the editor's width.
     */
    public void insertImage(String path, long width, long height) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String url = path.startsWith("/") ? "file://" + path : path;
        exec("RE.insertImage(" + JSONObject.quote(url) + "," + width + "," + height + ");");
    }

    // ------------------------------------------------------------------ editing commands

    public void undo() {
        exec("RE.undo();");
    }

    public void redo() {
        exec("RE.redo();");
    }

    public void setBold() {
        exec("RE.setBold();");
    }

    public void setItalic() {
        exec("RE.setItalic();");
    }

    public void setStrikeThrough() {
        exec("RE.setStrikeThrough();");
    }

    /**
     * on true makes the current block a heading of the given level (1 to 6), false turns it back
     * into a paragraph.
     */
    public void setHeading(int level, boolean on) {
        // Ints and booleans concatenate to their literal text, so setHeading(2, true) sends
        // RE.setHeading(2,true);.
        exec("RE.setHeading(" + level + "," + on + ");");
    }

    /**
     * on true makes the current block a quote, false turns it back into a paragraph.
     */
    public void setBlockquote(boolean on) {
        exec("RE.setBlockquote(" + on + ");");
    }

    public void setBulletsList() {
        exec("RE.setBullets();");
    }

    public void setNumbersList() {
        exec("RE.setNumbers();");
    }

    /**
     * Inserts a dividing line at the cursor.
     */
    public void setSpiltLine() {
        exec("RE.insertLine();");
    }

    /**
     * Commands given before the editor page is ready have nothing to act on and are dropped.
     */
    private void exec(final String script) {
        // Also starts the first load, so a command sent to a fresh view loads the editor even
        // though the command itself is lost.
        if (!editorReady) {
            ensureEditorLoaded();
            return;
        }
        // Runs without waiting and ignores the result; the page's changes come back only through
        // the bridge.
        evaluateJavascript(script, null);
    }

    // ------------------------------------------------------------------ page events

    private class EditorClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Any page start, the editor's or another url, stops commands until the editor page
            // finishes again.
            editorReady = false;
            if (clientListener != null) {
                clientListener.onPageStart(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the editor page enables commands; finishing any other page leaves editorReady
            // false.
            if (EDITOR_URL.equals(url)) {
                editorReady = true;
                if (pendingHtml != null) {
                    // Cleared before setHtml so that the call, now seeing editorReady true, sends
                    // the html instead of parking it again.
                    String contents = pendingHtml;
                    pendingHtml = null;
                    setHtml(contents);
                }
            }
            if (clientListener != null) {
                clientListener.onPageFinish(url, view.getTitle());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The listener is asked first; when it declines or is absent, the superclass decides.
            if (clientListener != null && clientListener.shouldInterceptUrl(view, url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Called by the editor page on a background thread; everything is handed to the main thread.
     */
    private class EditorBridge {
        @JavascriptInterface
        public void onContentChange(final String contents, final long textLength) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // html follows the page, so after the user types, getHtml returns the page's
                    // version rather than what setHtml passed.
                    html = contents == null ? "" : contents;
                    contentLength = textLength;
                    if (textChangeListener != null) {
                        textChangeListener.onTextChange(html);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onDecorationChange(final String state) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (decorationChangeListener == null) {
                        return;
                    }
                    // A state of bold, h1 gives the types bold and h1; names are trimmed, so
                    // spaces after commas do no harm, and an empty or null state gives an empty
                    // list.
                    List<StyleType> types = new ArrayList<>();
                    if (!TextUtils.isEmpty(state)) {
                        for (String name : state.split(",")) {
                            try {
                                // valueOf matches case exactly, so Bold instead of bold would be
                                // left out as unknown.
                                types.add(StyleType.valueOf(name.trim()));
                            } catch (IllegalArgumentException e) {
                                // A style this side does not know is left out.
                            }
                        }
                    }
                    // A null state is passed on as the empty string, so listeners need no null
                    // check.
                    decorationChangeListener.onDecorationChange(state == null ? "" : state, types);
                }
            });
        }

        /**
         * event is one of start, pause, resume, stop, complete, progress; time is the position in
         * milliseconds.
         */
        @JavascriptInterface
        public void onMediaEvent(final String event, final long time) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PlaybackListener listener = playbackListener;
                    if (listener == null || event == null) {
                        return;
                    }
                    // Unknown names are ignored, and time is passed on only for progress events.
                    switch (event) {
                        case "start":
                            listener.onStart();
                            break;
                        case "pause":
                            listener.onPause();
                            break;
                        case "resume":
                            listener.onResume();
                            break;
                        case "stop":
                            listener.onStop();
                            break;
                        case "complete":
                            listener.onComplete();
                            break;
                        case "progress":
                            listener.onProgress(time);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }
}
