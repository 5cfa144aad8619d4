/*
 * Shows a fixed-text prompt after a comic is favourited, with literal title, message and labels.
 * The stored type is forwarded unchanged to both button listeners.
 */
package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class LoginPromptDialog extends DialogFragment {

	public static LoginPromptDialog newInstance(int type) {
		LoginPromptDialog dialog = new LoginPromptDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedBundle) {
		// Neither listener acts unless this is 0.
		int type = getArguments().getInt("type");
		return new AlertDialog.Builder(getActivity())
				.setTitle("提示")
				.setMessage("收藏成功！现在去登录，还能把收藏的漫画同步到云端，永不丢失哦")
				.setPositiveButton("立即登录",
						new LoginPromptLoginListener(this, type))
				.setNegativeButton("我知道了",
						new LoginPromptDismissListener(this, type)).create();
	}
}
