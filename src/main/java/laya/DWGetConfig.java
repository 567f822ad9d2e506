/*
 * Fetches the app's remote configuration at startup, copies it into static fields of DWUtil, and
 * retries on failure. onGetInitConfig sends a signed GET request. Its callback either parses the
 * reply or calls configFail, and configFail calls onGetInitConfig again until ten attempts have
 * been made. DWUtil.m_isGetConfig is the shared state: 0 while a request is pending or being
 * retried, 1 after a full parse, and 2 after giving up. Both 1 and 2 make further calls return at
 * once.
 */
package laya;

import android.app.Activity;
import android.widget.Toast;

import com.example.comlib.DWUtil;
import com.example.comlib.EGComUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DWGetConfig {
	/**
	 * Static so that the retry path in configFail can reuse the activity passed to the first call.
	 */
	public static Activity m_activity;

	public static void onGetInitConfig(Activity activity) { //因为要 重复调用，所以 参数
		m_activity = activity;
		try {
			if(DWUtil.m_isGetConfig==1||DWUtil.m_isGetConfig==2)return;
			// Counted before the request is sent, so the failure of the tenth request sees 10 and
			// stops; at most ten requests go out.
			DWUtil.m_getConfig_times++;
			DWUtil.m_isGetConfig=0;
			//获取sign
			String[] params = new String[]{"v", DWUtil.sdk_version, "app_id", DWUtil.appId, "device", DWUtil.s_deviceUuid, "pkg_name", DWUtil.s_packageName, "pkg_ver", DWUtil.s_versionCode, "os", "Android" ,"time",(System.currentTimeMillis()/1000)+""};
			// The query is built from the name/value pairs above, including the current time in
			// seconds, and signed by DWUtil.getUrlSign.
			String params_str = DWUtil.getRealUrl(DWUtil.CONF_URL)+"?"+DWUtil.getUrlSign(params);
			EGComUtil.log("InitConfig:" + params_str);
			DWUtil.httpGet(DWUtil.REQUEST_TYPE_CONF, params_str, new DWUtil.HttpCallback(){
				@Override
				public void httpCallback(int id, int ret, String content) {
					if(ret != 0){
						// configFail runs before the log and the toast, so the next request may
						// already be sent when this failure is reported.
						configFail();
						EGComUtil.log("dw_get_config_fail_1");
						DWUtil.showToast(m_activity,"初始化失败1",Toast.LENGTH_LONG);
						return;
					}
					try {
						JSONObject jsonObject = new JSONObject(content);
						if(jsonObject.getInt("ret") != 0){ //0 代表成功
							configFail();
							EGComUtil.log("dw_get_config_fail_3");
							DWUtil.showToast(m_activity,"初始化失败3",Toast.LENGTH_LONG);
							return;
						}
						
						// A missing key makes getString throw JSONException, which goes to the
						// retry branch; fields assigned before that key keep their new values.
						DWUtil.kefu_string = jsonObject.getString("kefu");
						if(DWUtil.isDebugResIp.equals("1")) {
							DWUtil.resIp = jsonObject.getString("resIpDebug");
						} else {
							DWUtil.resIp = jsonObject.getString("resIp");
						}
						DWUtil.gServerIp = jsonObject.getString("gServerIp");
						DWUtil.gserverPort = jsonObject.getString("gServerPort");
						DWUtil.umKey = jsonObject.getString("umKey");
						DWUtil.onLineVersion = jsonObject.getString("onLineVersion");
						DWUtil.onLineversionName = jsonObject.getString("onLineversionName");
						DWUtil.setting = jsonObject.getString("setting");
						DWUtil.gdtId = jsonObject.getString("gdtId");
						DWUtil.gdtSpId = jsonObject.getString("gdtSpId");
						DWUtil.gdtCpId = jsonObject.getString("gdtCpId");
						DWUtil.gdtHfId = jsonObject.getString("gdtHfId");
						DWUtil.h5gameId = jsonObject.getString("h5gameId");
						
						
						// Set only after every field has been read, so a partial parse leaves the
						// state at 0 and allows a retry.
						DWUtil.m_isGetConfig=1;
						EGComUtil.log("dw_get_config_success");
						//成功 
						MainStartActivity.instance.getConfigFinish();
					} catch (JSONException e) {
						configFail();
						EGComUtil.log("dw_get_config_fail_4");
						DWUtil.showToast(m_activity,"初始化失败4",Toast.LENGTH_LONG);
						e.printStackTrace();
					}
				}
				
			});

		} catch (Exception e) {
			// An exception thrown before httpGet is only printed: no retry is scheduled and the
			// state stays 0.
			e.printStackTrace();
		}
	}

	public static void configFail()
	{
		// Ignores failures once the config has succeeded or retries have been abandoned.
		if(DWUtil.m_isGetConfig!=0)return;
		if(DWUtil.m_getConfig_times>=10)
		{
			DWUtil.m_isGetConfig=2;
			DWUtil.showToast(m_activity,"获取配置失败，请检查网络，重新启动游戏",Toast.LENGTH_LONG);
		}
		else
		{
			onGetInitConfig(m_activity);
		}
	}

}
