// Stand-in for YSDK's relation result; the project reads nothing of it.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
