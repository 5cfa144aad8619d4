// Stand-in for the QQ SDK's error value; the stand-ins never fail, so none is made.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorDetail;
}
