// Stand-in for YSDK's anti-addiction instruction: ret 0 carries an instruction of the given type
// (1 and 2 dialogs, 3 a web page); modal 1 asks the game to log out.
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public int type;
    public int modal;
    public String title = "";
    public String content = "";
    public String url = "";
}
