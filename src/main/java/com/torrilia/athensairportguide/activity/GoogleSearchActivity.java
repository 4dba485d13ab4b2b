/*
 * Shows a web page, whose address arrives in the "URL" intent extra, inside a WebView, with a
 * toolbar title derived from that address or from a name extra. Addresses containing
 * "flightstatus" are loaded through loadAdvanceWebView with extra WebView settings; all others go
 * through loadWebView. When a page finishes, injected scripts hide chosen page elements. A
 * flightstatus page is then replaced by a Google search for the same carrier and flight number,
 * and lounge pages get a row expanded and banners hidden. Load progress arrives through
 * onUpdateProgress, and a load error while offline shows an error view whose retry button runs the
 * same loader again.
 */
package com.torrilia.athensairportguide.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrilia.athensairportguide.ConnectionCheck;
import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.utils.CommonMethods;
import com.torrilia.athensairportguide.utils.MyWebChromeClient;

public class GoogleSearchActivity extends AppCompatActivity implements MyWebChromeClient.ProgressListener {

    private ProgressBar mProgressBar;
    private LottieAnimationView animProgress;
    private ProgressBar progressBarRound;
    private WebView mWebView;
    private String url;
    private Toolbar mToolbar;
    private ConnectionCheck mConCheck;
    private ImageView shareMenu;
    /**
     * Set false when a page starts and true when it finishes. The delayed hide of the animation
     * checks it, so a page that starts within that second keeps the animation visible.
     */
    boolean finished = false;
    /**
     * Starts empty, so the URL itself becomes the title when no name extra is given.
     */
    private String nameTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_search);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra must be present: every branch below calls url.contains, which throws on null.
        url = getIntent().getStringExtra("URL");
        mConCheck = new ConnectionCheck(this);
        mWebView = findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progressBar);
        progressBarRound = findViewById(R.id.progressBar_round);
        animProgress = findViewById(R.id.anim_progress);

        // The first non-null extra wins, in the order Wikipedia, Airport, Airline.
        if (getIntent().getStringExtra("Wikipedia") != null) {
            nameTitle = getIntent().getStringExtra("Wikipedia");
        } else if (getIntent().getStringExtra("Airport") != null) {
            nameTitle = getIntent().getStringExtra("Airport");
        } else if (getIntent().getStringExtra("Airline") != null) {
            nameTitle = getIntent().getStringExtra("Airline");
        }

        // The checks run in order, so a URL matching several keywords takes the first matching
        // title.
        if (url.contains("wikipedia")) {
            getSupportActionBar().setTitle("Wikipedia");
        } else if (url.contains("prioritypass")) {
            getSupportActionBar().setTitle("Airport Lounges");
        } else if (url.contains("flightstatus")) {
            // Extract carrier code and flight number from the query parameters
            Uri flight = Uri.parse(url);
            // For "...?carrier_code=A3&carrier_num=600" the title becomes "A3 600 Flight Status".
            // An absent parameter is null, which string concatenation prints as "null".
            String carrierCode = flight.getQueryParameter("carrier_code");
            String carrierNo = flight.getQueryParameter("carrier_num");
            Log.e("index....", carrierCode + "\n" + carrierNo);
            getSupportActionBar().setTitle(carrierCode + " " + carrierNo + " Flight Status");
        } else if (url.contains("https://www.google")) {
            try {
                int carrierCodeStartIndex = url.indexOf("q=");
                carrierCodeStartIndex += 2;
                int carrierCodeEndIndex = url.indexOf("+flight");
                String flightTitle = url.substring(carrierCodeStartIndex, carrierCodeEndIndex);
                flightTitle = flightTitle.replaceAll("\\+", " ");
                Log.e("Flight Number ", flightTitle);
                getSupportActionBar().setTitle(flightTitle + " Flight Status");
            } catch (Exception e) {
                e.printStackTrace();
                getSupportActionBar().setTitle("Flight Status");
            }
        } else {
            if (nameTitle == null || nameTitle.isEmpty()) {
                getSupportActionBar().setTitle(url);
            } else {
                getSupportActionBar().setTitle(nameTitle);
            }
        }

        // The same choice is repeated by the retry button in showErrorScreen, so a retry uses the
        // loader chosen here.
        if (url.contains("flightstatus")) {
            loadAdvanceWebView();
        } else {
            loadWebView();
        }

    }

    /**
     * Sets up JavaScript and progress reporting, starts the load and shows the Lottie animation,
     * then installs the client that handles page events.
     */
    private void loadWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new MyWebChromeClient(this));
        mWebView.loadUrl(url);
        animProgress.setVisibility(View.VISIBLE);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                finished = false;
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                // Hide page elements that clutter the result
                view.loadUrl("javascript:(function() { document.getElementsByClassName('FAVrq RlsRgd if3fsrskHA_Q-WI_562leVwQ')[0].style.display='none'; })()");
                // Each script takes the first element with that class; if there is none, the
                // script fails inside the page and the other scripts still run.
                view.loadUrl("javascript:(function() { document.getElementsByClassName('uysxde if3fsrskHA_Q-vHhAzc29eDw')[0].style.display='none'; })()");
                view.loadUrl("javascript:(function() { document.getElementsByClassName('wiCzRb')[0].style.display='none'; })()");
                view.loadUrl("javascript:(function() { document.getElementsByClassName('ehbJYe')[0].style.display='none'; })()");
                view.loadUrl("javascript:(function() { document.getElementById('cnsp').style.display='none';})()");

                super.onPageFinished(view, url);
                finished = true;
                // The animation is hidden one second after the last finished page, unless another
                // page has started in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (finished) {
                            animProgress.setVisibility(View.GONE);
                        }
                    }
                }, 1000);
                mProgressBar.setVisibility(View.GONE);

                // The replacement search URL contains "flight+status", not "flightstatus", so this
                // redirect runs only once and does not repeat for the Google page.
                if (url.contains("flightstatus")) {

                    Uri flight = Uri.parse(url);
                    String carrierCode = flight.getQueryParameter("carrier_code");
                    String carrierNo = flight.getQueryParameter("carrier_num");
                    Log.e("index....", carrierCode + "\n" + carrierNo);
                    // Reload as a Google flight status search
                    String newQuery = "https://www.google.com/search?q=" + carrierCode + "+" + carrierNo + "+flight+status";
                    mWebView.loadUrl(newQuery);
                } else if (url.contains("wikipedia")) {
                    getSupportActionBar().setTitle("Wikipedia");
                } else if (url.contains("prioritypass")) {
                    getSupportActionBar().setTitle("Lounges");
                    // Expands the first lounge row, then hides the footer, the app banners and the
                    // cookie bar.
                    mWebView.loadUrl("javascript:(function() { document.getElementsByClassName('row-trigger')[0].click();})()");
                    view.loadUrl("javascript:(function() { document.getElementsByClassName('bottom')[0].style.display='none'; })()");
                    view.loadUrl("javascript:(function() { document.getElementsByClassName('app-banner rich-text android')[0].style.display='none'; })()");
                    view.loadUrl("javascript:(function() { document.getElementsByClassName('app-banner rich-text hidden ios')[0].style.display='none'; })()");
                    view.loadUrl("javascript:(function() { document.getElementById('cookie-bar').style.display='none';})()");
                }
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Hides the progress indicators on any error. The error screen appears only when
                // the network check fails, so other errors leave the page as it is.
                CommonMethods.hideProgress();
                animProgress.setVisibility(View.GONE);

                if (!mConCheck.isNetworkAvailable()) {
                    try {
                        showErrorScreen(getString(R.string.no_connection));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        });
    }

    /**
     * Used for flight status pages: caching is off, DOM storage, the database and pop-up windows
     * are on, and rendering uses a hardware layer from KitKat upward and a software layer below
     * that.
     */
    private void loadAdvanceWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setEnableSmoothTransition(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.setWebChromeClient(new MyWebChromeClient(this));
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        mWebView.loadUrl(url);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The WebView stays hidden while a page loads, with only the animation visible,
                // and becomes visible again in onPageFinished.
                view.setVisibility(View.GONE);
                animProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.setVisibility(View.VISIBLE);
                animProgress.setVisibility(View.GONE);
                view.loadUrl("javascript:(function() { document.getElementsByClassName('FAVrq RlsRgd if3fsrskHA_Q-WI_562leVwQ')[0].style.display='none'; })()");
                view.loadUrl("javascript:(function() { document.getElementsByClassName('uysxde if3fsrskHA_Q-vHhAzc29eDw')[0].style.display='none'; })()");
                view.loadUrl("javascript:(function() { document.getElementsByClassName('wiCzRb')[0].style.display='none'; })()");
                view.loadUrl("javascript:(function() { document.getElementsByClassName('ehbJYe')[0].style.display='none'; })()");
                view.loadUrl("javascript:(function() { document.getElementById('cnsp').style.display='none';})()");


                super.onPageFinished(view, url);
                if (url.contains("flightstatus")) {
                    // Hides the original flight status page again right away; the Google search
                    // that replaces it is shown when its own load finishes.
                    view.setVisibility(View.GONE);
                    Uri flight = Uri.parse(url);
                    String carrierCode = flight.getQueryParameter("carrier_code");
                    String carrierNo = flight.getQueryParameter("carrier_num");
                    Log.e("index....", carrierCode + "\n" + carrierNo);
                    String newQuery = "https://www.google.com/search?q=" + carrierCode + "+" + carrierNo + "+flight+status";
                    mWebView.loadUrl(newQuery);
                } else if (url.contains("wikipedia")) {
                    getSupportActionBar().setTitle("Wikipedia");
                } else if (url.contains("prioritypass")) {
                    getSupportActionBar().setTitle("Lounges");
                    mWebView.loadUrl("javascript:(function() { document.getElementsByClassName('row-trigger')[0].click();})()");
                    view.loadUrl("javascript:(function() { document.getElementsByClassName('bottom')[0].style.display='none'; })()");
                    view.loadUrl("javascript:(function() { document.getElementsByClassName('app-banner rich-text android')[0].style.display='none'; })()");
                    view.loadUrl("javascript:(function() { document.getElementsByClassName('app-banner rich-text hidden ios')[0].style.display='none'; })()");
                    view.loadUrl("javascript:(function() { document.getElementById('cookie-bar').style.display='none';})()");
                }
            }

            // Unlike loadWebView, this error handler does not hide the animation; it only shows
            // the error screen when there is no network.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!mConCheck.isNetworkAvailable()) {
                    try {
                        showErrorScreen(getString(R.string.no_connection));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The check uses the starting URL, not the page now shown, so the share icon appears only
        // for flight status requests.
        if (url.contains("flightstatus") || url.contains("https://www.google")) {

            getMenuInflater().inflate(R.menu.menu_flight_share, menu);
            shareMenu = (ImageView) menu.findItem(R.id.shareFlight).getActionView();
            shareMenu.setPadding(0, 0, 30, 0);

            if (shareMenu != null) {
                shareMenu.setImageResource(R.drawable.ic_share_white);
                try {
                    // The icon bounces three times (the first play plus two repeats), starting two
                    // seconds after the menu is built.
                    YoYo.with(Techniques.Bounce)
                            .delay(2000)
                            .duration(750)
                            .repeat(2)
                            .playOn(shareMenu);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                shareMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        String appName = getString(R.string.app_name);
                        String pkgName = " https://play.google.com/store/apps/details?id=" + getPackageName();
                        // Shares the WebView's current address, which is the Google result after a
                        // flightstatus redirect. share_body is filled with the app name and a
                        // store link built from the package name.
                        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.my_flight) + "\n" + mWebView.getUrl() + "\n\n\n" + String.format(getString(R.string.share_body), appName, pkgName));
                        startActivity(Intent.createChooser(i, getText(R.string.sharetitle)));
                    }
                });
            }

        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity, and the call still falls through to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and closes the activity only when no
        // earlier page is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Fills the shared empty view with the message. The retry button hides that view and runs the
     * chosen loader again, which reinstalls the clients and reloads the original url.
     */
    private void showErrorScreen(String error) {
        View emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.VISIBLE);

        TextView title = emptyView.findViewById(R.id.title);
        title.setText(error);
        Button retry = emptyView.findViewById(R.id.retry_button);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorScreen();
                if (url.contains("flightstatus")) {
                    loadAdvanceWebView();
                } else {
                    loadWebView();
                }
            }
        });
    }

    public void hideErrorScreen() {
        View emptyView = findViewById(R.id.empty_view);
        // Hides the view only when it is visible, so calling this without an error on screen does
        // nothing.
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUpdateProgress(int progressValue) {
        mProgressBar.setProgress(progressValue);
        if (progressValue == 100) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

}
