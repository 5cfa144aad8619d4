// Stand-in for Umeng feedback's user info: the remark is accepted and not sent anywhere.
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {

    public void setRemark(Map<String, String> remark) { }
}
