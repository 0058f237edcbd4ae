package com.prinotra.smart2;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.prinotra.play700.R;

/**
 * Full screen preview of an image ("bg", "fg"), a video, a text or a shape
 */
public class PreViewActivity extends Activity {
	MediaRowModel mMedia;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.preview);

		final String type = getIntent().getStringExtra("type");
		final String path = getIntent().getStringExtra("path");
		if (MediaListActivity.MEDIA_TYPE_VIDEO.equals(type)) {
			VideoView video = (VideoView) findViewById(R.id.videoPreview);
			video.setVisibility(View.VISIBLE);
			video.setVideoPath(path);
			video.start();
		} else if (path != null) {
			mMedia = new MediaRowModel(0, 0, path, null, type, getIntent().getIntExtra("dpi", 0), null, null);
			mMedia.setBitmap(getResources().getDisplayMetrics().densityDpi);
			((ImageView) findViewById(R.id.image)).setImageBitmap(mMedia.bitmap);
		} else {
			final String text = getIntent().getStringExtra(TextListActivity.TEXT_TYPE);
			final String shape = getIntent().getStringExtra(ShapeListActivity.SHAPE_TYPE);
			((FrameLayout) findViewById(R.id.rootPreview)).addView(new View(this) {
				Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

				@Override
				protected void onDraw(Canvas canvas) {
					int x = getWidth() / 2, y = getHeight() / 2, size = Math.min(x, y) / 2;
					mPaint.setColor(Color.WHITE);
					if (text != null) {
						mPaint.setTextSize(size / 2);
						mPaint.setTextAlign(Paint.Align.CENTER);
						canvas.drawText(text, x, y + size / 6, mPaint);
					} else if (ShapeListActivity.SHAPE_TYPE_CIRCLE.equals(shape)) {
						canvas.drawCircle(x, y, size, mPaint);
					} else if (ShapeListActivity.SHAPE_TYPE_RECTANGLE.equals(shape)) {
						canvas.drawRect(x - size, y - size, x + size, y + size, mPaint);
					} else if (ShapeListActivity.SHAPE_TYPE_TRIANGLE.equals(shape)) {
						Path triangle = new Path();
						triangle.moveTo(x - size, y + size / 2);
						triangle.lineTo(x + size, y + size / 2);
						triangle.lineTo(x, y - size);
						triangle.close();
						canvas.drawPath(triangle, mPaint);
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		if (mMedia != null && mMedia.bitmap != null) mMedia.bitmap.recycle();
		super.onDestroy();
	}
}
