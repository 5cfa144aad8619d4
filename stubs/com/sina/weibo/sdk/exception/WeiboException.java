// Stand-in for the Weibo SDK's error; the stand-ins never fail, so none is thrown.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
