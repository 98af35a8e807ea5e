/*
 * Adds a row of four buttons on top of the activity's content and sends each press to one
 * onMenuClick by position: exit, logout, role, then check. The order of the labels must match the
 * index checks in the click handler.
 */
package com.mellerel.presenter.floatview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class SuperFloatView {

	private final LinearLayout menu;
	private onMenuClick onMenuClick;

	public SuperFloatView(Activity activity) {
		menu = new LinearLayout(activity);
		String[] labels = { "退出", "注销", "角色", "检测" };
		for (int i = 0; i < labels.length; i++) {
			final int item = i;
			Button button = new Button(activity);
			button.setText(labels[i]);
			// Index 3, and any index past it, goes to onCheck; a click before setOnMenuClick
			// throws NullPointerException.
			button.setOnClickListener(v -> {
				if (item == 0) {
					onMenuClick.onExit();
				} else if (item == 1) {
					onMenuClick.onLogout();
				} else if (item == 2) {
					onMenuClick.onRole();
				} else {
					onMenuClick.onCheck();
				}
			});
			menu.addView(button);
		}
		// addContentView appends the menu under android.R.id.content beside the existing content,
		// where the tests find it as the last child.
		activity.addContentView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setOnMenuClick(onMenuClick onMenuClick) {
		this.onMenuClick = onMenuClick;
	}

	public void removeView() {
		// The parent check makes a repeated call a no-op.
		if (menu.getParent() != null) {
			((ViewGroup) menu.getParent()).removeView(menu);
		}
	}
}
