// Stand-in for Umeng update's update description; never handed out, as no update is ever found.
package com.umeng.update;

public class UpdateResponse {
}
