/*
 * Shows a web page whose address comes from the url extra, with a toolbar and a progress bar.
 * initViews attaches the two clients and the settings, then loads the address.
 * ProgressChromeClient drives the progress bar and the title. NavigationWebClient passes non-web
 * links to other apps and sets the toolbar title.
 */
package net.jalrotro.commander.client.ui.activity.local;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;

@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class BrowserActivity extends BaseActivity {
    public WebView webView;
    public ProgressBar progressBar;
    public Toolbar toolbar;

    @Override
    public void onBackPressed() {
        // Back steps through page history first, and only leaves the screen when no history is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_web;
    }

    // The toolbar is used before any lookup here, so BrowserActivity_ViewBinding must already have
    // bound it. The clients and settings are set before loadUrl so the first page gets them.
    @Override
    public void initViews() {
        toolbar.setNavigationIcon(R.drawable.return_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);

        webView.setWebViewClient(new NavigationWebClient());
        webView.setWebChromeClient(new ProgressChromeClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // With no cache, each load fetches from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        int sdkInt = Build.VERSION.SDK_INT;
        webSettings.setJavaScriptEnabled(true);

        String url = getIntent().getStringExtra("url");
        // Without a url extra nothing is loaded and the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    // Progress under 100 shows and updates the bar; 100 fills it, starts a one-second fade and
    // hides it. For example, 40 sets the bar to 40, and a later 100 hides it.
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 加载进度显示
            if (newProgress < 100) {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setProgress(100);

                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(1000);
                progressBar.startAnimation(alphaAnimation);
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * The activity title follows each page title as it is received.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitle(title);
        }
    }

    public class NavigationWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 接管不是 http/https 开头的url, 由其他软件打开
            if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {}
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The toolbar title is only replaced by a non-empty page title, so a page without one
            // keeps the previous title.
            String title = view.getTitle();
            if(!TextUtils.isEmpty(title)){
                toolbar.setTitle(title);
            }
            super.onPageFinished(view, url);
        }
    }
}
