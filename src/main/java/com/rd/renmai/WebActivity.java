/*
 * Shows the page at the "url" extra in a WebView under a title bar with a back arrow. Links open
 * inside the WebView; the title bar shows the page title once the page has loaded.
 */
package com.rd.renmai;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dp is the screen density cut to an int, so on a 1.5x screen it is 1 and 16 * dp gives 16
        // px, while on a 3x screen it gives 48 px.
        int dp = (int) getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // fitsSystemWindows pads the root for the status bar, so the title bar starts below it
        // rather than under it.
        root.setFitsSystemWindows(true);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(getResources().getColor(R.color.titlecolor));
        TextView tv_back = new TextView(this);
        tv_back.setText("〈");
        tv_back.setTextSize(20);
        tv_back.setTextColor(Color.WHITE);
        tv_back.setPadding(16 * dp, 0, 16 * dp, 0);
        tv_back.setGravity(Gravity.CENTER);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow only closes the activity; it never steps back through pages the
                // WebView has visited.
                finish();
            }
        });
        titleBar.addView(tv_back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // final so the anonymous WebViewClient below can set the title once a page finishes.
        final TextView tv_title = new TextView(this);
        tv_title.setTextSize(18);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setSingleLine(true);
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        titleBar.addView(tv_title);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48 * dp));

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps link clicks inside this WebView; onPageFinished runs
        // after every load, followed links included, so the title always tracks the current page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                tv_title.setText(view.getTitle());
            }
        });
        // Height 0 with weight 1 gives the WebView all the height left under the 48 * dp title
        // bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
