/*
 * Static bridge between native game code and Java: holds the user id and order counter set by
 * GAME_InitUserData, posts HTTP requests through YayoNetwork on the handler thread, deletes cached
 * resource folders and opens the more-games page through YayoPay. The SDK_ hooks do nothing or
 * return null, and the native methods are bound from a native library. The constructor must run
 * before GAME_HttpGet_ex or any call through sstl_ex, since those use the instance.
 */
package tangram.engine.tools;

import android.os.Handler;
import android.os.Message;

import java.io.File;

/***扩展接口 **/

public class systoolsex {
	public static systoolsex sstl_ex;
	/**
	 * Each new instance replaces the one published in sstl_ex.
	 */
	public systoolsex(){
		sstl_ex = this;
		}

	private static String httpUrl_ex;
	private static String putXml_ex; 
// sdk相关
	public static String qudaoname;
	public static void SDK_Init(int id){
		}
	public static void SDK_Float(boolean isshow){
		//SDK浮窗
	}
	public static void SDK_Login(int id){
		//SDK登录
	}
	public static String SDK_GetUser(int id){
		return null;
	}
	public static void SDK_ExitGame_ex(){
		
	}
	
	/**
	 * Read by YayoPay.httpConnect when it builds its order; dingnum is overwritten there with
	 * yayoGetDingdanNum.
	 */
	public static int userID;
	public static int dingnum;
	public static void GAME_InitUserData(int userid,int dingdannum){
		userID = userid;
		dingnum = dingdannum;
		
	}
	public static void GAME_GetUserMessage(String juesename,int jueselv,int fuID,String funame){
		
	}
	public static String GAME_GetQudao(int id){
		return qudaoname;	
	}
	
	/**
	 * URL and body are kept in static fields, so two calls made before the handler runs both post
	 * the latest pair.
	 */
	public static void GAME_HttpGet_ex(String httpUrl,String putXml){
		httpUrl_ex = httpUrl;
		putXml_ex = putXml;
		Message m = new Message();
		m.what = 10;
		sstl_ex.systools_ex_Handler.sendMessage(m);
	}
	/**
	 * Bound to the Looper of the thread that constructs systoolsex, which is where
	 * YayoNetwork.postStr runs.
	 */
	protected Handler systools_ex_Handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				YayoNetwork.postStr(putXml_ex, httpUrl_ex, true);
				break;
			default:
				break;
			}
			}
		};

	public native int yayoGetDingdanNum();
	public native void ucsendPhpLogin(String php);
	public native void ucPaycheck();
	public native void yayoSetInitSdk(boolean failed);
	public static native int eyoGetCurScene();
	
    public static  boolean isbackToRepc = false;
	/**
	 * One-shot flag: returns true once after isbackToRepc is set, then false until it is set
	 * again.
	 */
	public static boolean GAME_isBackstageToRece_ex(){
    //返回后台标记，调用一次之后就变为false了
     boolean backFlg = false;
     if(isbackToRepc){
    	 isbackToRepc = false;
    	 backFlg = true;
     }
     return backFlg;
	}
	//递归删除文件或目录
	private static void deleteDir_ex(File dirFile){
		if(!dirFile.exists())
		return;
		if (dirFile.isFile()) {
			dirFile.delete();
		} else if (dirFile.isDirectory()) {
			File[] files = dirFile.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					deleteDir_ex(files[i]);
				}
			}
		}
		dirFile.delete();
	}
	
	/**
	 * Only the resource, img and dat subfolders are removed; the resource folder itself stays, and
	 * nothing happens when it does not exist.
	 */
	public static void GAME_deleteDir(){
		File df = new File( systools.tt_tfPath+"resource");
		if(df.exists()){
			File dirFile = new File(systools.tt_tfPath+"resource/resource");
			deleteDir_ex(dirFile);
			File dirFile1 = new File(systools.tt_tfPath+"resource/img");
			deleteDir_ex(dirFile1);
			File dirFile2 = new File(systools.tt_tfPath+"resource/dat");
			deleteDir_ex(dirFile2);
		}
	} 
	
	public static void GAME_inMoregame(){
		YayoPay.sdkMore();
	}
	
}
