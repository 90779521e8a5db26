/*
 * Sends POST requests over HttpURLConnection, with a body of key=value pairs joined by '&'. When
 * called on the main thread, sendSync runs the request in an AsyncTask and waits for it with
 * get(); otherwise it connects directly. sendAsync runs the request on the inherited executor. If
 * it was called from the main thread, it posts the Response, possibly null, to a main-looper
 * Handler. Otherwise it calls the callback directly, substituting BaseRequester.errorResponse()
 * for null.
 */
package com.pritavex.connection.sdk.framework;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

class HttpRequester extends BaseRequester implements RequestSender {

	@Override
	public Response sendSync(URL targetUrl, Map<String, String> parameters, Context context ) {
		if ( DeviceUtils.isOnMainThread() ) {
			return sendViaAsyncTask( targetUrl, parameters, context );
		} else {
			return sendOverConnection( targetUrl, parameters, context );
		}
	}

	@Override
	public void sendAsync( final RequestSpec<Response> whereWhat , final Context context ) {
		// The thread is checked before the work moves to the executor, because inside run the
		// check would always see the executor thread.
		final boolean onMainThread = DeviceUtils.isOnMainThread();

		executor.execute( new Runnable() {
			@Override
			public void run() {
				Map<String, String> myEntities = whereWhat.getParameters();
				Response res = sendOverConnection( whereWhat.getUrl(), myEntities, context );
				if ( onMainThread ) {
					Bundle resBundle = new Bundle();
					resBundle.putParcelable( "RESULT", res );
					Message msg = new Message();
					msg.setData( resBundle );
					// ResultDelivery serves as the Handler's callback and receives the message
					// whose data holds the Response under "RESULT".
					ResultDelivery<Response> rd = new ResultDelivery<>( whereWhat.getCallback() );
					Handler mainHandler = new Handler( Looper.getMainLooper(), rd  );
					mainHandler.sendMessage( msg );
				} else {
					if (null != res) {
						whereWhat.getCallback().onResponse( res );
					} else {
						whereWhat.getCallback().onResponse( BaseRequester.errorResponse() );
					}
				}
			}
		});
	}

    /**
     * Returns null if get() throws, for example when the wait is interrupted.
     */
    private Response sendViaAsyncTask(URL targetUrl, Map<String, String> parameters, Context context ) {
		Response res = null;
		RequestTask rt = new RequestTask(targetUrl, parameters, context);
		rt.execute();

		try {
			res = rt.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	private Response sendOverConnection(URL targetUrl, Map<String, String> parameters, Context context ) {
		Response res = null;

		try {
			if (null != targetUrl) {
				URLConnection urlc = targetUrl.openConnection();
				if (urlc instanceof HttpURLConnection) {
					HttpURLConnection urlConn = (HttpURLConnection) urlc;
					try {
					urlConn.setRequestMethod( "POST" );
					urlConn.setDoOutput( true );
					DataOutputStream out = new DataOutputStream( urlConn.getOutputStream() );

					// needAnd puts '&' only between pairs. Example: {a=1, b=2} gives "a=1&b=2", in
					// the map's iteration order.
					boolean needAnd = false;
					for ( Map.Entry<String, String> param : parameters.entrySet() ) {
						if (needAnd) {
							out.writeBytes( "&" );
						}
						// Keys and values are written exactly as given, so callers must supply
						// already-encoded text. writeBytes keeps only the low byte of each
						// character.
						out.writeBytes( param.getKey() + "=" + param.getValue() );
						needAnd = true;
					}

					out.flush();
					out.close();

					int code = urlConn.getResponseCode();

					Map<String, List<String>> hs = urlConn.getHeaderFields();

					int contentLen = urlConn.getContentLength();

					InputStream is;
					// For 4xx and 5xx codes the body comes from the error stream, and for any
					// other code from the input stream.
					if ( isErrorCode( code ) ) {
						is = urlConn.getErrorStream();
					} else {
						is = urlConn.getInputStream();
					}

					byte[] data = StreamReader.readFully( is, contentLen );
					is.close();

					res = new HttpResponse( code, hs, data );
					} finally {
						urlConn.disconnect();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return res;
	}

	private boolean isErrorCode( int code ) {
		// Looks at the first digit of the decimal text. Example: 404 gives "404", which counts as
		// an error, and 302 does not.
		String s = String.valueOf( code );
		return s.startsWith( "4" ) || s.startsWith( "5" );
	}


	/**
	 * Holds the request inputs so that doInBackground can call the outer sendOverConnection off
	 * the main thread.
	 */
	class RequestTask extends AsyncTask<Void, Void, Response> {

		URL url;
		Map<String, String> parameters;
		Context context;

		RequestTask(URL targetUrl, Map<String, String> params, Context context ) {
			url = targetUrl;
			parameters = params;
			this.context = context;
		}

		@Override
		protected Response doInBackground( Void... params ) {

			return sendOverConnection( url, parameters, context );
		}
	}

}
