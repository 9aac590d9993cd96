/*
 * Bridges the game's shop purchases to the EgamePay SDK and reports each result back through
 * systools.sstl.yayoCallback. Paying maps a shop index to a tools alias, stops any playing music
 * track and posts message 1 to yayoPay_Handler, which then calls EgamePay.pay. Success reports 1,
 * failure or cancel reports 0, and each outcome restarts the music if Paying stopped it. A
 * separate polling path, connection plus httpConnect, posts an XML order to an HTTP endpoint and
 * hands its state to the same handler, where messages 2 and 3 become a 0 result. initPay must run
 * before any payment because it initialises the SDK against YayoGameMidlet.ygm.
 */
package tangram.engine.tools;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;

import com.gds.lahy.egame.YayoGameMidlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class YayoPay {

	/**
	 * Shared status of the HTTP path: httpConnect sets 2 on an InterruptedIOException (which
	 * includes socket timeouts) and 3 on any other IOException, and the handler puts it back to 0
	 * after reporting.
	 */
	static int httpConnectState = 0;
	private String httpUrl_test = "http://203.0.113.10/upmoppay/purchase.php";
	private static YayoPay yyp;
	private static String GameId;
	private static String Price;
	private static  String titleInfo; 
	private static String ITEMS_PAYCODE;
	
	public static String UserId;
	public static String propId;
	
	private static String SpInfo;

	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads YayoPay, so pay
	 * calls and callbacks run on that thread; loading the class on a thread without a Looper
	 * throws.
	 */
	public static Handler yayoPay_Handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
					HashMap<String, String> payParams =new HashMap<String, String>();
					payParams.put("toolsAlias", newid);
					// newid is read when the message is handled, not when it was posted, so a
					// second Paying call made before this runs decides the alias for both.
					EgamePay.pay(YayoGameMidlet.ygm, payParams, 
							new EgamePayListener(){

								@Override
								public void paySuccess(Map<String, String> params) {
									// isMusicOn is true only when Paying found a player and
									// stopped it, so the track is restored only in that case.
									if(isMusicOn==true)
										systools.tt_sound.startThisSound();
									systools.sstl.yayoCallback(1);
								}
								@Override
								public void payFailed(Map<String, String> params,
										int errorInt) {
									if(isMusicOn==true)
										systools.tt_sound.startThisSound();
									systools.sstl.yayoCallback(0);
								}
								@Override
								public void payCancel(Map<String, String> params) {
									if(isMusicOn==true)
										systools.tt_sound.startThisSound();
									systools.sstl.yayoCallback(0);
								}
							});
				}
			
				else if(msg.what==2){
					// Messages 2 and 3 come from httpConnect failures; both report 0 to the game,
					// the same as a declined payment.
					httpConnectState =0;
					systools.sstl.yayoCallback(httpConnectState);
				}
				else if(msg.what==3){
					
					httpConnectState =0;
					systools.sstl.yayoCallback(httpConnectState);
				}
				}
	};
	
	
	public static void initPay(){
		yyp = new YayoPay();		
		
		sdkInit();
	}
	/**
	 * Set by Paying and read by the pay listeners to decide whether to restart the stopped track.
	 */
	static boolean isMusicOn=false;
	

	
	public static void sdkInit(){
		EgamePay.init(YayoGameMidlet.ygm);
	}
	
	/**
	 * Alias sent to EgamePay as "toolsAlias"; it starts empty and keeps its last value between
	 * purchases.
	 */
	static String newid="";
	/**
	 * Shop index 0 to 7 selects "TOOL1" to "TOOL8", for example shopid 3 gives "TOOL4"; any other
	 * index leaves newid as it was, so it re-sends the previous alias, or "" if none was chosen
	 * yet.
	 */
	public static void Paying(int shopid) {
		if(systools.tt_sound.player!=null){
			isMusicOn = true;
			// stopThisSound releases the player only when a looping track is remembered; its id is
			// kept so startThisSound can rebuild it after payment.
			systools.tt_sound.stopThisSound();
		}
		switch(shopid){
		case 0:
			newid="TOOL1";
			break;
		case 1:
			newid="TOOL2";
			break;
		case 2:
			newid="TOOL3";
			break;
		case 3:
			newid="TOOL4";
			break;
		case 4:
			newid="TOOL5";
			break;
		case 5:
			newid="TOOL6";
			break;
		case 6:
			newid="TOOL7";
			break;
		case 7:
			newid="TOOL8";
			break;
		}
		// The SDK call itself is deferred to the handler's thread rather than made on the caller's
		// thread.
		Message m = new Message();
		m.what = 1;
		yayoPay_Handler.sendMessage(m);
	}
	
	
	//暂停和继续
	public static void sdkPause(){
		EgameAgent.onPause(YayoGameMidlet.ygm);
	}

	public static void sdkResume(){
		EgameAgent.onResume(YayoGameMidlet.ygm);
	}
	
	//退出
	public static void sdkExit(){
		// exit finishes systools.tt_activity; cancel does nothing, so the game simply keeps
		// running.
		EgamePay.exit(YayoGameMidlet.ygm, new EgameExitListener(){
			@Override
			public void cancel() {
				
			}
			@Override
			public void exit() {
				systools.tt_activity.finish();
			}		
		});
	}
	
	//更多游戏
	public static void sdkMore(){
		CheckTool.more(YayoGameMidlet.ygm);
	}
	public static void sdkMusic(){
		
	}
	private boolean isRunning = false;
	
	/**
	 * Starts a background thread that sleeps 100 ms and calls httpConnect, repeating while
	 * isRunning is true; only a fully read reply clears the flag, so failed attempts repeat about
	 * every 100 ms plus any timeout.
	 */
	private void connection() throws IOException{
		isRunning = true;
		 new Thread(new Runnable() {
			 public void run() {
	   			 while(isRunning){
	   				 try {
						Thread.sleep(100);
						httpConnect();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
	   			 }
			 }
		 }).start();
	}
	
	private void httpConnect() {
		
		HttpURLConnection urlConn = null;
		InputStream inputs = null ;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String readStr = null;
		try {
			urlConn = (HttpURLConnection)new URL(httpUrl_test).openConnection();
			urlConn.setDoOutput(true);	
			urlConn.setDoInput(true);
			urlConn.setRequestMethod("POST");	
			urlConn.setReadTimeout(10 * 1000);
			// Both connect and read give up after 10 seconds; a read timeout arrives as an
			// InterruptedIOException and ends up as state 2.
			urlConn.setConnectTimeout(10 * 1000);
			urlConn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");	
			OutputStream out = urlConn.getOutputStream(); 
			
			String putXml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
			putXml += "<upomp>";
			putXml += "<merchantOrderAmt>" + Price + "</merchantOrderAmt>";
			putXml += "<merchantOrderDesc>" + titleInfo + "</merchantOrderDesc>";
			String smsstr="";
		
			// The order number is left-padded with zeros to seven digits, for example dingnum 42
			// gives "0000042"; any value of 10,000,000 or more becomes "0000000".
			systoolsex.dingnum = systoolsex.sstl_ex.yayoGetDingdanNum();
			 if(systoolsex.dingnum < 10){
					smsstr="000000";
					smsstr+=String.valueOf(systoolsex.dingnum);
				}else if(systoolsex.dingnum < 100){
					smsstr="00000";
					smsstr+=String.valueOf(systoolsex.dingnum);
				}else if(systoolsex.dingnum < 1000){
					smsstr="0000";
					smsstr+=String.valueOf(systoolsex.dingnum);
				}else if(systoolsex.dingnum < 10000){
					smsstr="000";
					smsstr+=String.valueOf(systoolsex.dingnum);
				}else if(systoolsex.dingnum < 100000){
					smsstr="00";
					smsstr+=String.valueOf(systoolsex.dingnum);
				}else if(systoolsex.dingnum < 1000000){
					smsstr="0";
					smsstr+=String.valueOf(systoolsex.dingnum);
				}else if(systoolsex.dingnum < 10000000){
					smsstr=String.valueOf(systoolsex.dingnum);
				}else{
					smsstr="0000000"; 
				}
			// The user id is written directly in front of the padded number with no separator, for
			// example userID 15 and dingnum 42 give "150000042".
			putXml += "<reserved>" + String.valueOf(systoolsex.userID) + smsstr + "</reserved>";			
			putXml += "</upomp>";			
			// The whole XML document is URL-encoded as UTF-8 and sent as the body; the encoded
			// text is ASCII, so the default charset of getBytes does not change it.
			out.write(URLEncoder.encode(putXml,"utf-8").getBytes());
			out.close();		
			
			inputs = urlConn.getInputStream();
			int i;
			while((i=inputs.read())!=-1){
				baos.write(i);
			}			
			readStr = baos.toString();
			// Reached only after the full reply is read; this is what stops the polling loop.
			isRunning=false;
		} catch (InterruptedIOException e) {
			e.printStackTrace();
			httpConnectState = 2;
		} catch (IOException e) {
			e.printStackTrace();
			httpConnectState = 3;
		}finally{
			if(inputs!=null){
				try {
					inputs.close();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The reply is passed on only when the shared state is still 0; a success posts a message
		// with what 0, which the handler has no branch for.
		if(readStr!=null)if(httpConnectState==0){
			startPlugin1(readStr);
		}
		Message m = new Message();
		m.what=httpConnectState;
		yayoPay_Handler.sendMessage(m);
	}

	private void startPlugin1(String tn){
	}

}
