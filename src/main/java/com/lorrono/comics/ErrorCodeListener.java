/*
 * Handles the server reply to a submitted search term and shows a toast for each outcome.
 */
package com.lorrono.comics;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.model.ErrorCode;

class ErrorCodeListener implements Response.Listener<ErrorCode> {

    final InfoFragment fragment;

    ErrorCodeListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ErrorCode errorCode) {
        handleCodeResponse(errorCode);
    }

    /**
     * 处理错误代码响应
     * 
     * @param errorCode
     */
    public void handleCodeResponse(ErrorCode errorCode) {
        // A null reply, or a nonzero code with empty error text, shows the generic failure string.
        // Code 0 clears the input box and shows success. Any other reply shows the server's own
        // error text.
        if (errorCode == null) {
            // 加载失败
            // 显示加载失败的提示信息
            fragment.showResToast(R.string.submit_search_failed);
        } else if (errorCode.getErrorCode() == 0) {
            // 清空输入框
            fragment.searchInput.setText("");
            // 显示提交成功
            fragment.showResToast(R.string.submit_search_success);
        } else {
            // 显示错误信息
            if (TextUtils.isEmpty(errorCode.getErrors())) {
                fragment.showResToast(R.string.submit_search_failed);
            } else {
                fragment.showShortToast(errorCode.getErrors());
            }
        }
    }
}
