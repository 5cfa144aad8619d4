package com.lorrono.comics.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.a.l;

public class LoginPromptDialog extends l {

	public static LoginPromptDialog newInstance(int type) {
		LoginPromptDialog dialog = new LoginPromptDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		dialog.g(bundle);
		return dialog;
	}

	@Override
	public Dialog c(Bundle savedBundle) {
		// Only type 0 makes either button act; other values just close the dialog.
		int type = h().getInt("type");
		return new AlertDialog.Builder(i())
				.setTitle("提示")
				.setMessage("收藏成功！现在去登录，还能把收藏的漫画同步到云端，永不丢失哦")
				.setPositiveButton("立即登录",
						new LoginPromptLoginListener(this, type))
				.setNegativeButton("我知道了",
						new LoginPromptDismissListener(this, type)).create();
	}
}
