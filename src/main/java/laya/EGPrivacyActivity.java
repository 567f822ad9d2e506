/*
 * Shows the privacy agreement as the first screen and records the user's consent. onCreate shows
 * the main layer and, if no consent is saved under is_privacy_local_data, loads the agreement page
 * and wires both buttons. A background thread hides the jiankang view after three seconds and, if
 * consent has been saved by then, finishes. Agreeing, either directly or from the confirm dialog,
 * saves "1" and calls onFinishX. onFinishX hides the layer and hands control to
 * MainStartActivity.onPrivacyFinish.
 */
package laya;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.comlib.DWActivityCon;
import com.example.comlib.DWUtil;
import com.example.comlib.EGComUtil;
import com.example.comlib.EGResId;
import com.layabox.game.R;

public class EGPrivacyActivity extends Activity {
	/**
	 * Static handle that the delayed runnable and the button listeners use to reach this activity.
	 */
	public static EGPrivacyActivity instance;
	private Button btn_tongyi;
    private Button btn_bu_tongyi;
    private LinearLayout mainLayer;
    private RelativeLayout jiankang;
    private WebView web;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.eg_activity_privacy);
        EGResId.init(getPackageName());
        // Registered so that DWActivityCon.exit can close it along with the other activities.
        DWActivityCon.getInstance().addActivity(this);
        instance = this;

        btn_bu_tongyi = findViewById(R.id.btn_bu_tongyi);
        btn_tongyi = findViewById(R.id.btn_tongyi);
        
        mainLayer = findViewById(R.id.mainLayer);
        web = findViewById(R.id.web);
       
        jiankang = findViewById(R.id.jiankang);
        
        // The three-second delay runs on a plain thread, and its UI work is posted back with
        // runOnUiThread.
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {Thread.sleep(3000);} catch (Exception e) {e.printStackTrace();return;}
                instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	jiankang.setVisibility(View.GONE);
                    	// Any non-empty saved value counts as consent; an empty string means none
                    	// has been given.
                    	if(!DWUtil.readLocalData(instance,"is_privacy_local_data").equals(""))
                    	{
                    		EGComUtil.log("xxxxxxxxxxxxxxxxxxxxx1");
                    	     instance.onFinishX();
                    	}
                    }
                });
            }
        }).start();
        
        mainLayer.setVisibility(View.VISIBLE);
       
        
       
        
        // With consent already saved, the page is not loaded and no listeners are set; the delayed
        // check above then finishes the screen.
        if(!DWUtil.readLocalData(instance,"is_privacy_local_data").equals("")) return;
        
        web.loadUrl("http://game-studio.example/app_other.php/index/website/website_privacy"); 
        btn_bu_tongyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new   AlertDialog.Builder(instance);
				builder.setTitle("温馨提示：");
				builder.setMessage("不同意将退出游戏，你确定吗？");
				// Declining asks for confirmation: the negative button exits the whole app, and
				// the positive one records consent the same way the agree button does.
				builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						DWActivityCon.getInstance().exit();
					}
				});
				builder.setPositiveButton("同意协议", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DWUtil.saveLocalData(instance,"is_privacy_local_data","1");
						EGComUtil.log("xxxxxxxxxxxxxxxxxxxxx2");
						     instance.onFinishX();
					}
				});
				builder.show();
				
			}
		});
        btn_tongyi.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		EGComUtil.log("xxxxxxxxxxxxxxxxxxxxx3");
        		DWUtil.saveLocalData(instance,"is_privacy_local_data","1");
        	     instance.onFinishX();
        	}
        });
	}
	/**
	 * Does not finish the activity; it only hides the layer and notifies MainStartActivity.
	 */
	public void onFinishX()
	{
		mainLayer.setVisibility(View.GONE);
		MainStartActivity.instance.onPrivacyFinish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			// The back key is consumed and handed to DWActivityCon instead of closing this screen.
			DWActivityCon.getInstance().onKeyDown(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, whether the window gains or loses focus.
		EGComUtil.NavigationBarStatusBar(this,true);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	

	
}
