// Stands in for the HttpUtils2 library's HttpJob: one HTTP request (java.net.HttpURLConnection) run
// on httputils2service's threads; JobDone(job) is then raised on the target on the main looper.
package com.velverel.app;

import anywheresoftware.b4a.BA;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class httpjob {
	public boolean _success;
	public String _errormessage = "";
	public Object _tag;
	private Object target;
	private Request request;
	private byte[] response;

	/** The request being sent; it starts on the next turn of the main looper, so it may still be changed. */
	public static class Request {
		final String method, url;
		final byte[] body;
		String contentType;

		Request(String method, String url, byte[] body, String contentType) {
			this.method = method;
			this.url = url;
			this.body = body;
			this.contentType = contentType;
		}

		/**
		 * Only the content type can be changed here, whereas the library's request can also set
		 * headers, a content encoding and a timeout.
		 */
		public void SetContentType(String type) {
			contentType = type;
		}
	}

	public String _initialize(BA ba, String name, Object target) {
		this.target = target;
		return "";
	}

	public String _download(String url) {
		return send(new Request("GET", url, null, null));
	}

	public String _poststring(String url, String text) {
		return send(new Request("POST", url, text.getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded"));
	}

	String _postbytes(String url, byte[] data) {
		return send(new Request("POST", url, data, "application/octet-stream"));
	}

	public Request _getrequest() {
		return request;
	}

	public String _getstring() {
		return response == null ? "" : new String(response, StandardCharsets.UTF_8);
	}

	byte[] bytes() {
		return response;
	}

	public String _release() {
		response = null;
		return "";
	}

	private String send(Request r) {
		request = r;
		BA.runLater(() -> httputils2service.submit(() -> run(r)));
		return "";
	}

	private void run(Request r) {
		boolean ok = false;
		String error = "";
		byte[] body = null;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(r.url).openConnection();
			c.setConnectTimeout(30000);
			c.setReadTimeout(60000);
			c.setRequestMethod(r.method);
			if (r.body != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", r.contentType);
				try (OutputStream out = c.getOutputStream()) {
					out.write(r.body);
				}
			}
			int status = c.getResponseCode();
			try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
				body = in == null ? new byte[0] : in.readAllBytes();
			}
			ok = status / 100 == 2;
			if (!ok)
				error = body.length > 0 ? new String(body, StandardCharsets.UTF_8) : status + " " + c.getResponseMessage();
			c.disconnect();
		} catch (Exception e) {
			error = e.getMessage() != null ? e.getMessage() : e.toString();
		}
		final boolean success = ok;
		final String message = error;
		final byte[] data = body;
		BA.runLater(() -> {
			_success = success;
			_errormessage = message;
			response = data;
			((anywheresoftware.b4a.B4AClass) target).getBA().raiseEvent(this, "jobdone", this);
		});
	}
}
