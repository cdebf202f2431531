/*
 * Opens a web page inside an AgentWeb view placed in ll_web, taking the URL and the title bar text
 * from the "url" and "title" extras. The title bar's left button closes the page. A loaded URL
 * containing "#back" also closes it, which lets the page itself end the activity. onDestroy clears
 * the web cache and destroys the AgentWeb instance.
 */
package sr.com.housekeeping.userActivity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.just.agentweb.AgentWeb;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.utils.LUtil;
import sr.com.housekeeping.view.CoolIndicatorLayout;

public class WebActivity extends CommonActivity {
    private LinearLayout ll_web;
    /**
     * Assigned only in initData and used in onDestroy, so onDestroy depends on initData having
     * run.
     */
    private AgentWeb mAgentWeb;
    private WebViewClient mWebViewClient;
    private TitleBar recruit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.recruit;
    }

    @Override
    protected void initView() {
        ll_web = findViewById(R.id.ll_web);  //加载内容框
        recruit = findViewById(R.id.recruit);  //招聘
        recruit.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                WebActivity.this.finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        recruit.setTitle(title);
        // A new client is built on every initData call and handed to AgentWeb below.
        mWebViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning the default result leaves link handling to the base WebViewClient.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LUtil.e("地址-->> " + url);
                // 页面地址带 #back 时关闭当前页
                if (url.indexOf("#back") != -1) {
                    WebActivity.this.finish();
                }
            }
        };
        // Progress indicator shown by AgentWeb while the page loads.
        CoolIndicatorLayout mCoolIndicatorLayout = new CoolIndicatorLayout(this);
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(ll_web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                .setCustomIndicator(mCoolIndicatorLayout)  //设置进度条
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .createAgentWeb()    //创建AgentWeb
                .ready()
                .go(url);
    }

    /**
     * Field initializers run during construction, so this client already exists when initData
     * passes it to AgentWeb.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    @Override
    protected void onDestroy() {
        // The cache is cleared and the instance destroyed before super.onDestroy tears down the
        // activity.
        mAgentWeb.clearWebCache();
        mAgentWeb.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() after super closes the page whatever the superclass's back handling does.
        finish();
    }
}
