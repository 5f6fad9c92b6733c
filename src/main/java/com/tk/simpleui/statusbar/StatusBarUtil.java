/*
 * Colors the status bar on KitKat and later from a color plus a separate alpha. On Lollipop and up
 * it sets the window's status bar color directly. On KitKat it makes the bar translucent and puts
 * a colored FakeView strip of status-bar height into the decor view, reusing one that is already
 * there. The fragment and margin helpers then shift content down by the status bar height so it
 * does not sit under the bar, and the color setters do nothing below KitKat.
 */
package com.tk.simpleui.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 可单独作为一些项目，设置顶部状态栏颜色系列
 */
public class StatusBarUtil {

	/**
	 * 设置顶部状态栏为某颜色
	 * @param activity 页面
	 * @param color 颜色(0x6F5B3E）
	 * @param alpha 透明度（0-255）
	 */
	public static void setColor(Activity activity, int color, int alpha) {
		// Drawing system bar backgrounds and clearing translucency let setStatusBarColor take
		// effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			activity.getWindow().setStatusBarColor(toAlphaColor(color, alpha));
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			addFakeStatusBar(activity, color, alpha);
			// On KitKat the content view's child groups fit system windows, so they get top
			// padding and sit below the translucent bar.
			setChildFitsSystemWindows(activity);
		}
	}

	/**
	 * 为某个fragment设置顶部状态栏
	 * @param activity 页面
	 * @param fragment fragment
	 * @param color 颜色
	 */
	public static void setColorForFragment(Activity activity, Fragment fragment, int color) {
		setColorAndPaddingForFragment(activity, fragment, color, 0XFF);
	}

	public static void setColorAndPaddingForFragment(final Activity activity, final Fragment fragment,int color, int alpha) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			setColor(activity, color, alpha);
			ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
			// The content padding is cleared and the fragment's root view is padded instead, so
			// only the fragment is pushed below the bar.
			contentView.setPadding(0, 0, 0, 0);
			if(fragment.getView() != null){
				fragment.getView().setPadding(0, getStatusBarHeight(activity), 0, 0);
			}else{
				// Until the fragment has a view, the padding waits for a post to the content
				// view's queue.
				contentView.post(new Runnable() {
					@Override
					public void run() {
						// The view may still be missing, e.g. when the fragment was never added.
						if (fragment.getView() != null) {
							fragment.getView().setPadding(0, getStatusBarHeight(activity), 0, 0);
						}
					}
				});
			}
		}
	}


	/**
	 * 设置状态栏颜色，并将指定View的topMargin设为状态栏高度
	 */
	public static void setViewTopMargin(final Activity activity, final View fakeView,final int color, final int alpha) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Posted so it runs after the pending layout work; fakeView's layout params must be
			// MarginLayoutParams, or the cast throws.
			activity.findViewById(android.R.id.content).post(new Runnable() {
				@Override
				public void run() {
					setColorLightModeWithAlpha(activity, color, alpha);
					if(fakeView != null){
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)fakeView.getLayoutParams();
						params.topMargin = getStatusBarHeight(activity);
						fakeView.setLayoutParams(params);
					}
				}
			});
		}
	}


	/**
	 * 不透明默认状态栏
	 */
	public static void setColorLightMode(Activity activity, int color) {
		setColor(activity, color, 0XFF);
	}

	public static int toAlphaColor(int color,int alpha){
		// Keeps the RGB of color and replaces its alpha; for example, 0x6F5B3E with alpha 0x80
		// gives 0x806F5B3E.
		return Color.argb(alpha , Color.red(color), Color.green(color), Color.blue(color));
	}

	public static void setColorLightModeWithAlpha(Activity activity, int color, int alpha) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(toAlphaColor(color,alpha));
			// These flags let content lay out under the status bar, which then shows the given
			// color over it.
			activity.getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			addFakeStatusBar(activity, color, alpha);
		}
	}

	/**
	 * 设置全透明的状态栏
	 */
	public static void setTranslucentColor(Activity activity,int color) {
		setColorLightModeWithAlpha(activity, color,0);
	}


	/**
	 * 在低版本系统上添加模拟状态栏
	 */
	private static void addFakeStatusBar(Activity activity,int color,int alpha){
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		// Recoloring an existing FakeView instead of adding another keeps repeated calls from
		// stacking strips.
		if(decorView != null){
			int count = decorView.getChildCount();
			for(int i = 0; i <  count;i++){
				if(decorView.getChildAt(i) instanceof FakeView){
					decorView.getChildAt(i).setBackgroundColor(toAlphaColor(color, alpha));
					return;
				}
			}
			decorView.addView(createFakeStatusBar(activity, color, alpha));
		}
	}

	/**
	 * 创建模拟的状态栏
	 */
	private static FakeView createFakeStatusBar(Activity activity,int color,int alpha){
		FakeView fakeView = new FakeView(activity);
		// The strip spans the full width and is exactly as tall as the status bar.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getStatusBarHeight(activity));
		fakeView.setLayoutParams(params);
		fakeView.setBackgroundColor(toAlphaColor(color, alpha));
		return fakeView;
	}


	/**
	 * 让内容区的子布局适应系统窗口
	 * @param activity 页面
	 */
	private static void setChildFitsSystemWindows(Activity activity) {
		ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
		int count = contentView.getChildCount();
		for(int i = 0; i < count; i++){
			View childView = contentView.getChildAt(i);
			if(childView instanceof ViewGroup){
				childView.setFitsSystemWindows(true);
				((ViewGroup)childView).setClipToPadding(true);
			}
		}
	}

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		// The height comes from the platform dimen named status_bar_height, looked up by name at
		// runtime.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return context.getResources().getDimensionPixelSize(resourceId);
	}
}
