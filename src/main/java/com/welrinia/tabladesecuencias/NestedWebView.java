/*
 * Extends WebView with one optional scroll listener: each scroll-position change is first handled
 * by WebView itself and then passed to whichever callback was set last, along with the view and
 * the new and old offsets.
 */
package com.welrinia.tabladesecuencias;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports each scroll to an OnScrollChangedCallback.
 */
public class NestedWebView extends WebView {

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public NestedWebView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no callback set, scrolls are handled by WebView alone, and setting null stops the
        // reports again.
        if (mOnScrollChangedCallback != null) mOnScrollChangedCallback.onScrollChange(this, l, t, oldl, oldt);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    public interface OnScrollChangedCallback {
        void onScrollChange(WebView webView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
