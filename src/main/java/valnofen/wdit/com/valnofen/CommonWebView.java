/*
 * Shows a single web page inside an activity. onCreate reads the launching intent and puts the
 * "title" extra into a custom action bar view. It then wires the back button, sets up the WebView
 * and loads either the weather_url resource or the "url" extra. The steps must run in this order:
 * initView assigns the webView field that the load then uses.
 */
package valnofen.wdit.com.valnofen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows one page in a WebView under the custom action bar. Extras: "title" for the bar, "url" for
 * the page, and "weather" true for the Shanghai weather page (R.string.weather_url) instead.
 */
public class CommonWebView extends AppCompatActivity {
    /**
     * Null until initView assigns it, so nothing may load a page before initView has run.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Intent intent = getIntent();
        setCustomActionBar(intent.getStringExtra("title"));
        initView();
        if (intent.getBooleanExtra("weather", false)) {
            webView.loadUrl(getString(R.string.weather_url));
        } else {
            webView.loadUrl(intent.getStringExtra("url"));
        }
    }

    private void setCustomActionBar(String title) {
        // Passed to setCustomView explicitly because the view below is inflated with a null
        // parent, so the layout params in its own XML are dropped.
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View mActionBarView = LayoutInflater.from(this).inflate(R.layout.actionbar_layout, null);
        TextView titleView = mActionBarView.findViewById(R.id.title);
        titleView.setText(title);
        // getSupportActionBar gives null when the activity's theme has no action bar, and the
        // calls below would then throw.
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setCustomView(mActionBarView, lp);
        // setDisplayOptions with one flag clears all the others, so the default title and home
        // views are hidden and only the inflated view shows.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    private void initView() {
        // The lookup goes through the whole window, which includes the custom action bar view
        // added just before. ScreensTest clicks the back button inside that view, which is why
        // setCustomActionBar runs first.
        View backView = findViewById(R.id.backbutton);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // Runs after finish, so the transition it sets (push_alpha_out entering,
                // push_left_out leaving, as ScreensTest checks) applies to this closing.
                AAnim.ActivityFinish(CommonWebView.this);
            }
        });
        webView = findViewById(R.id.webView);
        // Links in the list pages open here, not in another browser.
        webView.setWebViewClient(new WebViewClient());
    }
}
