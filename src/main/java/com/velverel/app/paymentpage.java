/*
 * Uses an empty AbsoluteLayout as the screen, wraps it as a B4A panel and loads the PaymentPage
 * designer layout into it; _loadpaymentpage then points _webpayment at a URL.
 */
package com.velverel.app;

import android.os.Bundle;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;

/**
 * Activity that shows the payment gateway's page for a payment link.
 */
@SuppressWarnings("deprecation")
public class paymentpage extends B4AActivity {
	public WebViewWrapper _webpayment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			_webpayment = new WebViewWrapper();
			AbsoluteLayout content = new AbsoluteLayout(this);
			setContentView(content);
			PanelWrapper panel = AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), content);
			panel.LoadLayout("PaymentPage", activityBA);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The WebView loads the page asynchronously, and the empty string return follows the B4A sub
	 * convention.
	 */
	public String _loadpaymentpage(String _url) throws Exception {
		_webpayment.LoadUrl(_url);
		return "";
	}

	public static Class<?> getObject() {
		return paymentpage.class;
	}
}
