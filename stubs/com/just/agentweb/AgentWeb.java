/*
 * Stand-in for AgentWeb 4.0.x (com.just.agentweb), which the registry does not serve: an android.webkit.WebView
 * (JavaScript and DOM storage on) with the page-progress indicator over its top, put into the given parent.
 * The app's WebViewClient is set as it is; the app's WebChromeClient gets onReceivedTitle and onProgressChanged,
 * and the progress also drives the indicator.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public final class AgentWeb {

    private final FrameLayout mLayout;
    private final WebView mWebView;

    private AgentWeb(CommonBuilder builder) {
        Activity activity = builder.mActivity;
        mWebView = new WebView(activity);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(builder.mWebViewClient != null ? builder.mWebViewClient : new WebViewClient());
        mWebView.setWebChromeClient(new IndicatorChromeClient(builder.mWebChromeClient, builder.mIndicator));

        mLayout = new FrameLayout(activity);
        mLayout.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (builder.mIndicator != null) {
            mLayout.addView(builder.mIndicator, builder.mIndicator.offerLayoutParams());
            builder.mIndicator.hide();
        }
        builder.mParent.addView(mLayout, builder.mParentLayoutParams);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    WebView getWebView() {
        return mWebView;
    }

    public void clearWebCache() {
        mWebView.clearCache(true);
    }

    public void destroy() {
        mWebView.stopLoading();
        ViewGroup parent = (ViewGroup) mLayout.getParent();
        if (parent != null) {
            parent.removeView(mLayout);
        }
        mLayout.removeView(mWebView);
        mWebView.destroy();
    }

    public static final class AgentBuilder {

        private final Activity mActivity;

        private AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        /** WebView 放进 parent, 用 params 的布局参数 (类型要和 parent 对应) */
        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            return new IndicatorBuilder(new CommonBuilder(mActivity, parent, params));
        }
    }

    public static final class IndicatorBuilder {

        private final CommonBuilder mBuilder;

        private IndicatorBuilder(CommonBuilder builder) {
            mBuilder = builder;
        }

        public CommonBuilder setCustomIndicator(BaseIndicatorView indicator) {
            mBuilder.mIndicator = indicator;
            return mBuilder;
        }
    }

    public static final class CommonBuilder {

        private final Activity mActivity;
        private final ViewGroup mParent;
        private final ViewGroup.LayoutParams mParentLayoutParams;
        private BaseIndicatorView mIndicator;
        private WebChromeClient mWebChromeClient;
        private WebViewClient mWebViewClient;

        private CommonBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams params) {
            mActivity = activity;
            mParent = parent;
            mParentLayoutParams = params;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            mWebChromeClient = client;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            mWebViewClient = client;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    /** 进度交给进度条, 标题和进度再交给 App 的 WebChromeClient */
    private static final class IndicatorChromeClient extends WebChromeClient {

        private final WebChromeClient mClient;
        private final BaseIndicatorView mIndicator;

        IndicatorChromeClient(WebChromeClient client, BaseIndicatorView indicator) {
            mClient = client;
            mIndicator = indicator;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mIndicator != null) {
                if (newProgress < 100) {
                    mIndicator.show();
                    mIndicator.setProgress(newProgress);
                } else {
                    mIndicator.setProgress(100);
                    mIndicator.hide();
                }
            }
            if (mClient != null) {
                mClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mClient != null) {
                mClient.onReceivedTitle(view, title);
            }
        }
    }
}
