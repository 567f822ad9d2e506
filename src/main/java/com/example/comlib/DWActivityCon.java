/*
 * Keeps the activities registered through addActivity so that exit can finish all of them and then
 * end the process. onKeyDown shows a confirmation dialog whose confirming button calls exit.
 */
package com.example.comlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.LinkedList;
import java.util.List;

public class DWActivityCon {
	
	private static DWActivityCon instance;

	/**
	 * Activities are kept in the order they were added, and exit finishes them in that order.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	private DWActivityCon() {

	}

	public static DWActivityCon getInstance() {

		if (instance == null) {
			instance = new DWActivityCon();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Ends the process right after the finish requests, without waiting for the activities to
		// close.
		System.exit(0);
	}

	// 退出确认弹框
	public void onKeyDown(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示：");
		builder.setMessage("您确定退出？");
		// The confirming button is the negative button and runs exit. The positive button has no
		// listener and only dismisses the dialog.
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				DWActivityCon.getInstance().exit();
			}
		});

		builder.setPositiveButton("取消", null);
		builder.show();
	}
}
