/*
 * Passes text messages between the native side and the game's JavaScript running in the Laya
 * runtime. sendMess joins a message name and its payload with EGComUtil.sp and calls
 * MessageCC.nativeToLaya through ConchJNI. readMess splits incoming text on the same separator and
 * dispatches on the first part, comparing it with enumMessFunCom values converted to strings.
 * Replies such as nativeInfo and shimingFlag go back through sendMess.
 */
package laya;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ad.AdApiCC;
import com.example.comlib.DWUtil;
import com.example.comlib.EGComUtil;

import demo.MainActivity;

import layaair.game.browser.ConchJNI;

public class EGMessageCC {
	private final String TAG = "EGMessageCC";
	public static EGMessageCC instance;
	public static EGMessageCC ins()
	{
		if(instance == null)instance = new EGMessageCC();
		return instance;
	}
	private Activity activity;
	public void init(Activity activity)
	{
		this.activity = activity;
	}
	public void sendMess(String str,String str2)
	{
		if(str2 != null)
		{
			// A null payload sends the name alone, with no trailing separator.
			str += EGComUtil.sp + str2;
		}
		EGComUtil.log("发送_" + str);
		// escape for embedding inside a single-quoted JS string literal
		String escaped = str.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
		// Backslashes are escaped first so that the backslashes added for quotes and line breaks
		// are not doubled; for example a'b becomes a\'b inside the quoted argument.
		ConchJNI.RunJS("MessageCC.nativeToLaya('" + escaped + "')");
	}
	
	public void readMess(String str)
	{
		EGComUtil.log("接收_" + str);
		// split treats EGComUtil.sp as a regular expression; names that match none of the cases
		// below are ignored.
		String[] arr = str.split(EGComUtil.sp);
		String name = arr[0];
		if(name.equals(enumMessFunCom.nativeInfo+""))
		{
			// Sends the config values loaded by DWGetConfig, joined with EGComUtil.sp2 in a fixed
			// order that the receiving script relies on; "0" fills the unused positions.
			ins().sendMess(enumMessFunCom.nativeInfo+"", EGComUtil.groupSendStr(EGComUtil.sp2,DWUtil.game_id,DWUtil.appId,DWUtil.appKey,DWUtil.resIp,DWUtil.gServerIp,DWUtil.gserverPort,DWUtil.s_packageName,"0","0",DWUtil.setting,DWUtil.onLineVersion,DWUtil.s_versionName,DWUtil.s_deviceUuid,"0","0","0",DWUtil.onLineversionName,"0","0",DWUtil.h5gameId,DWUtil.s_gameName));
		}
		else if(name.equals(enumMessFunCom.toaster+""))
		{
			DWUtil.showToast(activity,arr[1],Toast.LENGTH_LONG);
		}
		else if(name.equals(enumMessFunCom.onPlaySp+""))
		{
			playSp();
		}
		else if(name.equals(enumMessFunCom.onPlayHf+"")||name.equals(enumMessFunCom.onHideHf+""))
		{
			// banner ads are not handled
		}
		else if(name.equals(enumMessFunCom.onPlayCp+""))
		{
			playCp();
		}
		else if(name.equals(enumMessFunCom.openliulanqi+""))
		{
			DWUtil.openLiulanqi(MainActivity.instance, arr[1]);
		}
		else if(name.equals(enumMessFunCom.openUrl+""))
		{
			// Needs both a url part and a flag part: flag "1" opens EGWebviewHangActivity and
			// anything else opens EGWebviewActivity, each given the url as an extra.
			if (arr[2].equals("1")) {
				Intent intent = new Intent(MainActivity.instance,EGWebviewHangActivity.class);
				intent.putExtra("url",arr[1]);
				MainActivity.instance.startActivity(intent);						
			}else {
				Intent intent = new Intent(MainActivity.instance,EGWebviewActivity.class);
				intent.putExtra("url",arr[1]);
				MainActivity.instance.startActivity(intent);						
			}
		}
		else if(name.equals(enumMessFunCom.shimingFlag+""))
		{
			// Replies "1" once a YSDK login has succeeded, otherwise "0".
			ins().sendMess(enumMessFunCom.shimingFlag+"", EGFlatSdkCC.isShiMing?"1":"0");
		}
		else if(name.equals(enumMessFunCom.openShiming+""))
		{
			EGFlatSdkCC.ins().shimingrenzheng();
		}
	}
	public void playCp()
	{
		AdApiCC.ins().playAd(MainActivity.instance,0, AdApiCC.adTypeCp, null);
	}
	public void playSp()
	{
		AdApiCC.ins().playAd(MainActivity.instance,0, AdApiCC.adTypeSp, null);
	}
	public void playHf()
	{

	}
	public void sendEgretTips(String str)
	{
		EGComUtil.log("EGMessageCCsendEgretTips");
		ins().sendMess(enumMessFunCom.tips+"",str);
	}
	public void sendEgretTipsWin(String str)
	{
		EGComUtil.log("EGMessageCCsendEgretTipsWin");
		ins().sendMess(enumMessFunCom.tipsWin+"",str);
	}
	
}
