/*
 * Installs a custom title bar on an activity and lets callers set its text, icon and menu items.
 * The constructor applies a theme for SmartActivity, then init() requests the custom-title
 * feature, sets the content and title layouts, and shows the logo for HomeActivity or the text
 * label otherwise. It finishes by setting the default app-name title. A menu-key press toggles the
 * side navigation view.
 */
package com.prinotra.smart2.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotra.play700.R;
import com.prinotra.sideNavigation.SideNavigationView;
import com.prinotra.smart2.HomeActivity;
import com.prinotra.smart2.SmartActivity;

/**
 * Robotis Custom Title Bar
 *
 */
public class CustomTitleBar implements View.OnKeyListener{

	Activity mActivity;
	SideNavigationView sideNavigationView;

	public CustomTitleBar(Activity activity, int layoutId){
		mActivity = activity;

		// The theme is set before init() inflates the layouts so it applies to them; the exact
		// class match excludes subclasses.
		if(SmartActivity.class.equals(mActivity.getClass()))
			mActivity.setTheme(R.style.Theme_smart_whiteLine);

		init(layoutId);

	}

	private void init(int layoutId) {
		// The feature must be requested before setContentView, and the title layout can only be
		// set after the content view exists.
		mActivity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		mActivity.setContentView(layoutId);
		mActivity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		TextView label = (TextView)mActivity.findViewById(R.id.titleLabel);
		ImageView logo = (ImageView)mActivity.findViewById(R.id.logo);

		try{
			// Exact class match: a subclass of HomeActivity shows the label, not the logo.
			if(HomeActivity.class.equals(mActivity.getClass()))
			{
				logo.setVisibility(View.VISIBLE);
			}
			else
			{
                label.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		setTitle(-1);
	}

	public void setTitle(int resId)
	{
		// Any negative id falls back to the app name; init() passes -1 to get it.
		if(resId < 0)
			resId = R.string.app_name;

		try{
			TextView label = (TextView)mActivity.findViewById(R.id.titleLabel);
            label.setText(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTitle(String resId)
	{
		try{
			TextView label = (TextView)mActivity.findViewById(R.id.titleLabel);
            label.setText(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTitleIcon()
	{
		Drawable dr = mActivity.getResources().getDrawable(R.drawable.ic_rename);

		TextView label = (TextView)mActivity.findViewById(R.id.titleLabel);
		label.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
	}

	public TextView getTitle() {
		return (TextView)mActivity.findViewById(R.id.titleLabel);
	}

	public TextView getMenu() {
		// Fetching the menu view also makes it visible, so callers reveal the item just by asking
		// for it.
		TextView text = (TextView)mActivity.findViewById(R.id.titleMenu);
        text.setVisibility(View.VISIBLE);

		return text;
	}

	public TextView getMenu2() {
		TextView text = (TextView)mActivity.findViewById(R.id.titleMenu2);
        text.setVisibility(View.VISIBLE);

		return text;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the down event of the menu key is consumed; every other key returns false and
		// passes on.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU)
		{
			sideNavigationView.toggleMenu();
			return true;
		}

		return false;
	}
}
