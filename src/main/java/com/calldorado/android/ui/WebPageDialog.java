/*
 * Shows a URL in a cancelable dialog with no title. onCreate stacks a centred spinner over a
 * full-size WebView with JavaScript on, then starts the load. The WebViewClient keeps navigation
 * inside the dialog. The loaded flag makes the spinner hide on the first finished page after a
 * start, and any load error also hides it.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calldorado.android.Logger;

public class WebPageDialog extends Dialog {


	static final String TAG = WebPageDialog.class.getSimpleName();
	private Context context;
	private String url;
	ProgressBar progressBar;
	/**
	 * Reset by onPageStarted and set once the spinner has been hidden or a link was redirected in
	 * place.
	 */
	boolean loaded;
	public WebPageDialog(Context context, String url) {
		super(context);
		this.context = context;
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which comes last here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);


		final String url = this.url;

		final FrameLayout parent = new FrameLayout(context);
		final WebView webview = new WebView(context);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		progressBar.setVisibility(View.VISIBLE);


		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.debug(TAG, "setWebViewClient shouldOverrideUrlLoading");

				// Loading the link in this same WebView and returning true keeps navigation inside
				// the dialog.
				view.loadUrl(url);
				loaded = true;
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				Logger.info(TAG, "setWebViewClient onPageFinished: " + url);

				// This hides the spinner only for the first finish after a page start; later
				// finish callbacks for that page do nothing.
				if (!loaded && progressBar != null) {
					progressBar.setVisibility(View.GONE);
					loaded = true;
					Logger.info(TAG, "setWebViewClient onPageFinished inside");

				}

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Logger.error(TAG, "setWebViewClient onReceivedError: " + description);

				// On an error the spinner is hidden even if no finish callback arrives.
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loaded = false;
				Logger.debug(TAG, "setWebViewClient onPageStarted ");

			}
		});
		webview.loadUrl(url);
		parent.addView(webview);
		// The spinner is added after the WebView so it draws on top, centred by its gravity.
		parent.addView(progressBar, layoutParams);
		setContentView(parent, params);


	}
}
