/*
 * Builds a title-less, dimmed dialog entirely in code: a row holding a spinner and a message,
 * above a row with a retry button and a select-device button. The message can be set before or
 * after the views exist, because setMessage stores the string and onCreate applies it. startSpin
 * and stopSpin swap the first child of the progress row for a new ProgressBar with a different
 * indeterminate drawable. Button clicks are forwarded to the single OClickListener registered
 * through setOnClickListener.
 */
package com.prinotra.ui.connection;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinotra.play700.R;

public class BTConnectionDialog extends Dialog implements OnClickListener {

    /**
     * Raw pixel amount, not density-scaled, used both as padding and to narrow the content rows by
     * twice its value.
     */
    private final int MARGIN = 20;
    private ProgressBar mProgress;
    private LinearLayout mProgressLayout;
    private TextView mText;
    private String mString;
    private Button mRetryButton;
    private Button mDeviceButton;
    private OClickListener mListener;

    public interface OClickListener {
        void onRetryClick(View v);

        void onDeviceClick(View v);
    }

    public BTConnectionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window's attributes wholesale; the only changes are
        // dimming what lies behind the dialog to 80 percent.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);

        LinearLayout childLayout = new LinearLayout(getContext());
        android.widget.LinearLayout.LayoutParams lpChild = new android.widget.LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        childLayout.setLayoutParams(lpChild);
        childLayout.setGravity(Gravity.CENTER);
        childLayout.setOrientation(LinearLayout.VERTICAL);

        setContentView(childLayout);

        // Shared by the progress row and the button row: display width minus MARGIN on each side,
        // e.g. a 720 px display gives 680 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                getWindow().getWindowManager().getDefaultDisplay().getWidth()-2*MARGIN,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        mProgressLayout = new LinearLayout(getContext());
        mProgressLayout.setLayoutParams(lp);
        mProgressLayout.setGravity(Gravity.CENTER_VERTICAL);

        mProgress = new ProgressBar(getContext());
        mProgress.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.custom_progress_indeterminate));
        mProgress.setPadding(MARGIN, MARGIN, MARGIN, MARGIN);

        mText = new TextView(getContext());
        mText.setPadding(0, 0, MARGIN, 0);
        // Applies any message stored by setMessage before the dialog was created.
        mText.setText(mString);

        // The spinner must stay at index 0, because startSpin and stopSpin remove and reinsert the
        // child at that position.
        mProgressLayout.addView(mProgress, 0);
        mProgressLayout.addView(mText);

        LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both buttons use these params, so with equal weight they split the button row evenly.
        lpText.weight = 1.0f;
        childLayout.addView(mProgressLayout);

        LinearLayout buttonLayout = new LinearLayout(getContext());
        mRetryButton = new Button(getContext());
        mRetryButton.setText(R.string.retry);
        mRetryButton.setOnClickListener(this);
        mDeviceButton = new Button(getContext());
        mDeviceButton.setText(R.string.select_device);
        mDeviceButton.setOnClickListener(this);
        buttonLayout.addView(mRetryButton, lpText);
        buttonLayout.addView(mDeviceButton, lpText);
        childLayout.addView(buttonLayout, lp);
    }

    /**
     * Works before or after creation: the text is always kept, and the TextView is updated only
     * once onCreate has built it.
     */
    public void setMessage(String string) {
        mString = string;

        if (mText != null) {
            mText.setText(mString);
        }
    }

    /**
     * Requires onCreate to have run, since mProgressLayout is created there; installs a spinner
     * using the custom animated drawable.
     */
    public void startSpin() {
        mProgressLayout.removeViewAt(0);

        mProgress = new ProgressBar(getContext());
        mProgress.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.custom_progress_indeterminate));
        mProgress.setPadding(MARGIN, MARGIN, MARGIN, MARGIN);

        mProgressLayout.addView(mProgress, 0);
    }

    /**
     * Same swap as startSpin, but the new ProgressBar uses the ic_progress drawable.
     */
    public void stopSpin() {
        mProgressLayout.removeViewAt(0);

        mProgress = new ProgressBar(getContext());
        mProgress.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.ic_progress));
        mProgress.setPadding(MARGIN, MARGIN, MARGIN, MARGIN);

        mProgressLayout.addView(mProgress, 0);
    }

    public void setOnClickListener(OClickListener listener) {
        mListener = listener;
    }

    public void setButtonsEnable(boolean enabled) {
        // Both buttons are created together in onCreate, so checking one tells whether the views
        // exist yet.
        if (mRetryButton != null) {
            mRetryButton.setEnabled(enabled);
            mDeviceButton.setEnabled(enabled);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until a listener is set; the clicked view is matched by identity to
        // pick the callback.
        if (mListener == null)
            return;
        if (view == mRetryButton)
            mListener.onRetryClick(view);
        else if (view == mDeviceButton)
            mListener.onDeviceClick(view);
    }
}
