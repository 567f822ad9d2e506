/*
 * Names of messages sent to the game; the code sends a constant's name text, such as
 * "closeH5Game".
 */
package laya;

public enum enumMessFunCom
{
	test, 
	toaster, 
	tips ,
	tipsWin,
	nativeInfo,
	
	back, 
	exit,
	
	openUrl,

	

	location,
	 
	onPlayCp,
	onPlaySp,
	onPlayHf,
	onHideHf,
	onStartPlaySp,
	onReward,
	onSpFail,
	onSpClose,

	openliulanqi,
	copyText,
	getCopyText,
	shimingFlag,
	openShiming,
	gamePackter,
	closeH5Game
}
