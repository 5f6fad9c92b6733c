/*
 * A plain View subclass whose type lets StatusBarUtil find the fake status bar strip it added.
 */
package com.tk.simpleui.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 模拟的状态栏
 */
public class FakeView extends View {
	public FakeView(Context context) {
		super(context);
	}

	public FakeView(Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
