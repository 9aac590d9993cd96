/*
 * Fire-and-forget form POST: each call starts its own thread, so the caller never blocks and
 * replies to several calls may arrive in any order. ucsendPhpLogin then runs on that worker
 * thread, not the UI thread.
 */
package tangram.engine.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class YayoNetwork {

	/**
	 * POSTs str, URL-encoded as a form body, to httpUrl on a new thread. With toGame the reply body
	 * goes back to the native game through ucsendPhpLogin. An I/O error sends nothing.
	 */
	public static void postStr(final String str, final String httpUrl, final boolean toGame) {
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection urlConn = (HttpURLConnection)new URL(httpUrl).openConnection();
					urlConn.setDoOutput(true);
					urlConn.setRequestMethod("POST");
					urlConn.setReadTimeout(10 * 1000);
					urlConn.setConnectTimeout(10 * 1000);
					urlConn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
					OutputStream out = urlConn.getOutputStream();
					// The whole string is encoded as one value with no key, so "<a>b & c</a>" is
					// sent as "%3Ca%3Eb+%26+c%3C%2Fa%3E".
					out.write(URLEncoder.encode(str,"utf-8").getBytes());
					out.close();
					// For an error status HttpURLConnection throws here, so the game gets nothing
					// then either.
					InputStream inputs = urlConn.getInputStream();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int i;
					// Reads byte by byte until -1; baos.toString() later decodes the bytes with
					// the platform charset.
					while((i=inputs.read())!=-1){
						baos.write(i);
					}
					inputs.close();
					if(toGame)
						systoolsex.sstl_ex.ucsendPhpLogin(baos.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
