// Stand-in for jp.wasabeef:richeditor-android's RichEditor (2.0.0 has no insertHtml): a WebView that keeps the HTML and shows it.
package jp.wasabeef.richeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class RichEditor extends WebView {

    private String mHtml = "";
    private String mPlaceholder = "";
    private String mStyle = "";

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html) {
        mHtml = html == null ? "" : html;
        show();
    }

    public String getHtml() {
        return mHtml;
    }

    /** Appends the HTML at the end of the content. */
    public void insertHtml(String html) {
        setHtml(mHtml + html);
    }

    public void insertImage(String url, String alt) {
        insertHtml("<img src=\"" + url + "\" alt=\"" + alt + "\" width=\"100%\"><br>");
    }

    public void setPlaceholder(String placeholder) {
        mPlaceholder = placeholder;
        show();
    }

    public void setEditorFontColor(int color) {
        style("color:#" + String.format("%06X", color & 0xFFFFFF));
    }

    public void setEditorFontSize(int px) {
        style("font-size:" + px + "px");
    }

    public void setEditorHeight(int px) {
        style("min-height:" + px + "px");
    }

    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    private void style(String rule) {
        mStyle += rule + ";";
        show();
    }

    private void show() {
        String body = mHtml.isEmpty() ? "<span style=\"color:#999\">" + mPlaceholder + "</span>" : mHtml;
        loadDataWithBaseURL(null, "<html><body style=\"" + mStyle + "\">" + body + "</body></html>", "text/html", "UTF-8", null);
    }
}
