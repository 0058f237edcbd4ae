/*
 * Builds a 5×5 grid of numbered cells inside the root layout and highlights whichever cell is
 * being touched. Each row is a horizontal LinearLayout of five TextViews, and the activity itself
 * is the touch listener for all 25 cells. On a press, the handler walks the rows of mLayout and
 * clears every cell before marking the touched one yellow. On release, the cell goes back to
 * white.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.CustomTitleBar;

public class TouchActivity extends Activity implements OnTouchListener {
	CustomTitleBar mTitleBar;

	LinearLayout mLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* set title */
		mTitleBar = new CustomTitleBar(this,
				R.layout.preview_empty);
		mTitleBar.setTitle(R.string.touch);

		mLayout = (LinearLayout) findViewById(R.id.root);

		// cellNum runs across rows, so row i, column j shows i*5+j+1; for example i=2, j=3 gives
		// 14.
		int cellNum = 1;
		for (int i = 0; i < 5; i++) {
			LinearLayout line_layout = new LinearLayout(
					getApplicationContext());
			LayoutParams line_params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Weight 1 on each row and each cell splits the space evenly five ways on both axes.
			// The cells reuse this same params object.
			line_params.weight = 1;
			line_layout.setLayoutParams(line_params);
			line_layout.setOrientation(LinearLayout.HORIZONTAL);

			for (int j = 0; j < 5; j++) {
				TextView tv = new TextView(getApplicationContext());
				tv.setTextColor(Color.LTGRAY);
				tv.setLayoutParams(line_params);
				tv.setGravity(Gravity.CENTER);
				tv.setText("" + cellNum++);
				tv.setBackgroundResource(R.drawable.border_white);
				// Row goes in x and column in y, both 1-based, so the top-left cell holds (1,1).
				tv.setTag(new Point(i + 1, j + 1));
				tv.setOnTouchListener(this);
				line_layout.addView(tv);
			}
			mLayout.addView(line_layout);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Must match the 5×5 loop bounds in onCreate. The casts below assume mLayout's first
			// five children are those rows.
			int PAGE = 5;
			int ID = 5;

			// Every cell is cleared first, so only the touched cell is left highlighted.
			for (int i = 0; i < PAGE; i++) {
				LinearLayout line_layout = (LinearLayout) mLayout.getChildAt(i);
				for (int j = 0; j < ID; j++) {
					TextView tv = (TextView) line_layout.getChildAt(j);
					tv.setBackgroundResource(R.drawable.border_white);
				}
			}
			view.setBackgroundResource(R.drawable.border_yellow);
			break;

		case MotionEvent.ACTION_UP:
			view.setBackgroundResource(R.drawable.border_white);
			break;
		}
		// Returning false leaves the event unconsumed by this listener.
		return false;
	}
}
