/*
 * Lets the user open an external settings page, store three values for a Gmail account, and send a
 * test message through that account. The settings dialog writes the values to default shared
 * preferences through Mail.encrypt, and both the dialog and the send task read them back through
 * Mail.decode. The test button disables itself and starts ProcessGmailTask, which builds and sends
 * a Mail off the UI thread. The task reports progress as message codes to mGmailHandler, and
 * handleMessage shows toasts and re-enables the button for codes 2 and 3.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotra.play700.R;
import com.prinotra.smart2.util.CustomTitleBar;
import com.prinotra.smart2.util.Mail;

public class GmailActivity extends Activity implements Handler.Callback
{
	Activity mActivity;
	/**
	 * The Handler is created when the activity is constructed, so it binds to that thread's looper
	 * and handleMessage runs there, which lets the background task reach mBtnSendTest safely.
	 */
	Handler mGmailHandler = new Handler(this);
	CustomTitleBar mTitleBar;
	LinearLayout mLayout;
	Button mBtnSendTest;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mActivity = this;
		mTitleBar = new CustomTitleBar(this, R.layout.preview_empty);
		mTitleBar.setTitle(R.string.gmail);
		mLayout = (LinearLayout)findViewById(R.id.root);

		// Root
		mLayout.setGravity(Gravity.TOP);

		TextView mTextView = new TextView(getApplicationContext());
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setText(R.string.send_gmail_desc);
		mTextView.setTextColor(Color.LTGRAY);

		LinearLayout mLayoutControl = new LinearLayout(getApplicationContext());
		mLayoutControl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mLayoutControl.setGravity(Gravity.CENTER);
		mLayoutControl.setOrientation(LinearLayout.VERTICAL);

		Button mBtnLessScure = new Button(getApplicationContext());
		mBtnLessScure.setBackgroundResource(R.drawable.gradient_white);
		mBtnLessScure.setGravity(Gravity.CENTER);
		mBtnLessScure.setText(getString(R.string.send_gmail_lesssecureapps));
		mBtnLessScure.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://www.google.com/settings/security/lesssecureapps"));
				startActivity(intent);
			}
		});

		Button mBtnSetting = new Button(getApplicationContext());
		mBtnSetting.setBackgroundResource(R.drawable.gradient_white);
		mBtnSetting.setGravity(Gravity.CENTER);
		mBtnSetting.setText(getString(R.string.send_gmail_setting));
		mBtnSetting.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// Each of the three stored preference values passes through Mail.decode before it
				// fills the dialog, so the dialog shows what was previously saved.
				AlertDialog dialog = dialogText(Mail.decode(mPref.getString("pref_data_1", null)), Mail.decode(mPref.getString("pref_data_2", null)), Mail.decode(mPref.getString("pref_data_3", null)));
				dialog.show();
			}
		});

		mBtnSendTest = new Button(getApplicationContext());
		mBtnSendTest.setBackgroundResource(R.drawable.gradient_white);
		mBtnSendTest.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The button is disabled before the task starts so repeated taps cannot launch
				// overlapping sends; handleMessage re-enables it.
				mBtnSendTest.setEnabled(false);
				// Passing three nulls gives doInBackground an array of three null elements, so the
				// attachment branch is skipped.
				new ProcessGmailTask().execute(null, null, null);
			}
		});

		mBtnSendTest.setText(getString(R.string.send_gmail_test));

		mLayoutControl.addView(mBtnLessScure);
		mLayoutControl.addView(mBtnSetting);
		mLayoutControl.addView(mBtnSendTest);
		mLayout.addView(mTextView);
		mLayout.addView(mLayoutControl);
	}

	public AlertDialog dialogText(String address, String pw, String to)
	{
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_gmail_setting, null);
		final EditText mEdit1 = (EditText)view.findViewById(R.id.text1);
		// Each field is sized to the full display width so the entered addresses stay readable.
		mEdit1.setWidth(getWindowManager().getDefaultDisplay().getWidth());
		mEdit1.setHint(getString(R.string.send_gmail_address));

		final EditText mEdit2 = (EditText)view.findViewById(R.id.text2);
		mEdit2.setTransformationMethod(new PasswordTransformationMethod());
		mEdit2.setWidth(getWindowManager().getDefaultDisplay().getWidth());
		mEdit2.setHint(getString(R.string.send_gmail_password));

		final EditText mEdit3 = (EditText)view.findViewById(R.id.text3);
		mEdit3.setWidth(getWindowManager().getDefaultDisplay().getWidth());
		mEdit3.setHint(getString(R.string.send_gmail_address));

		// Each field is filled only when a value was stored, and its cursor is moved to the end of
		// that text.
		if(address != null)
		{
			mEdit1.setText(address);
			mEdit1.setSelection(address.length());
		}
		if(pw != null)
		{
			mEdit2.setText(pw);
			mEdit2.setSelection(pw.length());
		}
		if(to != null)
		{
			mEdit3.setText(to);
			mEdit3.setSelection(to.length());
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(getString(R.string.send_gmail_setting));
		builder.setView(view);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// Each field is trimmed, passed through Mail.encrypt, and committed synchronously
				// under the same key that the send task and the settings button read.
				pref.edit().putString("pref_data_1", Mail.encrypt(mEdit1.getText().toString().trim())).commit();
				SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				pref2.edit().putString("pref_data_2", Mail.encrypt(mEdit2.getText().toString().trim())).commit();
				SharedPreferences pref3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				pref3.edit().putString("pref_data_3", Mail.encrypt(mEdit3.getText().toString().trim())).commit();
			}
		});
		builder.setNegativeButton("Cancel", null);
		AlertDialog dialog = builder.create();
		// The dialog ignores taps outside it, so it closes only through OK or Cancel.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// Codes 2 and 3 end a send and re-enable the test button; code 1 only shows the sending
		// toast.
		switch(msg.what)
		{
			case 1: // Sending...
				Toast.makeText(getApplicationContext(), getString(R.string.send_gmail_ing), Toast.LENGTH_LONG).show();
				break;
			case 2: // Success
				mBtnSendTest.setEnabled(true);
				Toast.makeText(getApplicationContext(), getString(R.string.send_gmail_ok), Toast.LENGTH_LONG).show();
				break;
			case 3: // Fail
				mBtnSendTest.setEnabled(true);
				Toast.makeText(getApplicationContext(), getString(R.string.send_gmail_error), Toast.LENGTH_LONG).show();
				break;
		}
		return true;
	}

	private class ProcessGmailTask extends AsyncTask<String, Void, Void>
	{
		@Override
		protected Void doInBackground(String... strs)
		{
			try
			{
				// Code 1 is queued before any preference or mail work, so the sending toast
				// appears first.
				mGmailHandler.sendEmptyMessage(1);

				SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				Mail m = new Mail(Mail.decode(mPref.getString("pref_data_1", null)) + "@gmail.com", Mail.decode(mPref.getString("pref_data_2", null)));
				String to = Mail.decode(mPref.getString("pref_data_3", null));
				// No recipient set: send to the sender's own address
				if(to == null || to.length() < 1)
					to = Mail.decode(mPref.getString("pref_data_1", null));

				String[] toArr = {to + "@gmail.com"};
				m.setTo(toArr);
				m.setFrom(Mail.decode(mPref.getString("pref_data_1", null)) + "@gmail.com");
				m.setSubject(getString(R.string.send_gmail_title));
				m.setBody(getString(R.string.send_gmail_body));

				// An attachment is added only when a first argument is given. Its display name
				// falls back to that same path when the second argument is null.
				if(strs != null && strs[0] != null)
				{
					if(strs[1] == null)
						m.addAttachment(strs[0], strs[0]);
					else
						m.addAttachment(strs[0], strs[1]);
				}

				// When send() returns true, code 2 is posted and the success toast appears.
				if(m.send())
					mGmailHandler.sendEmptyMessage(2);
				else
					mGmailHandler.sendEmptyMessage(0);
			}
			catch(Exception e)
			{
				// Any exception while building or sending posts code 3, which re-enables the
				// button and shows the error toast.
				mGmailHandler.sendEmptyMessage(3);
				e.printStackTrace();
			}
			return null;
		}
	}

}
