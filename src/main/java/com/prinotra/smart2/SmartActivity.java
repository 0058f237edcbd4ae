/*
 * Turns the phone into a set of numbered control-table addresses that a connected controller reads
 * and writes through the Smart object. Instruction packets arrive as int arrays on Handler
 * messages and are sent to handleWriteInstruction, which drives phone outputs such as the drawing
 * layer, camera, audio, speech, video, vibration, app launch and mail, or to
 * handleReadInstruction, which answers with sendStatusPacket. Sensors, microphone level, touch,
 * SMS, notifications, gestures and voice results are written into the same addresses with
 * mSmart.setValue, so later reads report them. onCreate wires the handlers, players, receivers,
 * sensors and SQLite-backed item lists, then after 500 ms opens the camera and starts the
 * Bluetooth connection task. Many addresses are reset from completion callbacks, because a write
 * whose value equals the stored currentValue is skipped, and without the reset the same item could
 * not be started again.
 */
package com.prinotra.smart2;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Canvas.VertexMode;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.speech.tts.TextToSpeech.OnUtteranceCompletedListener;
import android.support.v4.view.MotionEventCompat;
import android.telephony.SmsMessage;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.prinotra.gestures.IGestureRecognitionListener;
import com.prinotra.gestures.IGestureRecognitionService;
import com.prinotra.gestures.classifier.Distribution;
import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.sdk.connection.Dynamixel.PKT;
import com.prinotra.ui.connection.BTConnectionDialog;
import com.prinotra.ui.connection.BTConnectionDialog.OClickListener;
import com.prinotra.smart2.db.ControlTable;
import com.prinotra.smart2.db.DBHelper;
import com.prinotra.smart2.util.CustomTitleBar;
import com.prinotra.smart2.util.Mail;
import com.prinotra.smart2.util.MicrophoneInput;
import com.prinotra.smart2.util.MicrophoneInputListener;
import com.prinotra.smart2.util.MidiMaker;
import com.prinotra.smart2.util.Utils;
import com.prinotra.ui.connection.DeviceListActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Serves as its own touch listener, sensor listener, microphone frame listener and
 * Handler.Callback for the main-thread handlers made in onCreate.
 */
public class SmartActivity extends Activity implements OnTouchListener, SensorEventListener, MicrophoneInputListener,
		Callback {
	private Activity mActivity;

	private Smart mSmart;

	/**
	 * Read and write instructions each have a main-thread handler (created with this activity as
	 * callback) and a handler on mDeviceReadThread's looper; all four are given to mSmart.
	 */
	private Handler mDeviceReadHandlerMain;
	private Handler mDeviceReadHandlerLooper;
	private Handler mDeviceWriteHandlerMain;
	/**
	 * Packet lengths that decide how many parameter bytes a write carries: a packet longer than 13
	 * has a second byte, one longer than 14 has the third and fourth as well; otherwise the code
	 * falls back to 0 or to the address's defaultValue.
	 */
	private static final int WRITE_BYTE_LENGTH = 13;
	private static final int WRITE_WORD_LENGTH = 14;
	private Handler mDeviceWriteHandlerLooper;
	private Thread mDeviceReadThread;
	private BroadcastReceiver mBluetoothReceiver;
	private BroadcastReceiver mMessageReceiver;

	private SensorManager mSensorManager;
	private Sensor mSensorAccelerometer;
	private Sensor mSensorMagnetometer;
	private Sensor mSensorLight;
	/**
	 * Accelerometer reading and time of the last accepted shake sample; each new sample is
	 * compared against these.
	 */
	private float mLastX;
	private float mLastY;
	private float mLastZ;
	private long mLastTime;
	/**
	 * Ring buffer of the last five shake samples, averaged into mSpeed; count is the slot written
	 * most recently.
	 */
	private final float[] mSpeeds = new float[5];
	private int count = 0;
	private float mSpeed;
	/**
	 * Latest accelerometer and magnetometer vectors; orientation is computed only once both have
	 * arrived.
	 */
	float[] mGravity;
	float[] mGeomagnetic;

	private MicrophoneInput mSoundMeter;
	/**
	 * Microphone sample rate in Hz handed to MicrophoneInput.
	 */
	private final int mSampleRate = 8000;
	public static final String TRAINING_SET = "Smart";
	IGestureRecognitionService recognitionService;
	private final int mAudioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
	/**
	 * Weight of the old value in the exponential smoothing of the RMS level: each new frame moves
	 * mRmsSmoothed 10 percent of the way toward the frame's RMS.
	 */
	double mAlpha = 0.9;
	/**
	 * Gain applied before the decibel conversion: 2500 / 10^4.5 is about 0.079.
	 */
	double mGain = 2500 / Math.pow(10, 45.0 / 10);
	double mRmsSmoothed;
	double mRmsdB;

	private RelativeLayout mRootLayout;
	private DisplayView mDisplayView;

	private int mScreenWidth;
	private int mScreenHeight;

	private Bitmap mBackgroundBitmap;
	private Bitmap mFgAuto;

	private ArrayList<MediaRowModel> mBgList;
	private ArrayList<MediaRowModel> mFgList;
	private ArrayList<MediaRowModel> mAudioList;
	private ArrayList<MediaRowModel> mVideoList;
	private ArrayList<TextRowModel> mTextList;
	private ArrayList<TextRowModel> mPhoneNumberList;
	private ArrayList<AppRowModel> mAppList;

	/**
	 * Path of the last file handed to a mail task, so the same capture is not mailed twice; reset
	 * to empty when sending fails or is cancelled.
	 */
	private String mGmailAttachedFilePath = "";
	private ArrayList<ProcessGmailTask> mProcessGmailTaskList;
	private ProcessGmailTask mProcessGmailTask;
	private Handler mGmailHandler;

	BTConnectionDialog mBTConnectionDialog;
	private BTConnectionDialog mBTconnectionDialog;
	private ConnectToDevice mConnectToDevice;

	private TextToSpeech mTts;
	private HashMap<String, String> mTtsParams;

	private VideoView mVideoView;

	private CustomRecognizerDialog mRecognizerDialog;

	/**
	 * Deadline of the countdown set through address 10340; null when no countdown runs.
	 */
	private Calendar mTimer;

	private LinearLayout mDebugLayout;
	private TextView mDebugView;
	/**
	 * Text written through 10430/10440 and the copy last shown in mPrintView; onDraw updates the
	 * view only when they differ.
	 */
	private String mPrintValue;
	private String mPrintValuePrev;
	private TextView mPrintView;
	private ScrollView mPrintScrollView;
	/**
	 * Cleared while a finger is down so the print view stops jumping to the bottom while the user
	 * scrolls it.
	 */
	private boolean mCanScroll = true;

	private CameraView mCameraView;
	private boolean mCanCamera = true;
	private boolean mCanFlashOn = false;
	/**
	 * Color chosen through 10050; also applied when line detection is selected through 10040.
	 */
	private int mCameraColorIndex = ControlTable.COLORS.UNKNOWN.index;
	/**
	 * Camera ids for back and front facing; swapped at startup when camera 0 turns out not to face
	 * back.
	 */
	private int mCameraFacingBackId = 0;
	private int mCameraFacingFrontId = 1;

	private MediaPlayer mPlayerAudio1;
	private MediaPlayer mPlayerAudio2;
	private MediaPlayer mPlayerMusicalInstrument;

	/**
	 * True when the sound meter was stopped by this activity (pause, recording, voice dialog);
	 * read requests restart the meter only when this is false.
	 */
	private boolean mSoundMeterStopped = false;

	private Vibrator mViberator;

	boolean connected = false;

	/**
	 * On binding, points the gesture service at the application's DB directory, starts
	 * classification against the "Smart" training set and registers gestureListenerStub for
	 * results.
	 */
	private final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			recognitionService = IGestureRecognitionService.Stub.asInterface(service);
			try {
				recognitionService.setActiveDir(((ApplicationROBOTIS) getApplicationContext()).DB);
				recognitionService.startClassificationMode(TRAINING_SET);
				recognitionService.registerListener(IGestureRecognitionListener.Stub.asInterface(gestureListenerStub));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			recognitionService = null;
		}
	};

	/**
	 * Receives gesture results from the service on a binder thread and moves the handling onto the
	 * UI thread.
	 */
	IBinder gestureListenerStub = new IGestureRecognitionListener.Stub() {
		@Override
		public void onGestureRecognized(final Distribution distribution) throws RemoteException {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A gesture counts only when its best distance, truncated to int, is no larger
					// than the saved setting (15 when unset); the best identifier must parse as an
					// integer, which becomes the value of 10450.
					if ((int) distribution.getBestDistance() <= PreferenceManager.getDefaultSharedPreferences(
							getApplicationContext()).getInt(getString(R.string.setting_gesture_distance), 15)) {
						mSmart.setValue(10450,
								Integer.parseInt(distribution.getBestIdentifier()));
					}
				}
			});
		}

		@Override
		public void onGestureLearned(String gestureName) throws RemoteException {
		}

		@Override
		public void onTrainingSetDeleted(String trSetName) throws RemoteException {
		}
	};

	/**
	 * Builds every subsystem and the view stack; the camera and the device connection are started
	 * 500 ms later from a posted runnable, after the Bluetooth connection dialog is already shown.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = this;

		mSmart = new Smart(SmartActivity.this);

		CustomTitleBar customTitleBar = new CustomTitleBar(this, R.layout.smart);
		customTitleBar.getTitle().setTextColor(Color.WHITE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mRootLayout = (RelativeLayout) findViewById(R.id.root);

		// Handler(this) routes these messages to handleMessage below on the main thread;
		// handleMessage tells them apart by msg.getTarget().
		mDeviceReadHandlerMain = new Handler(this);
		mSmart.setReadHandlerMain(mDeviceReadHandlerMain);

		mDeviceWriteHandlerMain = new Handler(this);
		mSmart.setWriteHandlerMain(mDeviceWriteHandlerMain);

		// The read thread creates its own Looper and the two looper handlers in messageRunnable,
		// so those handlers are not available until it has run.
		mDeviceReadThread = new Thread(messageRunnable);
		mDeviceReadThread.start();

		mGmailHandler = new Handler(this);

		mPlayerAudio1 = new MediaPlayer();
		// Resetting 10200 when playback ends lets the controller start the same clip again, since
		// an equal write is skipped.
		mPlayerAudio1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mSmart.resetValue(10200);
			}
		});
		mPlayerAudio2 = new MediaPlayer();
		mPlayerAudio2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mSmart.resetValue(10380);
			}
		});

		mPlayerMusicalInstrument = new MediaPlayer();
		mPlayerMusicalInstrument.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The musical note occupies three addresses (scale, rest, volume), so all three
				// are cleared together.
				mSmart.resetValue(10190);
				mSmart.resetValue(10191);
				mSmart.resetValue(10192);
			}
		});

		mTtsParams = new HashMap<String, String>();
		// An utterance id is needed for the completion callback below to fire, which is what
		// resets 10180.
		mTtsParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "1");
		mTts = new TextToSpeech(getApplicationContext(), new OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					mTts.setOnUtteranceCompletedListener(new OnUtteranceCompletedListener() {
						@Override
						public void onUtteranceCompleted(String uttId) {
							mSmart.resetValue(10180);
						}
					});
					// Falls back to US English when the default locale's voice data is missing or
					// unsupported.
					int result = mTts.setLanguage(Locale.getDefault());
					if (result == TextToSpeech.LANG_MISSING_DATA
							|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
						mTts.setLanguage(Locale.US);
					}
					// mSmart is marked ready only after speech initialised successfully; on
					// failure only a toast is shown.
					mSmart.setReady(true);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.tts_not_supported), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		mViberator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		IntentFilter fi = new IntentFilter();
		fi.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		// Records a Bluetooth link loss so that back press exits without the confirmation dialog.
		mBluetoothReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();
				if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equalsIgnoreCase(action)) {
					Toast.makeText(getApplicationContext(), R.string.disconnected, Toast.LENGTH_LONG).show();
					mIsDisconnected = true;
				}
			}
		};
		registerReceiver(mBluetoothReceiver, fi);

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorMagnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		mSensorLight = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

		// The sound meter is started in onResume, not here; its frames arrive in
		// processAudioFrame.
		mSoundMeter = new MicrophoneInput(this);
		mSoundMeter.setSampleRate(mSampleRate);
		mSoundMeter.setAudioSource(mAudioSource);

		// Explicit intent limited to this package, so only this app's gesture service can bind.
		Intent serviceIntent = new Intent("com.prinotra.play700.gestures.GESTURE_RECOGNIZER");
		serviceIntent.setPackage(getPackageName());
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

		mBgList = new ArrayList<MediaRowModel>();
		mFgList = new ArrayList<MediaRowModel>();
		mAudioList = new ArrayList<MediaRowModel>();
		mVideoList = new ArrayList<MediaRowModel>();
		mTextList = new ArrayList<TextRowModel>();
		mPhoneNumberList = new ArrayList<TextRowModel>();
		mAppList = new ArrayList<AppRowModel>();
		// Each list is read from SQLite once here; on a database error the activity toasts and
		// finishes.
		initMediaRowModelList(mBgList, MediaListActivity.MEDIA_TYPE_BG_IMAGE);
		initMediaRowModelList(mFgList, MediaListActivity.MEDIA_TYPE_FG_IMAGE);
		initMediaRowModelList(mAudioList, MediaListActivity.MEDIA_TYPE_AUDIO);
		initMediaRowModelList(mVideoList, MediaListActivity.MEDIA_TYPE_VIDEO);
		initTextRowModelList(mTextList, "text");
		initTextRowModelList(mPhoneNumberList, "phone");
		initAppRowModelList(mAppList, "app");

		// incoming SMS (number and text items) and status bar notifications (text item)
		mMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Notification text arrives as the "msg" extra and is matched case-insensitively
				// against the text list; an unmatched text stores 0.
				if ("com.prinotra.play700.ACTION_ACCESSIBILITY".equals(intent.getAction())) {
					mSmart.setValue(10330, getItemNo(mTextList, intent.getStringExtra("msg")));
					return;
				}
				Bundle bundle = intent.getExtras();
				// Only the first PDU is decoded, so a multi-part message is matched by its first
				// part alone.
				Object[] pdus = bundle == null ? null : (Object[]) bundle.get("pdus");
				if (pdus == null || pdus.length < 1) {
					return;
				}
				SmsMessage message = SmsMessage.createFromPdu((byte[]) pdus[0]);
				// Only digits are kept, so "+1 (555) 010" becomes "1555010"; if the display
				// address yields no digits the raw originating address is tried.
				String number = getNumberOnly(message.getDisplayOriginatingAddress());
				if (number.length() < 1) {
					number = getNumberOnly(message.getOriginatingAddress());
				}
				mSmart.setValue(10320, getItemNo(mPhoneNumberList, number));
				mSmart.setValue(10321, getItemNo(mTextList, message.getDisplayMessageBody()));
			}
		};
		IntentFilter filterMms = new IntentFilter("android.intent.action.DATA_SMS_RECEIVED");
		filterMms.addDataScheme("sms");
		filterMms.addDataAuthority("localhost", null);
		registerReceiver(mMessageReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
		registerReceiver(mMessageReceiver, filterMms);
		registerReceiver(mMessageReceiver, new IntentFilter("com.prinotra.play700.ACTION_ACCESSIBILITY"));

		// Shared by the drawing view and the touch frame so both fill the root layout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;

		mVideoView = (VideoView) findViewById(R.id.video);
		// When a clip ends the video view is hidden and the camera preview shown again (if a
		// camera is usable), and 10210 is reset so the same clip can be replayed.
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mVideoView.stopPlayback();
				mVideoView.setVisibility(View.GONE);
				mSmart.resetValue(10210);
				if (mCanCamera) {
					mCameraView.setVisibility(View.VISIBLE);
				}
			}
		});

		// The drawing view is added on top of the layout's own children; it redraws itself
		// continuously from onDraw.
		mDisplayView = new DisplayView(this.getApplicationContext());
		mDisplayView.setLayoutParams(params);
		mRootLayout.addView(mDisplayView);

		mDebugLayout = new LinearLayout(this.getApplicationContext());
		mDebugLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mDebugLayout.setOrientation(LinearLayout.VERTICAL);
		mRootLayout.addView(mDebugLayout);

		// Shows the debug lines built in onDraw; empty while the debug mask is zero.
		mDebugView = new TextView(this.getApplicationContext());
		mDebugView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mDebugView.setBackgroundColor(Color.TRANSPARENT);
		mDebugView.setTextColor(Color.rgb(187, 69, 19));
		mDebugLayout.addView(mDebugView);

		mPrintValue = "";
		mPrintValuePrev = "";
		// Shows the running text printed through 10430/10440, inside a scroll view with its scroll
		// bar hidden.
		mPrintView = new TextView(this.getApplicationContext());
		mPrintView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mPrintView.setBackgroundColor(Color.TRANSPARENT);

		mPrintScrollView = new ScrollView(this.getApplicationContext());
		mPrintScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mPrintScrollView.setBackgroundColor(Color.TRANSPARENT);
		mPrintScrollView.setVerticalScrollBarEnabled(false);
		mPrintScrollView.addView(mPrintView);

		mDebugLayout.addView(mPrintScrollView);

		// Transparent full-size layer added last, so it sits above the other views and receives
		// touches for onTouch.
		LinearLayout frame = new LinearLayout(this.getApplicationContext());
		frame.setLayoutParams(params);
		frame.setOrientation(LinearLayout.VERTICAL);
		frame.setBackgroundColor(Color.TRANSPARENT);
		frame.setOnTouchListener(this);

		mRootLayout.addView(frame);

		mRecognizerDialog = new CustomRecognizerDialog(this);
		mRecognizerDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Maps the recognizer's results to a text item: first by exact comparison, then
				// through the comma-separated alternatives in each item's etc field; the first
				// match in result order wins.
				int value = 0;

				ArrayList<String> resultList = mRecognizerDialog.getResultList();

				boolean bSuccess = false;

				// First pass: spaces removed and case ignored on both sides, so "Go Home" matches
				// "gohome".
				for (String voiceValue : resultList) {
					for (int i = 0; i < mTextList.size(); i++) {
						if (voiceValue.trim().replace(" ", "").equalsIgnoreCase(
								mTextList.get(i).text.trim().replace(" ", ""))) {
							value = mTextList.get(i).itemNo;
							bSuccess = true;
						}
						if (bSuccess) {
							break;
						}
					}
					if (bSuccess) {
						break;
					}
				}

				// fall back to the comma separated alternatives stored in etc
				if (!bSuccess) {
					// Second pass: with etc "go, start" the haystack is ",go,start," and a result
					// "start" matches as ",start,"; this pass is case-sensitive, and the commas
					// keep "go" from matching inside "gone".
					for (String voiceValue : resultList) {
						for (int i = 0; i < mTextList.size(); i++) {
							if (mTextList.get(i).etc != null
									&& ("," + mTextList.get(i).etc.trim().replace(" ", "") + ",").indexOf(
											"," + voiceValue.trim().replace(" ", "") + ",") >= 0) {
								value = mTextList.get(i).itemNo;
								bSuccess = true;
							}
							if (bSuccess) {
								break;
							}
						}
						if (bSuccess) {
							break;
						}
					}
				}

				// A match stores the item number in 10230; no match resets it.
				if (bSuccess) {
					mSmart.setValue(10230, value);
				} else {
					mSmart.resetValue(10230);
				}
				mSmart.resetValue(10220);
				// The dialog was shown after stopping the meter, so it is restarted here along
				// with clearing 10220.
				mSoundMeter.start();
				mSoundMeterStopped = false;
			}
		});

		// Prepares CameraDataView before any camera frames; it is prepared again after a
		// configuration change.
		CameraDataView.init(getApplicationContext());
		mSensorManager.registerListener(this, mSensorAccelerometer, SensorManager.SENSOR_DELAY_GAME);
		mSensorManager.registerListener(this, mSensorMagnetometer, SensorManager.SENSOR_DELAY_GAME);
		mSensorManager.registerListener(this, mSensorLight, SensorManager.SENSOR_DELAY_GAME);

		mProcessGmailTaskList = new ArrayList<ProcessGmailTask>();

		showBTconnectionDialog();

		mCameraView = new CameraView(mActivity, true);

		// Posted to the main looper; opening the camera and starting the connection happen 500 ms
		// after onCreate.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Locks mCameraView, the same lock onDestroy takes before releasing the camera.
				synchronized (mCameraView) {
					try {
						if (!mCameraView.openCamera(0)) {
							mCanCamera = false;
							finish();
						}
						// Camera 0 is opened first; if it faces front, the back and front ids are
						// swapped so 10020 values 1 and 2 still mean back and front.
						if (CameraView.getCameraInfoFacing(0) == Camera.CameraInfo.CAMERA_FACING_BACK) {
							mCameraFacingBackId = 0;
							mCameraFacingFrontId = 1;
						} else {
							mCameraFacingBackId = 1;
							mCameraFacingFrontId = 0;
						}
					} catch (Exception e) {
						mCanCamera = false;
						e.printStackTrace();
					}

					if (mCanCamera) {
						mCanFlashOn = mCameraView.hasFlash();
						// The preview is kept at 1×1 pixels at the bottom of the view stack until
						// 10020 asks for it to be shown full size.
						mCameraView.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
						mRootLayout.addView(mCameraView, 0);
					}

					// Honeycomb and later run AsyncTasks on a single serial thread by default; the
					// thread pool keeps this task from queuing behind others such as mail tasks.
					mConnectToDevice = new ConnectToDevice();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						mConnectToDevice.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", null, null);
					} else {
						mConnectToDevice.execute("", null, null);
					}
				}
			}
		}, 500);
	}

	@Override
	protected void onResume() {
		// Usable height excludes the title bar height saved by HomeActivity; these dimensions
		// drive the touch grid and item placement.
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = getWindowManager().getDefaultDisplay().getHeight()
				- PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt(
						HomeActivity.TITLEBAR_HEIGHT_PREF, HomeActivity.TITLEBAR_HEIGHT_VALUE);

		// Resetting 10370 on return lets the controller launch the same app again.
		mSmart.resetValue(10370);

		mSoundMeter.start();
		mSoundMeterStopped = false;

		// The camera is reopened only when a camera object still exists and the camera is usable.
		if (mCameraView != null && mCanCamera && mCameraView.mCamera != null) {
			mCameraView.openCamera(mCameraView.mCameraId);
		}
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Recomputes the screen size, then reapplies the orientation stored in 10010, the camera
		// and zoom, and the item positions for the new size.
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = getWindowManager().getDefaultDisplay().getHeight()
				- PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt(
						HomeActivity.TITLEBAR_HEIGHT_PREF, HomeActivity.TITLEBAR_HEIGHT_VALUE);

		CameraDataView.init(getApplicationContext());

		mRootLayout.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth, mScreenHeight));
		mVideoView.getHolder().setFixedSize(mScreenWidth, mScreenHeight);
		mVideoView.requestLayout();

		int orientation = mSmart.getData(10010).currentValue;
		if (orientation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (orientation == 2) {
			// Display.getRotation exists from API 8; before it plain landscape is used.
			if (Build.VERSION.SDK_INT < 8) {
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
				// Rotation 0 or 90 picks normal landscape, others reverse landscape, so the screen
				// stays on the side it is already on.
				if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
			}
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}

		if (mCanCamera) {
			mCameraView.openCamera(mCameraView.mCameraId);
			mCameraView.setZoom(mSmart.getData(10030).currentValue);
		}

		// Items store pixel centres, so they are recomputed from their grid positions for the new
		// screen size.
		mDisplayView.rePos();

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		// Marks the meter as stopped so read requests do not restart it while the activity is
		// paused.
		if (mSoundMeter.isRunning()) {
			mSoundMeter.stop();
			mSoundMeterStopped = true;
		}
		if (mCameraView != null) {
			mCameraView.releaseCamera();
		}
		super.onPause();
	}

	/**
	 * Set from the link-loss broadcast and from the connection result; when true, back exits
	 * without asking.
	 */
	private boolean mIsDisconnected = false;

	@Override
	public void onBackPressed() {
		// While connected, leaving needs confirmation through a dialog.
		if (mIsDisconnected) {
			super.onBackPressed();
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.exit_smart_activity_title);
			dialog.setMessage(R.string.exit_smart_activity_description);
			dialog.setPositiveButton(R.string.label_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			dialog.setNegativeButton(R.string.label_cancel, null);
			dialog.show();
		}
	}

	/**
	 * Answers a controller read: some addresses are refreshed from live sources first, then each
	 * listed address is reported with sendStatusPacket; unknown or unlisted addresses get no
	 * reply.
	 */
	private void handleReadInstruction(int[] _packet) {
		// Address is little-endian in the first two parameter bytes: 0xD2 and 0x28 give 40 × 256 +
		// 210 = 10450.
		int address = (_packet[PKT.PARAMETER.idx]) + (_packet[PKT.PARAMETER.idx + 1] << 8);
		// The third parameter byte is echoed back in the status packet.
		int id = _packet[PKT.PARAMETER.idx + 2];

		ControlTable.Data data;
		try {
			data = mSmart.getData(address);
			if (data == null) {
				return;
			}
		} catch (Exception e) {
			return;
		}

		// While the stored sound level is 0 and the meter was not stopped on purpose, each read
		// restarts the meter.
		if (mSmart.getData(10300).currentValue == 0) {
			if (!mSoundMeterStopped) {
				mSoundMeter.stop();
				mSoundMeter.start();
			}
		}
		switch (data.address) {
		// These three addresses all report the detected area from CameraDataView.
		case 10080:
		case 10100:
		case 10110:
			mSmart.setValue(data.address, CameraDataView.mDetectedArea);
			mSmart.sendStatusPacket(address, id, data, false);
			break;
		case 10090:
			mSmart.setValue(data.address, CameraDataView.mDetectedColorIndex);
			mSmart.sendStatusPacket(address, id, data, false);
			break;
		case 10240: {
			// Reports the current music stream volume in the stream's own steps.
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mSmart.setValue(data.address, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			mSmart.sendStatusPacket(address, id, data, false);
		}
			break;
		case 10340: {
			// No countdown or an expired one reads 0; otherwise the remaining whole seconds, so
			// 2.9 s left reads 2.
			if (mTimer == null) {
				mSmart.resetValue(data.address);
			} else if (mTimer.before(Calendar.getInstance())) {
				mSmart.resetValue(data.address);
			} else {
				long remainTime = mTimer.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
				int remainSeconds = (int) (remainTime / 1000);
				mSmart.setValue(10340, remainSeconds);
			}
			mSmart.sendStatusPacket(address, id, data, false);
		}
			break;
		case 10390: {
			Calendar c = Calendar.getInstance();
			// Minutes since midnight: 14:05 reads 14 × 60 + 5 = 845.
			mSmart.setValue(10390, c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
			mSmart.sendStatusPacket(address, id, data, false);
		}
			break;
		// stored values reported as they are
		case 10000:
		case 10010:
		case 10020:
		case 10030:
		case 10040:
		case 10050:
		case 10060:
		case 10070:
		case 10120:
		case 10130:
		case 10140:
		case 10141:
		case 10142:
		case 10145:
		case 10150:
		case 10151:
		case 10152:
		case 10153:
		case 10160:
		case 10161:
		case 10162:
		case 10163:
		case 10170:
		case 10171:
		case 10172:
		case 10173:
		case 10180:
		case 10190:
		case 10191:
		case 10192:
		case 10200:
		case 10210:
		case 10220:
		case 10230:
		case 10250:
		case 10260:
		case 10261:
		case 10262:
		case 10263:
		case 10270:
		case 10280:
		case 10290:
		case 10300:
		case 10310:
		case 10320:
		case 10321:
		case 10330:
		case 10350:
		case 10360:
		case 10370:
		case 10380:
		case 10400:
		case 10410:
		case 10420:
		case 10430:
		case 10440:
		case 10450:
			mSmart.sendStatusPacket(address, id, data, false);
			break;
		}
	}

	/**
	 * Applies a controller write; every case compares the new value with the stored currentValue
	 * and does nothing when they match, so an effect is triggered only by a change.
	 */
	private void handleWriteInstruction(int[] _packet) {
		int address = (_packet[PKT.PARAMETER.idx]) + (_packet[PKT.PARAMETER.idx + 1] << 8);

		ControlTable.Data data;
		try {
			data = mSmart.getData(address);
			if (data == null) {
				return;
			}
		} catch (Exception e) {
			return;
		}

		switch (data.address) {
		// Four bytes at 10000–10003 form the debug mask; any nonzero byte turns debug output on.
		case 10000: {
			try {
				int[] valueTemp = new int[] { _packet[PKT.PARAMETER.idx + 2],
						_packet.length > WRITE_BYTE_LENGTH ? _packet[PKT.PARAMETER.idx + 3] : 0,
						_packet.length > WRITE_WORD_LENGTH ? _packet[PKT.PARAMETER.idx + 4] : 0,
						_packet.length > WRITE_WORD_LENGTH ? _packet[PKT.PARAMETER.idx + 5] : 0 };
				// Unchanged mask: nothing to rebuild.
				if (mSmart.getData(address).currentValue == valueTemp[0]
						&& mSmart.getData(address + 1).currentValue == valueTemp[1]
						&& mSmart.getData(address + 2).currentValue == valueTemp[2]
						&& mSmart.getData(address + 3).currentValue == valueTemp[3]) {
					break;
				}
				// Bytes are little-endian: 3, 1, 0, 0 give 3 + 1 × 256 = 259.
				long valueLong = 0;
				valueLong += valueTemp[0];
				valueLong += valueTemp[1] * 256L;
				valueLong += valueTemp[2] * 65536L;
				valueLong += valueTemp[3] * 16777216L;

				mBitSet = Utils.convert(valueLong);

				mSmart.setValue(10000, valueTemp[0]);
				mSmart.setValue(10001, valueTemp[1]);
				mSmart.setValue(10002, valueTemp[2]);
				mSmart.setValue(10003, valueTemp[3]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		// Orientation writes are ignored while camera recording (10060) is on.
		case 10010: {
			if (mSmart.getData(10060).currentValue == 1) {
				break;
			}
			try {
				int value = _packet[PKT.PARAMETER.idx + 2];

				// Value 1 is portrait, 2 landscape on the current side, anything else lets the
				// system decide and stores 0.
				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				if (value == 1) {
					SmartActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					mSmart.setValue(10010, 1);
				} else if (value == 2) {
					if (Build.VERSION.SDK_INT < 8) {
						mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					} else {
						int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
						if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
							mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						} else {
							mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
						}
					}
					mSmart.setValue(10010, 2);
				} else {
					SmartActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					mSmart.setValue(10010, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10020: {
			// Camera view changes are ignored without a camera or while recording.
			if (!mCanCamera || mSmart.getData(10060).currentValue == 1) {
				break;
			}
			try {
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				// Zoom is cleared because a different camera may be opened below.
				mSmart.resetValue(10030);

				// 1 shows the back camera and 2 the front one, opening it only if it is not
				// already open; any other value shrinks the preview back to 1×1.
				if (value == 1 || value == 2) {
					if (value == 1) {
						if (mCameraView.mCameraId != mCameraFacingBackId) {
							mCameraView.openCamera(mCameraFacingBackId);
						}
					} else {
						if (mCameraView.mCameraId != mCameraFacingFrontId) {
							mCameraView.openCamera(mCameraFacingFrontId);
						}
					}
					// Layout params are replaced only when the size actually differs, avoiding a
					// needless relayout.
					if (mCameraView.getLayoutParams().height != RelativeLayout.LayoutParams.MATCH_PARENT
							&& mCameraView.getLayoutParams().width != RelativeLayout.LayoutParams.MATCH_PARENT) {
						mCameraView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT));
					}
				} else {
					if (mCameraView.getLayoutParams().height != 1 && mCameraView.getLayoutParams().width != 1) {
						mCameraView.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
					}
				}

				mSmart.setValue(10020, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10030: {
			try {
				if (!mCanCamera || mCameraView == null) {
					break;
				}
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				// The value is stored before being applied to the camera.
				mSmart.setValue(10030, value);
				mCameraView.setZoom(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10050: {
			if (!mCanCamera) {
				break;
			}
			try {
				if (mCameraView == null) {
					break;
				}
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				// Only 2 to 5 are kept as a color; other values fall back to UNKNOWN.
				if (value == 2 || value == 3 || value == 4 || value == 5) {
					mCameraColorIndex = value;
				} else {
					mCameraColorIndex = ControlTable.COLORS.UNKNOWN.index;
				}
				mCameraView.setColorIndex(mCameraColorIndex);
				mSmart.setValue(10050, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10040: {
			if (!mCanCamera) {
				break;
			}
			try {
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				// Detection functions other than line detection use the RGB color mode; line
				// detection uses the color chosen through 10050; an unknown value changes no
				// function but is still stored.
				if (value == CameraDataView.FUNCTION_NULL) {
					mCameraView.setColorIndex(ControlTable.COLORS.UNKNOWN.index);
					CameraDataView.setFunction(CameraDataView.FUNCTION_NULL);
				} else if (value == CameraDataView.FUNCTION_FACE_DETECT) {
					mCameraView.setColorIndex(ControlTable.COLORS.RGB.index);
					CameraDataView.setFunction(CameraDataView.FUNCTION_FACE_DETECT);
				} else if (value == CameraDataView.FUNCTION_MOVEMENT_DETECT) {
					mCameraView.setColorIndex(ControlTable.COLORS.RGB.index);
					CameraDataView.setFunction(CameraDataView.FUNCTION_MOVEMENT_DETECT);
				} else if (value == CameraDataView.FUNCTION_COLOR_DETECT) {
					mCameraView.setColorIndex(ControlTable.COLORS.RGB.index);
					CameraDataView.setFunction(CameraDataView.FUNCTION_COLOR_DETECT);
				} else if (value == CameraDataView.FUNCTION_LINE_DETECT) {
					mCameraView.setColorIndex(mCameraColorIndex);
					CameraDataView.setFunction(CameraDataView.FUNCTION_LINE_DETECT);
				}

				mSmart.setValue(10040, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10060: {
			if (!mCanCamera) {
				break;
			}
			try {
				if (mCameraView == null) {
					break;
				}
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				// 1 starts recording only from the off state, stopping the sound meter first; any
				// other value stops it, and the meter restarts only when record(false) reports
				// success.
				if (value == 1) {
					if (mSmart.getData(10060).currentValue == 0) {
						mSoundMeter.stop();
						mSoundMeterStopped = true;
						mCameraView.record(true);
						mSmart.setValue(10060, value);
					}
				} else {
					if (mSmart.getData(10060).currentValue == 1) {
						if (mCameraView.record(false)) {
							mSoundMeter.start();
							mSoundMeterStopped = false;
						}
						mSmart.setValue(10060, 0);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10070: {
			if (!mCanCamera) {
				break;
			}
			try {
				if (mCameraView == null) {
					break;
				}
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				// The value 1 is stored only when the capture succeeds, so a failed capture can be
				// retried with the same value; the debug flag is passed on to capture.
				if (value == 1) {
					if (mCameraView.capture(isShowDebugView(), mSmart)) {
						mSmart.setValue(10070, value);
					}
				} else {
					mSmart.setValue(10070, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10130: {
			try {
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				// Item numbers come from the background list; an unknown item clears the
				// background and resets 10130.
				MediaRowModel m = getMediaModel(value, mBgList);

				if (m != null) {
					if (value != mSmart.getData(10130).currentValue) {
						// Bitmaps are decoded on first use and kept on the row model until
						// onDestroy recycles them.
						if (m.bitmap == null) {
							m.setBitmap();
						}
						mBackgroundBitmap = m.bitmap;
						mSmart.setValue(10130, value);
					}
				} else {
					mBackgroundBitmap = null;
					mSmart.resetValue(10130);
				}
				mRootLayout.invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10140: {
			try {
				// Foreground image: position, item, and scale; a short packet leaves item 0 and
				// takes the default scale.
				int pos = _packet[PKT.PARAMETER.idx + 2];
				int itemNo = 0;
				if (_packet.length > WRITE_BYTE_LENGTH) {
					itemNo = _packet[PKT.PARAMETER.idx + 3];
				}
				int scale = 0;
				if (_packet.length > WRITE_WORD_LENGTH) {
					scale = _packet[PKT.PARAMETER.idx + 4];
				} else {
					scale = mSmart.getData(address + 2).defaultValue;
				}

				if (mSmart.getData(address).currentValue == pos && mSmart.getData(address + 1).currentValue == itemNo
						&& mSmart.getData(address + 2).currentValue == scale) {
					break;
				}

				// The foreground bitmap is decoded at the screen density the first time it is
				// shown.
				MediaRowModel mediaModel = getMediaModel(itemNo, mFgList);
				if (mediaModel != null && mediaModel.bitmap == null) {
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					mediaModel.setBitmap(dm.densityDpi);
				}

				// addItem stores the four addresses and the drawing entry; item 0 at a position
				// removes what is there.
				mDisplayView.addMediaItem(MediaListActivity.MEDIA_TYPE_FG_IMAGE, itemNo, pos, scale);
				mDisplayView.invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10145: {
			try {
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				// The face-following foreground image is decoded again on each change; an unknown
				// item stops drawing it.
				MediaRowModel mediaModel = getMediaModel(value, mFgList);
				if (mediaModel != null) {
					mediaModel.setBitmap();
					mFgAuto = mediaModel.bitmap;
				} else {
					mFgAuto = null;
				}
				mSmart.setValue(address, value);
				mDisplayView.invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10150: {
			try {
				// Shape: position, item, scale and color, with defaults taken from the next
				// addresses when the packet is short.
				int pos = _packet[PKT.PARAMETER.idx + 2];
				int itemNo = 0;
				if (_packet.length > WRITE_BYTE_LENGTH) {
					itemNo = _packet[PKT.PARAMETER.idx + 3];
				}
				int scale = 0;
				if (_packet.length > WRITE_WORD_LENGTH) {
					scale = _packet[PKT.PARAMETER.idx + 4];
				} else {
					scale = mSmart.getData(address + 2).defaultValue;
				}
				int colorIndex = 0;
				if (_packet.length > WRITE_WORD_LENGTH) {
					colorIndex = _packet[PKT.PARAMETER.idx + 5];
				} else {
					colorIndex = mSmart.getData(address + 3).defaultValue;
				}

				if (mSmart.getData(address).currentValue == pos && mSmart.getData(address + 1).currentValue == itemNo
						&& mSmart.getData(address + 2).currentValue == scale
						&& mSmart.getData(address + 3).currentValue == colorIndex) {
					break;
				}

				Paint paint = new Paint();
				mDisplayView.addShapeItem(ShapeListActivity.SHAPE_TYPE, itemNo, pos, paint, scale, colorIndex,
						ShapeListActivity.SHAPE_TYPE_ARRAY[itemNo]);
				mDisplayView.invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10160: {
			try {
				int pos = _packet[PKT.PARAMETER.idx + 2];
				int itemNo = 0;
				if (_packet.length > WRITE_BYTE_LENGTH) {
					itemNo = _packet[PKT.PARAMETER.idx + 3];
				}
				int scale = 0;
				if (_packet.length > WRITE_WORD_LENGTH) {
					scale = _packet[PKT.PARAMETER.idx + 4];
				} else {
					scale = mSmart.getData(address + 2).defaultValue;
				}
				int colorIndex = 0;
				if (_packet.length > WRITE_WORD_LENGTH) {
					colorIndex = _packet[PKT.PARAMETER.idx + 5];
				} else {
					colorIndex = mSmart.getData(address + 3).defaultValue;
				}

				// For item 200 the unchanged check is skipped, so that text is redrawn even when
				// all four values repeat.
				if (itemNo != 200) {
					if (mSmart.getData(address).currentValue == pos && mSmart.getData(address + 1).currentValue == itemNo
							&& mSmart.getData(address + 2).currentValue == scale
							&& mSmart.getData(address + 3).currentValue == colorIndex) {
						break;
					}
				}

				Paint paint = new Paint();
				// An unknown text item is added with null text; the drawing loop then stops at
				// that entry.
				TextRowModel textModel = getTextModel(itemNo, mTextList);
				if (textModel != null) {
					mDisplayView.addTextItem(TextListActivity.TEXT_TYPE, itemNo, pos, paint, scale, colorIndex,
							textModel.text);
				} else {
					mDisplayView.addTextItem(TextListActivity.TEXT_TYPE, itemNo, pos, paint, scale, colorIndex, null);
				}
				mDisplayView.invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10170: {
			try {
				// Number: the second byte is the number itself and is drawn as decimal text.
				int pos = _packet[PKT.PARAMETER.idx + 2];
				int value = 0;
				if (_packet.length > WRITE_BYTE_LENGTH) {
					value = _packet[PKT.PARAMETER.idx + 3];
				}
				int scale = 0;
				if (_packet.length > WRITE_WORD_LENGTH) {
					scale = _packet[PKT.PARAMETER.idx + 4];
				} else {
					scale = mSmart.getData(address + 2).defaultValue;
				}
				int colorIndex = 0;
				if (_packet.length > WRITE_WORD_LENGTH) {
					colorIndex = _packet[PKT.PARAMETER.idx + 5];
				} else {
					colorIndex = mSmart.getData(address + 3).defaultValue;
				}

				if (mSmart.getData(address).currentValue == pos && mSmart.getData(address + 1).currentValue == value
						&& mSmart.getData(address + 2).currentValue == scale
						&& mSmart.getData(address + 3).currentValue == colorIndex) {
					break;
				}

				Paint paint = new Paint();
				mDisplayView.addTextItem(TextListActivity.NUMBER_TYPE, value, pos, paint, scale, colorIndex,
						Integer.toString(value));
				mDisplayView.invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10210: {
			try {
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				// Any change stops the current clip first; 0 shows the camera again, a positive
				// item plays that clip in place of the camera, negative values only stop.
				mVideoView.stopPlayback();
				mVideoView.setVisibility(View.GONE);

				if (value == 0) {
					if (mCanCamera) {
						mCameraView.setVisibility(View.VISIBLE);
					}
					mSmart.resetValue(10210);
				} else if (value > 0) {
					if (mCanCamera) {
						mCameraView.setVisibility(View.GONE);
					}
					mVideoView.setVisibility(View.VISIBLE);
					// An item missing from the video list makes the path lookup fail; the
					// exception is caught and 10210 stays unchanged.
					mVideoView.setVideoPath(getMediaModel(value, mVideoList).path);
					mVideoView.start();

					mSmart.setValue(10210, value);
				}
				mVideoView.invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10200: {
			try {
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				// Resetting the player stops the previous clip, so a new value replaces it and 0
				// just stops.
				mPlayerAudio1.reset();

				if (value == 0) {
					mSmart.resetValue(10200);
				} else if (value > 0) {
					mPlayerAudio1.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayerAudio1.setDataSource(getMediaModel(value, mAudioList).path);
					mPlayerAudio1.prepare();
					mPlayerAudio1.start();

					mSmart.setValue(10200, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10380: {
			try {
				int value = _packet[PKT.PARAMETER.idx + 2];
				if (mSmart.getData(address).currentValue == value) {
					break;
				}
				// A second, independent player, so two clips can sound at once through 10200 and
				// 10380.
				mPlayerAudio2.reset();
				if (value == 0) {
					mSmart.resetValue(10380);
				} else if (value > 0) {
					mPlayerAudio2.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayerAudio2.setDataSource(getMediaModel(value, mAudioList).path);
					mPlayerAudio2.prepare();
					mPlayerAudio2.start();
					mSmart.setValue(10380, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10220: {
			try {
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				// 0 closes the recognizer (its dismiss handler does the matching) and restarts the
				// meter; any other value opens it and stores 1.
				if (value == 0) {
					if (mRecognizerDialog.isShowing()) {
						mRecognizerDialog.dismiss();
						mSoundMeter.start();
						mSoundMeterStopped = false;
					}
					mSmart.resetValue(10220);
				} else {
					// The meter is stopped and the microphone polled up to 10 times, 100 ms apart,
					// so this handler thread may block for about one second.
					if (!mRecognizerDialog.isShowing()) {
						// wait for the microphone to be released by the sound meter
						for (int i = 0; i < 10; i++) {
							mSoundMeter.stop();
							mSoundMeterStopped = true;
							if (Utils.getMicrophoneAvailable(getApplicationContext())) {
								break;
							}
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						mRecognizerDialog.show();
					}
					mSmart.setValue(10220, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10180: {
			try {
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				// Stopping first lets a new value cut off the current speech; QUEUE_FLUSH drops
				// anything queued.
				mTts.stop();

				if (value == 0) {
					mSmart.resetValue(10180);
				} else if (value > 0) {
					// The value picks a text item to speak; 10180 is reset by the utterance
					// callback when speaking finishes.
					mTts.speak(getTextModel(value, mTextList).text, TextToSpeech.QUEUE_FLUSH, mTtsParams);
					mSmart.setValue(10180, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10230: {
			try {
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				// Negative values are not stored.
				if (value < 0) {
					break;
				}
				mSmart.setValue(10230, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10190: {
			try {
				// Note: scale, rest and volume; the defaults of 10191 and 10192 are used when the
				// packet is short.
				int scale = _packet[PKT.PARAMETER.idx + 2];

				int rest = 0;
				if (_packet.length > WRITE_BYTE_LENGTH) {
					rest = _packet[PKT.PARAMETER.idx + 3];
				} else {
					rest = mSmart.getData(address + 1).defaultValue;
				}

				int volume = 0;
				if (_packet.length > WRITE_WORD_LENGTH) {
					volume = _packet[PKT.PARAMETER.idx + 4];
				} else {
					volume = mSmart.getData(address + 2).defaultValue;
				}

				if (mSmart.getData(address).currentValue == scale && mSmart.getData(address + 1).currentValue == rest
						&& mSmart.getData(address + 2).currentValue == volume) {
					break;
				}

				mPlayerMusicalInstrument.reset();

				// Volume 0 stops the note and clears all three addresses.
				if (volume == 0) {
					mSmart.resetValue(10190);
					mSmart.resetValue(10191);
					mSmart.resetValue(10192);
				} else if (volume > 0) {
					// The generated MIDI bytes go through a temporary file in the cache directory
					// because the player is given a file descriptor.
					File tempFile = File.createTempFile("tmp", "mid", getCacheDir());
					tempFile.deleteOnExit();
					FileOutputStream fos = new FileOutputStream(tempFile);
					fos.write(MidiMaker.createMidiByte(volume, rest, scale));
					fos.close();
					FileInputStream fis = new FileInputStream(tempFile);

					mPlayerMusicalInstrument.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayerMusicalInstrument.setDataSource(fis.getFD());
					mPlayerMusicalInstrument.prepare();
					mPlayerMusicalInstrument.start();

					mSmart.setValue(10190, scale);
					mSmart.setValue(10191, rest);
					mSmart.setValue(10192, volume);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10410: {
			try {
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				// 0 resumes the video and any positive value pauses it.
				if (value == 0) {
					mVideoView.start();
					mSmart.resetValue(10410);
				} else if (value > 0) {
					mVideoView.pause();
					mSmart.setValue(10410, value);
				}
				mVideoView.invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10360: {
			// Ignored on devices whose camera reported no flash at startup.
			if (!mCanFlashOn) {
				break;
			}
			try {
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				if (value == 1) {
					if (mCanCamera) {
						mCameraView.setFlash(true);
					}
					mSmart.setValue(10360, 1);
				} else {
					if (mCanCamera) {
						mCameraView.setFlash(false);
					}
					mSmart.resetValue(10360);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10370: {
			try {
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				// 0 sends a broadcast with this class's name as action; other values launch the
				// listed app in a new task and are stored only if the launch works.
				if (value == 0) {
					Intent intent = new Intent("com.prinotra.smart2.SmartActivity");
					sendBroadcast(intent);
					mSmart.resetValue(10370);
				} else {
					try {
						AppRowModel appModel = getAppModel(value, mAppList);
						Intent intent = getPackageManager().getLaunchIntentForPackage(appModel.packageName);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						mSmart.setValue(10370, value);
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), getString(R.string.activity_can_not_be_run), Toast.LENGTH_SHORT)
								.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10420: {
			try {
				int value = _packet[PKT.PARAMETER.idx + 2];

				// Values other than 1 and 2 cancel the newest mail task; the attachment memory is
				// cleared only if the cancel succeeds.
				if (value != 1 && value != 2) {
					mSmart.setValue(10420, 0);
					if (mProcessGmailTask != null) {
						if (mProcessGmailTask.cancel(true)) {
							try {
								mProcessGmailTaskList.remove(mProcessGmailTask);
							} catch (Exception e) {
								e.printStackTrace();
							}
							mGmailAttachedFilePath = "";
						}
					}
					break;
				}

				File folderCaputre = null;
				// 1 mails from the captured-image folder, 2 from the recorded-video folder.
				if (value == 1) {
					folderCaputre = new File(((ApplicationROBOTIS)getApplicationContext()).CAPTURED);
				} else if (value == 2) {
					folderCaputre = new File(((ApplicationROBOTIS)getApplicationContext()).RECORDED);
				}
				if (folderCaputre != null) {
					// The file whose name sorts last is taken as the newest.
					String[] imageList = folderCaputre.list();
					Arrays.sort(imageList);
					if ((imageList != null) && (imageList.length > 0)) {
						String name = imageList[imageList.length - 1];
						String imageFilePath = folderCaputre.getAbsolutePath() + "/" + name;

						// send only a file that has not been sent yet
						if (!imageFilePath.equals(mGmailAttachedFilePath)) {
							mGmailAttachedFilePath = imageFilePath;

							// 1 marks sending; the task later reports 0 to 3 through
							// mGmailHandler, which stores that status in 10420.
							mSmart.setValue(10420, 1);

							mProcessGmailTask = new ProcessGmailTask();
							mProcessGmailTask.execute(imageFilePath, name, null);
							mProcessGmailTaskList.add(mProcessGmailTask);
						}
					}
				}
			} catch (Exception e) {
				mSmart.setValue(10420, 0);
				e.printStackTrace();
			}
		}
			break;
		case 10340: {
			try {
				// Seconds as a 16-bit little-endian value: lo 44 and hi 1 give 300, a countdown of
				// five minutes.
				int lo = _packet[PKT.PARAMETER.idx + 2];
				int hi = _packet[PKT.PARAMETER.idx + 3];
				int max = (hi << 8) | lo;

				if (mSmart.getData(address).currentValue == max) {
					break;
				}

				// 0 cancels the countdown; otherwise only the deadline is stored and reads compute
				// the time left.
				if (max == 0) {
					mSmart.resetValue(10340);
					mTimer = null;
				} else {
					mTimer = Calendar.getInstance();
					mTimer.add(Calendar.SECOND, max);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10240: {
			try {
				// Music stream volume in the stream's own steps; the system volume panel appears
				// only in debug mode.
				int max = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == max) {
					break;
				}

				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, isShowDebugView() ? AudioManager.FLAG_SHOW_UI : 0);

				mSmart.setValue(10240, max);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10350: {
			try {
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				if (value == 0) {
					mViberator.cancel();
					mSmart.resetValue(10350);
				} else {
					// Duration is ten milliseconds per unit: 50 vibrates for 500 ms, and a timer
					// of the same length resets 10350 when it ends.
					long ms = 10L * value;
					mViberator.vibrate(ms);
					mSmart.setValue(10350, value);
					CountDownTimer timer = new CountDownTimer(ms, ms) {
						@Override
						public void onTick(long millisUntilFinished) {
						}

						@Override
						public void onFinish() {
							mSmart.resetValue(10350);
						}
					};
					timer.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10330: {
			try {
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				if (value < 0) {
					break;
				}
				mSmart.setValue(10330, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10320: {
			try {
				// Sets the SMS sender and text item numbers; negative values leave that address as
				// it is.
				int pos = _packet[PKT.PARAMETER.idx + 2];
				int itemNo = 0;
				if (_packet.length > WRITE_BYTE_LENGTH) {
					itemNo = _packet[PKT.PARAMETER.idx + 3];
				} else {
					itemNo = mSmart.getData(address + 1).defaultValue;
				}

				if (mSmart.getData(address).currentValue == pos && mSmart.getData(address + 1).currentValue == itemNo) {
					break;
				}

				if (pos >= 0) {
					mSmart.setValue(10320, pos);
				}
				if (itemNo >= 0) {
					mSmart.setValue(10321, itemNo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10321: {
			try {
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				if (value < 0) {
					break;
				}
				mSmart.setValue(10321, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10430:
		case 10440: {
			try {
				// Printed value: up to four bytes read little-endian, so 10, 1, 0, 0 prints 266.
				int[] valueTemp = new int[] { _packet[PKT.PARAMETER.idx + 2],
						_packet.length > WRITE_BYTE_LENGTH ? _packet[PKT.PARAMETER.idx + 3] : 0,
						_packet.length > WRITE_WORD_LENGTH ? _packet[PKT.PARAMETER.idx + 4] : 0,
						_packet.length > WRITE_WORD_LENGTH ? _packet[PKT.PARAMETER.idx + 5] : 0 };

				long valueLong = 0;
				valueLong += valueTemp[0];
				valueLong += valueTemp[1] * 256L;
				valueLong += valueTemp[2] * 65536L;
				valueLong += valueTemp[3] * 16777216L;

				// The print buffer is emptied once it exceeds 300 lines or 5000 characters.
				if (mPrintValue.split("\n").length > 300) {
					mPrintValue = "";
				}

				if (mPrintValue.length() > 5000) {
					mPrintValue = "";
				}

				// 10430 prints on the same line, 10440 ends the line
				mPrintValue += valueLong
						+ (address == 10430 ? "    " : "\n");

				// Both print addresses store their bytes in 10440–10443.
				mSmart.setValue(10440, valueTemp[0]);
				mSmart.setValue(10441, valueTemp[1]);
				mSmart.setValue(10442, valueTemp[2]);
				mSmart.setValue(10443, valueTemp[3]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 10450: {
			try {
				// Gesture item number; negative values are ignored.
				int value = _packet[PKT.PARAMETER.idx + 2];

				if (mSmart.getData(address).currentValue == value) {
					break;
				}

				if (value < 0) {
					break;
				}

				mSmart.setValue(10450, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Linear search; returns the first row with the item number, or null when none matches.
	 */
	public MediaRowModel getMediaModel(int itemNo, ArrayList<MediaRowModel> list) {
		for (MediaRowModel model : list) {
			if (model.itemNo == itemNo) {
				return model;
			}
		}
		return null;
	}

	public TextRowModel getTextModel(int itemNo, ArrayList<TextRowModel> list) {
		for (TextRowModel model : list) {
			if (model.itemNo == itemNo) {
				return model;
			}
		}
		return null;
	}

	/**
	 * Case-insensitive exact text match returning the item number, or 0 when nothing matches.
	 */
	private int getItemNo(ArrayList<TextRowModel> list, String text) {
		for (TextRowModel model : list) {
			if (model.text.equalsIgnoreCase(text)) {
				return model.itemNo;
			}
		}
		return 0;
	}

	public AppRowModel getAppModel(int itemNo, ArrayList<AppRowModel> list) {
		for (AppRowModel model : list) {
			if (model.itemNo == itemNo) {
				return model;
			}
		}
		return null;
	}

	/**
	 * Stops the link and the read thread, releases players, speech, receivers, camera, bitmaps,
	 * mail tasks, sensors and the gesture service binding.
	 */
	@Override
	public void onDestroy() {
		mSmart.stop();
		mDeviceReadThread.interrupt();
		if (mPlayerAudio1 != null) {
			mPlayerAudio1.release();
		}
		if (mPlayerAudio2 != null) {
			mPlayerAudio2.release();
		}
		if (mTts != null) {
			mTts.shutdown();
		}
		if (mBluetoothReceiver != null) {
			unregisterReceiver(mBluetoothReceiver);
		}
		unregisterReceiver(mMessageReceiver);
		// The camera is released under the same lock as the startup runnable.
		if (mCanCamera) {
			synchronized (mCameraView) {
				if (mCameraView != null) {
					mCameraView.releaseCamera();
				}
			}
		}
		// Bitmaps decoded for background and foreground items are recycled and cleared.
		for (MediaRowModel model : mBgList) {
			if (model.bitmap != null) {
				model.bitmap.recycle();
				model.bitmap = null;
			}
		}

		for (MediaRowModel model : mFgList) {
			if (model.bitmap != null) {
				model.bitmap.recycle();
				model.bitmap = null;
			}
		}

		for (ProcessGmailTask task : mProcessGmailTaskList) {
			task.cancel(true);
		}

		mSensorManager.unregisterListener(this);
		// unregisterListener can fail if the service never connected; the exception is only
		// logged.
		try {
			recognitionService.unregisterListener(IGestureRecognitionListener.Stub.asInterface(gestureListenerStub));
		} catch (Exception e) {
			e.printStackTrace();
		}
		recognitionService = null;
		unbindService(serviceConnection);
		super.onDestroy();
	}

	/**
	 * Loads the media rows of one type in item_no order into the list; any database error toasts
	 * and finishes the activity.
	 */
	public void initMediaRowModelList(ArrayList<MediaRowModel> list, String type) {
		SQLiteDatabase db;
		try {
			DBHelper dbHelper = new DBHelper(getApplicationContext());
			db = dbHelper.getReadableDB();
			// The type is placed directly into the WHERE clause as a quoted literal.
			String selection = "type='" + type + "'";
			String orderBy = "item_no ASC";

			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			String tablesStr = "media";
			builder.setTables(tablesStr);

			Cursor cursor = builder.query(db, new String[] {}, selection, null, null, null, orderBy);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					int itemNo = cursor.getInt(cursor.getColumnIndex("item_no"));
					String path = cursor.getString(cursor.getColumnIndex("path"));
					String fileName = cursor.getString(cursor.getColumnIndex("file_name"));
					String mediaType = cursor.getString(cursor.getColumnIndex("type"));
					int dpi = cursor.getInt(cursor.getColumnIndex("dpi"));
					// Column name used exactly as spelled in the table.
					String description = cursor.getString(cursor.getColumnIndex("descripton"));
					String etc = cursor.getString(cursor.getColumnIndex("etc"));

					// prefer the hidden copy of the file when it exists
					if (MediaListActivity.MEDIA_TYPE_AUDIO.equals(mediaType)) {
						path = ((ApplicationROBOTIS) getApplicationContext()).AUDIO + "/" + fileName + "_hidden";

						if (!new File(path).exists()) {
							path = ((ApplicationROBOTIS) getApplicationContext()).AUDIO + "/" + fileName;
						}
					} else if (MediaListActivity.MEDIA_TYPE_VIDEO.equals(mediaType)) {
						path = ((ApplicationROBOTIS) getApplicationContext()).VIDEO + "/" + fileName + "_hidden";

						if (!new File(path).exists()) {
							path = ((ApplicationROBOTIS) getApplicationContext()).VIDEO + "/" + fileName;
						}
					} else if (MediaListActivity.MEDIA_TYPE_BG_IMAGE.equals(mediaType)) {
						path = ((ApplicationROBOTIS) getApplicationContext()).IMAGE_BG + "/" + fileName + "_hidden";

						if (!new File(path).exists()) {
							path = ((ApplicationROBOTIS) getApplicationContext()).IMAGE_BG + "/" + fileName;
						}
					} else if (MediaListActivity.MEDIA_TYPE_FG_IMAGE.equals(mediaType)) {
						path = ((ApplicationROBOTIS) getApplicationContext()).IMAGE_FG + "/" + fileName + "_hidden";

						if (!new File(path).exists()) {
							path = ((ApplicationROBOTIS) getApplicationContext()).IMAGE_FG + "/" + fileName;
						}
					}

					MediaRowModel model = new MediaRowModel(id, itemNo, path, fileName, mediaType, dpi,
							description, etc);
					list.add(model);
				}
				cursor.close();
			}
			db.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Loads a text or phone table; the table name is the type and the value column is "text" for
	 * texts and "phone_no" for anything else.
	 */
	public void initTextRowModelList(ArrayList<TextRowModel> list, String type) {
		SQLiteDatabase db;
		try {
			DBHelper dbHelper = new DBHelper(getApplicationContext());
			db = dbHelper.getReadableDB();
			String dbTable = type;
			String rowName =
					type.equals("text") ? "text"
							: "phone_no";

			String orderBy = "item_no ASC";

			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			builder.setTables(dbTable);

			Cursor cursor = builder.query(db, new String[] {}, null, null, null, null, orderBy);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					int itemNo = cursor.getInt(cursor.getColumnIndex("item_no"));
					String text = cursor.getString(cursor.getColumnIndex(rowName));
					String key = cursor.getString(cursor.getColumnIndex("type"));
					String etc = cursor.getString(cursor.getColumnIndex("etc"));

					TextRowModel model = new TextRowModel(id, itemNo, text, key, etc);
					list.add(model);
				}
				cursor.close();
			}
			db.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	/**
	 * Loads launchable app rows (title, package) in item_no order.
	 */
	public void initAppRowModelList(ArrayList<AppRowModel> list, String type) {
		SQLiteDatabase db;
		try {
			DBHelper dbHelper = new DBHelper(getApplicationContext());
			db = dbHelper.getReadableDB();
			String orderBy = "item_no ASC";

			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			String tablesStr = type;
			builder.setTables(tablesStr);

			Cursor cursor = builder.query(db, new String[] {}, null, null, null, null, orderBy);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					int itemNo = cursor.getInt(cursor.getColumnIndex("item_no"));

					String title = cursor.getString(cursor.getColumnIndex("title"));
					String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
					String etc = cursor.getString(cursor.getColumnIndex("etc"));

					AppRowModel model = new AppRowModel(id, itemNo, title, packageName, etc);
					list.add(model);
				}
				cursor.close();
			}
			db.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.error_db), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * One drawn item: its grid position, item, pixel centre, paint, size, color and a bitmap,
	 * shape name or text.
	 */
	class DisplayData {
		int pos;
		int itemNo;
		Point point;
		Paint paint;
		int size;
		int colorIndex;
		Bitmap bitmap;
		String shape;
		String text;

		public DisplayData(int itemNo, int pos, Paint paint, int size, int colorIndex, Bitmap bitmap, String shape, String text) {
			this.pos = pos;
			this.itemNo = itemNo;
			// The centre is computed from the screen size at creation time and refreshed later by
			// rePos.
			this.point = getCenterPositionFromArea(pos);
			this.paint = paint;
			this.size = size;
			this.colorIndex = colorIndex;
			this.bitmap = bitmap;
			this.shape = shape;
			this.text = text;
		}
	}

	/**
	 * Holds the drawn items in four maps keyed by grid position, one per kind, so each position
	 * holds at most one item of each kind.
	 */
	class DisplayView extends View {
		HashMap<Integer, DisplayData> fgMap = new HashMap<Integer, DisplayData>();
		HashMap<Integer, DisplayData> textMap = new HashMap<Integer, DisplayData>();
		HashMap<Integer, DisplayData> numberMap = new HashMap<Integer, DisplayData>();
		HashMap<Integer, DisplayData> shapeMap = new HashMap<Integer, DisplayData>();

		public DisplayView(Context context) {
			super(context);
		}

		/**
		 * Recomputes each item's pixel centre for the current screen size.
		 */
		public void rePos() {
			for (DisplayData displayData : fgMap.values()) {
				fgMap.get(displayData.pos).point = getCenterPositionFromArea(displayData.pos);
			}
			for (DisplayData displayData : textMap.values()) {
				textMap.get(displayData.pos).point = getCenterPositionFromArea(displayData.pos);
			}
			for (DisplayData displayData : numberMap.values()) {
				numberMap.get(displayData.pos).point = getCenterPositionFromArea(displayData.pos);
			}
			for (DisplayData displayData : shapeMap.values()) {
				shapeMap.get(displayData.pos).point = getCenterPositionFromArea(displayData.pos);
			}
		}

		public void addMediaItem(String type, int itemNo, int pos, int scale) {
			addItem(type, itemNo, pos, null, scale, 0, null, null);
		}

		public void addShapeItem(String type, int itemNo, int pos, Paint paint, int scale, int colorIndex, String shape) {
			paint.setColor(ControlTable.COLORS.getValue(colorIndex));
			addItem(type, itemNo, pos, paint, scale, colorIndex, shape, null);
		}

		public void addTextItem(String type, int itemNo, int pos, Paint paint, int scale, int colorIndex, String text) {
			paint.setColor(ControlTable.COLORS.getValue(colorIndex));
			// The scale value is used directly as the text size.
			paint.setTextSize(scale);
			addItem(type, itemNo, pos, paint, scale, colorIndex, null, text);
		}

		/**
		 * Each kind owns four consecutive addresses (position, item, scale, color) starting at
		 * 10140, 10150, 10160 or 10170, mirrored here with the drawing map.
		 */
		public void addItem(String type, int itemNo, int pos, Paint paint, int scale, int colorIndex, String shape, String text) {
			HashMap<Integer, DisplayData> map = null;
			int startAddress = -1;
			if (MediaListActivity.MEDIA_TYPE_FG_IMAGE.equals(type)) {
				map = fgMap;
				startAddress = 10140;
			} else if (ShapeListActivity.SHAPE_TYPE.equals(type)) {
				map = shapeMap;
				startAddress = 10150;
			} else if (TextListActivity.TEXT_TYPE.equals(type)) {
				map = textMap;
				startAddress = 10160;
			} else if (TextListActivity.NUMBER_TYPE.equals(type)) {
				map = numberMap;
				startAddress = 10170;
			}
			if (map == null) {
				return;
			}

			// position 0 with item 0 clears every item of this type
			if (pos == 0) {
				if (itemNo == 0) {
					mSmart.resetValue(startAddress++);
					mSmart.resetValue(startAddress++);
					mSmart.resetValue(startAddress++);
					mSmart.resetValue(startAddress++);
					map.clear();
				}
			} else {
				// An item already at this position is cleared from the addresses and the map, and
				// the address counter is moved back by four for the new values.
				if (map.containsKey(pos)) {
					mSmart.resetValue(startAddress++);
					mSmart.resetValue(startAddress++);
					mSmart.resetValue(startAddress++);
					mSmart.resetValue(startAddress++);
					map.remove(pos);

					startAddress -= 4;
				}
				// Numbers are kept when the scale is positive, since the number itself may be 0;
				// other kinds are kept when the item number is positive, so item 0 at a position
				// only erases.
				if (TextListActivity.NUMBER_TYPE.equals(type)) {
					if (scale > 0) {
						mSmart.setValue(startAddress++, pos);
						mSmart.setValue(startAddress++, itemNo);
						mSmart.setValue(startAddress++, scale);
						mSmart.setValue(startAddress++, colorIndex);
						map.put(pos, new DisplayData(itemNo, pos, paint, scale, colorIndex, null, shape, text));
					}
				} else {
					if (itemNo > 0) {
						mSmart.setValue(startAddress++, pos);
						mSmart.setValue(startAddress++, itemNo);
						mSmart.setValue(startAddress++, scale);
						mSmart.setValue(startAddress++, colorIndex);
						if (MediaListActivity.MEDIA_TYPE_FG_IMAGE.equals(type)) {
							MediaRowModel m = getMediaModel(itemNo, mFgList);
							map.put(pos, new DisplayData(itemNo, pos, paint, scale, colorIndex, m.bitmap, shape, text));
						} else {
							map.put(pos, new DisplayData(itemNo, pos, paint, scale, colorIndex, null, shape, text));
						}
					}
				}
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Draws the background stretched to the screen, then shapes, foreground images, the
			// face-following image, texts and numbers, so later layers cover earlier ones.
			if (mBackgroundBitmap != null) {
				canvas.drawBitmap(mBackgroundBitmap, null, new Rect(0, 0, mScreenWidth, mScreenHeight), null);
			}
			if (!shapeMap.isEmpty()) {
				// Positions are visited from 255 down to 1, so lower positions end up drawn on
				// top; an exception stops the rest of that layer for this frame.
				for (int i = 255; i >= 1; i--) {
					try {
						DisplayData displayData = shapeMap.get(i);
						if (displayData != null) {
							if (ShapeListActivity.SHAPE_TYPE_CIRCLE.equals(displayData.shape)) {
								canvas.drawCircle(displayData.point.x, displayData.point.y, displayData.size, displayData.paint);
							} else if (ShapeListActivity.SHAPE_TYPE_RECTANGLE.equals(displayData.shape)) {
								// The size is the half side, so size 20 draws a 40 × 40 square
								// around the centre.
								canvas.drawRect(displayData.point.x - displayData.size, displayData.point.y - displayData.size,
										displayData.point.x + displayData.size, displayData.point.y + displayData.size, displayData.paint);
							} else if (ShapeListActivity.SHAPE_TYPE_TRIANGLE.equals(displayData.shape)) {
								int colors[] = new int[] {
										ControlTable.COLORS.getValue(displayData.colorIndex),
										ControlTable.COLORS.getValue(displayData.colorIndex),
										ControlTable.COLORS.getValue(displayData.colorIndex),
										Color.BLACK, Color.BLACK, Color.BLACK };
								// Three vertices: bottom-left and bottom-right at half the size
								// below the centre, the tip a full size above it.
								float vertices[] = new float[] {
										displayData.point.x - displayData.size, displayData.point.y + displayData.size / 2,
										displayData.point.x + displayData.size, displayData.point.y + displayData.size / 2,
										displayData.point.x, displayData.point.y - displayData.size };
								canvas.drawVertices(VertexMode.TRIANGLES, 6, vertices, 0, null, 0, colors, 0, null, 0, 0, displayData.paint);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
			}
			if (!fgMap.isEmpty()) {
				for (int i = 255; i >= 1; i--) {
					try {
						DisplayData displayData = fgMap.get(new Integer(i));
						if (displayData != null) {
							Rect rect = null;
							// 1..10 enlarges, 11..20 shrinks, anything else draws the original size
							if (1 <= displayData.size && displayData.size <= 10) {
								// For a 100-pixel-wide bitmap, size 3 gives 50 × 3 = 150 pixels
								// each side of the centre, size 12 gives 50 / 2 = 25.
								rect = new Rect(
										displayData.point.x - displayData.bitmap.getWidth() / 2 * displayData.size,
										displayData.point.y - displayData.bitmap.getHeight() / 2 * displayData.size,
										displayData.point.x + displayData.bitmap.getWidth() / 2 * displayData.size,
										displayData.point.y + displayData.bitmap.getHeight() / 2 * displayData.size);
							} else if (11 <= displayData.size && displayData.size <= 20) {
								rect = new Rect(
										displayData.point.x - displayData.bitmap.getWidth() / 2 / (displayData.size - 10),
										displayData.point.y - displayData.bitmap.getHeight() / 2 / (displayData.size - 10),
										displayData.point.x + displayData.bitmap.getWidth() / 2 / (displayData.size - 10),
										displayData.point.y + displayData.bitmap.getHeight() / 2 / (displayData.size - 10));
							} else {
								rect = new Rect(
										displayData.point.x - displayData.bitmap.getWidth() / 2,
										displayData.point.y - displayData.bitmap.getHeight() / 2,
										displayData.point.x + displayData.bitmap.getWidth() / 2,
										displayData.point.y + displayData.bitmap.getHeight() / 2);
							}
							canvas.drawBitmap(displayData.bitmap, null, rect, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
			}
			if (mFgAuto != null) {
				// The image is scaled from the detected eye distance and centred on the detected
				// object's midpoint; it is drawn only while that midpoint is positive on both
				// axes.
				PointF fgScale = CameraDataView.calculateInSampleSize(mFgAuto, CameraDataView.mEyesDistance, CameraDataView.mEyesDistance);
				Rect rect = new Rect(
						(int) (CameraDataView.mObjMidPoint.x - (mFgAuto.getWidth() / 2 * fgScale.x)),
						(int) (CameraDataView.mObjMidPoint.y - (mFgAuto.getHeight() / 2 * fgScale.x)),
						(int) (CameraDataView.mObjMidPoint.x + (mFgAuto.getWidth() / 2 * fgScale.x)),
						(int) (CameraDataView.mObjMidPoint.y + (mFgAuto.getHeight() / 2 * fgScale.x)));
				if (CameraDataView.mObjMidPoint.x > 0 && CameraDataView.mObjMidPoint.y > 0) {
					canvas.drawBitmap(mFgAuto, null, rect, null);
				}
			}
			if (!textMap.isEmpty()) {
				for (int i = 255; i >= 1; i--) {
					try {
						DisplayData displayData = textMap.get(new Integer(i));
						if (displayData != null) {
							// Text is centred horizontally using the summed glyph widths and
							// vertically using the measured bounds.
							int length = displayData.text.length();
							float[] widths = new float[length];
							Rect r = new Rect();
							displayData.paint.getTextBounds(displayData.text, 0, displayData.text.length(), r);
							displayData.paint.getTextWidths(displayData.text, widths);
							float textWidth = 0;
							for (int j = 0; j < length; j++) {
								textWidth += widths[j];
							}
							float textHeight = Math.abs(r.bottom + r.top);
							canvas.drawText(displayData.text, displayData.point.x - textWidth / 2, displayData.point.y
									+ textHeight / 2, displayData.paint);
						}
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
			}
			if (!numberMap.isEmpty()) {
				for (int i = 255; i >= 1; i--) {
					try {
						DisplayData displayData = numberMap.get(new Integer(i));
						if (displayData != null) {
							int length = displayData.text.length();
							float[] widths = new float[length];
							Rect r = new Rect();
							displayData.paint.getTextBounds(displayData.text, 0, displayData.text.length(), r);
							displayData.paint.getTextWidths(displayData.text, widths);
							float textWidth = 0;
							for (int j = 0; j < length; j++) {
								textWidth += widths[j];
							}
							float textHeight = Math.abs(r.bottom + r.top);
							canvas.drawText(displayData.text, displayData.point.x - textWidth / 2, displayData.point.y
									+ textHeight / 2, displayData.paint);
						}
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
			}

			// Each set bit in mBitSet adds one formatted debug line, bit 0 for vision through bit
			// 10 for the status bar text.
			String printTemp = "";
			if (isShowDebugView()) {
				for (int i = 0; i < mBitSet.length(); i++) {
					if (mBitSet.get(i)) {
						switch (i) {
						case 0:
							printTemp += String.format(getString(R.string.debug_vision),
									CameraDataView.mDetectedArea, CameraDataView.mDetectedColorIndex);
							break;
						case 1:
							printTemp += String.format(getString(R.string.debug_sensor_shake),
									mSmart.getData(10250).currentValue);
							break;
						case 2:
							printTemp += String.format(getString(R.string.debug_sensor_slope),
									mSmart.getData(10262).currentValue,
									mSmart.getData(10263).currentValue,
									mSmart.getData(10261).currentValue,
									mSmart.getData(10260).currentValue);
							break;
						case 3:
							printTemp += String.format(getString(R.string.debug_sensor_light),
									mSmart.getData(10270).currentValue);
							break;
						case 4:
							printTemp += String.format(getString(R.string.debug_sensor_magnetic_field),
									mSmart.getData(10280).currentValue);
							break;
						case 5:
							printTemp += String.format(getString(R.string.debug_sensor_orientation),
									mSmart.getData(10290).currentValue);
							break;
						case 6:
							printTemp += String.format(getString(R.string.debug_sensor_decibel),
									mSmart.getData(10300).currentValue);
							break;
						case 7:
							printTemp += String.format(getString(R.string.debug_touch_area),
									mSmart.getData(10310).currentValue, mSmart.getData(10400).currentValue);
							break;
						case 8:
							printTemp += String.format(getString(R.string.debug_voice_input),
									mSmart.getData(10230).currentValue);
							break;
						case 9:
							printTemp += String.format(getString(R.string.debug_sms),
									mSmart.getData(10320).currentValue, mSmart.getData(10321).currentValue);
							break;
						case 10:
							printTemp += String.format(getString(R.string.debug_status_bar),
									mSmart.getData(10330).currentValue);
							break;
						}
					}
				}
			}
			mDebugView.setText(printTemp);

			// The print view is updated only when the text changed; it scrolls to the end unless a
			// finger is down.
			if (!mPrintValuePrev.equals(mPrintValue)) {
				mPrintView.setText(mPrintValue);
				mPrintValuePrev = mPrintValue;

				if (mCanScroll) {
					mPrintScrollView.fullScroll(View.FOCUS_DOWN);
				}
			}
			super.onDraw(canvas);
			// Requesting another draw from inside onDraw keeps the view redrawing continuously, so
			// table changes appear without explicit invalidation.
			invalidate();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mCanScroll = false;

		final int action = MotionEventCompat.getActionMasked(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			final int pointerIndex = MotionEventCompat.getActionIndex(event);
			final float x = MotionEventCompat.getX(event, pointerIndex);
			final float y = MotionEventCompat.getY(event, pointerIndex);

			final int area = getAreaFromPoint(new PointF(x, y));
			mSmart.setValue(10310, area);
			break;
		}
		// With one finger the second-finger area is cleared; with more, fingers 0 and 1 are
		// reported and any others ignored.
		case MotionEvent.ACTION_MOVE: {
			if (event.getPointerCount() == 1) {
				final float x = MotionEventCompat.getX(event, 0);
				final float y = MotionEventCompat.getY(event, 0);

				final int area = getAreaFromPoint(new PointF(x, y));
				mSmart.setValue(10310, area);
				mSmart.resetValue(10400);
			} else if (event.getPointerCount() > 1) {
				{
					final float x = MotionEventCompat.getX(event, 0);
					final float y = MotionEventCompat.getY(event, 0);

					final int area = getAreaFromPoint(new PointF(x, y));
					mSmart.setValue(10310, area);
				}
				{
					final float x = MotionEventCompat.getX(event, 1);
					final float y = MotionEventCompat.getY(event, 1);

					final int area = getAreaFromPoint(new PointF(x, y));
					mSmart.setValue(10400, area);
				}
			}
			break;
		}
		// Lifting the last finger clears 10310 and allows auto-scrolling again.
		case MotionEvent.ACTION_UP: {
			mSmart.resetValue(10310);
			mCanScroll = true;
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			final int pointerIndex = MotionEventCompat.getActionIndex(event);
			final float x = MotionEventCompat.getX(event, pointerIndex);
			final float y = MotionEventCompat.getY(event, pointerIndex);

			final int area = getAreaFromPoint(new PointF(x, y));
			mSmart.setValue(10400, area);
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			mSmart.resetValue(10400);
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			mSmart.resetValue(10310);
			mCanScroll = true;
			break;
		}
		default:
			break;
		}

		mPrintScrollView.dispatchTouchEvent(event);

		// Returning true keeps receiving the rest of the gesture on this frame.
		return true;
	}

	@SuppressWarnings("unused")
	private String getNumberOnly(String str) {
		String num = "";
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				try {
					if (Character.isDigit(str.charAt(i))) {
						num += str.charAt(i);
					}
				} catch (Exception e) {

				}
			}
		}
		return num;
	}

	/**
	 * Debug mask bits made by Utils.convert from the four bytes of 10000–10003.
	 */
	private BitSet mBitSet;

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The values are copied because the array is kept in mGravity or mGeomagnetic after this
		// call returns.
		float[] values = event.values.clone();

		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long curTime = System.currentTimeMillis();
			long gabOfTime = (curTime - mLastTime);
			// Shake samples are taken at most every 50 ms.
			if (gabOfTime > 50) {
				mLastTime = curTime;

				if (++count >= mSpeeds.length) {
					count = 0;
				}
				// Change in the summed axes per millisecond times 500: a sum change of 2.0 over
				// 100 ms gives 2 / 100 × 500 = 10.
				mSpeeds[count] = (int) (Math.round(Math.abs(values[0] + values[1] + values[2] - mLastX - mLastY - mLastZ) / gabOfTime * 500));

				mLastX = values[0];
				mLastY = values[1];
				mLastZ = values[2];
				mSpeed = 0;
				for (int i = 0; i < mSpeeds.length; i++) {
					mSpeed += mSpeeds[i];
				}
				// The five-sample average is capped at 255.
				mSpeed = mSpeed / mSpeeds.length;
				if (mSpeed > 255) {
					mSpeed = 255;
				}
				mSmart.setValue(10250, Math.round(mSpeed));
			}
		}

		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			mGravity = values;
		}
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			mGeomagnetic = values;
		}
		// Orientation needs both latest vectors; getRotationMatrix returns false when it cannot
		// compute a matrix, and then no angle is reported.
		if (mGravity != null && mGeomagnetic != null) {
			float R[] = new float[9];
			float I[] = new float[9];
			if (SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic)) {
				float orientation[] = new float[3];
				SensorManager.getOrientation(R, orientation);

				float azimuth = orientation[0];
				float pitch = orientation[1];
				float roll = orientation[2];

				// Multiplying by 180 / π turns radians into degrees.
				pitch = (float) (pitch * 57.2957795130823208767981548141051703);
				roll = (float) (roll * 57.2957795130823208767981548141051703);

				int rotation = getWindowManager().getDefaultDisplay().getRotation();

				// slope values follow the screen rotation, truncated to whole degrees
				switch (rotation) {
				// At rotation 0 a pitch of -12.7° stores 12 in 10262 and 0 in 10263; each
				// direction stores only a positive part.
				case Surface.ROTATION_0:
					mSmart.setValue(10262, (int) (pitch < 0 ? -pitch : 0));
					mSmart.setValue(10263, (int) (pitch > 0 ? pitch : 0));
					mSmart.setValue(10260, (int) (roll > 0 ? roll : 0));
					mSmart.setValue(10261, (int) (roll < 0 ? -roll : 0));
					break;
				case Surface.ROTATION_90:
					mSmart.setValue(10262, (int) (roll < 0 ? -roll : 0));
					mSmart.setValue(10263, (int) (roll > 0 ? roll : 0));
					mSmart.setValue(10260, (int) (pitch < 0 ? -pitch : 0));
					mSmart.setValue(10261, (int) (pitch > 0 ? pitch : 0));
					break;
				case Surface.ROTATION_180:
					mSmart.setValue(10262, (int) (pitch > 0 ? pitch : 0));
					mSmart.setValue(10263, (int) (pitch < 0 ? -pitch : 0));
					mSmart.setValue(10260, (int) (roll < 0 ? -roll : 0));
					mSmart.setValue(10261, (int) (roll > 0 ? roll : 0));
					break;
				case Surface.ROTATION_270:
					mSmart.setValue(10262, (int) (roll > 0 ? roll : 0));
					mSmart.setValue(10263, (int) (roll < 0 ? -roll : 0));
					mSmart.setValue(10260, (int) (pitch > 0 ? pitch : 0));
					mSmart.setValue(10261, (int) (pitch < 0 ? -pitch : 0));
					break;
				}

				// The heading is moved into 0–360: -90° becomes 270.
				azimuth = (float) (azimuth * 57.2957795130823208767981548141051703);
				if (azimuth < 0) {
					azimuth = 360 + azimuth;
				}

				mSmart.setValue(10290, Math.round(azimuth));
			}
		}
		if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
			// Light level rounded to a whole value.
			mSmart.setValue(10270, Math.round(values[0]));
		}
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			// Strength is the length of the field vector: (30, 40, 0) gives 50.
			double magneticFiled = Math.sqrt(Math.pow(values[0], 2) + Math.pow(values[1], 2) + Math.pow(values[2], 2));
			mSmart.setValue(10280, (int) Math.round(magneticFiled));
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void processAudioFrame(short[] audioFrame) {
		double rms;

		double sumOfSquares = 0;
		for (int i = 0; i < audioFrame.length; i++) {
			// Each square of a 16-bit sample is at most 2^30, so the int product does not
			// overflow.
			sumOfSquares += audioFrame[i] * audioFrame[i];
		}
		rms = Math.sqrt(sumOfSquares / audioFrame.length);

		if (rms > 0) {
			// A smoothed RMS of 1000 gives 20 × log10(0.079 × 1000) ≈ 38 dB, stored as 58.
			mRmsSmoothed = (mRmsSmoothed * mAlpha) + (1 - mAlpha) * rms;
			mRmsdB = 20.0 * Math.log10(mGain * mRmsSmoothed);
		} else {
			mRmsdB = -20.0;
		}
		// A silent frame gives -20 dB, stored as 0, and is not written again while the stored
		// value is already 0.
		if (!(mSmart.getData(10300).currentValue == 0 && mRmsdB == -20.0)) {
			mSmart.setValue(10300, (int) Math.round(mRmsdB + 20));
		}
	}

	/**
	 * Cell centres along each axis: width and height divided by the grid size, plus half a cell.
	 */
	private Point[] getCenterPositionsByArea() {
		Point[] centerPositions = new Point[ControlTable.GRID_SIZE];
		int w = mScreenWidth / ControlTable.GRID_SIZE;
		int h = mScreenHeight / ControlTable.GRID_SIZE;
		for (int i = 0; i < ControlTable.GRID_SIZE; i++) {
			centerPositions[i] = new Point();
			centerPositions[i].x = (w * i) + (w / 2);
			centerPositions[i].y = (h * i) + (h / 2);
		}
		return centerPositions;
	}

	/**
	 * Areas count from 1 row by row: row (area - 1) / size, column (area - 1) % size; 255 returns
	 * the raw point (255, 255).
	 */
	private Point getCenterPositionFromArea(int area) {
		if (area == 255) {
			return new Point(255, 255);
		}
		Point[] centerPositions = getCenterPositionsByArea();
		int i = (area - 1) / ControlTable.GRID_SIZE;
		int j = (area - 1) % ControlTable.GRID_SIZE;
		return new Point(centerPositions[j].x, centerPositions[i].y);
	}

	/**
	 * The inverse of the above: row × grid size + column + 1, using whole cell sizes.
	 */
	private int getAreaFromPoint(PointF point) {
		int w = mScreenWidth;
		int h = mScreenHeight;
		int area;
		area = (int) (point.y / (h / ControlTable.GRID_SIZE)) * ControlTable.GRID_SIZE + (int) (point.x / (w / ControlTable.GRID_SIZE)) + 1;
		return area;
	}

	/**
	 * Shows the connecting dialog with its buttons disabled; retry reconnects directly, device
	 * opens the device list, and cancel closes the activity.
	 */
	public void showBTconnectionDialog() {
		mBTconnectionDialog = new BTConnectionDialog(this);
		mBTconnectionDialog.setMessage(getString(R.string.connecting));
		mBTconnectionDialog.setCanceledOnTouchOutside(false);
		mBTconnectionDialog.setOnClickListener(new OClickListener() {
			@Override
			public void onRetryClick(View v) {
				// dismiss BTconnectionDialog
				try {
					mBTconnectionDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mConnectToDevice = new ConnectToDevice();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mConnectToDevice.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", null, null);
				} else {
					mConnectToDevice.execute("", null, null);
				}
			}

			@Override
			public void onDeviceClick(View v) {
				Intent serverIntent = new Intent(getApplicationContext(), DeviceListActivity.class);
				startActivityForResult(serverIntent, 1);
				// dismiss BTconnectionDialog
				try {
					mBTconnectionDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mBTconnectionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		// show mBTconnectionDialog
		try {
			mBTconnectionDialog.show();
			// Buttons are enabled only after a failed connection.
			mBTconnectionDialog.setButtonsEnable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.getTarget() == mDeviceWriteHandlerMain || msg.getTarget() == mDeviceWriteHandlerLooper) {
			handleWriteInstruction((int[]) msg.obj);
		} else if (msg.getTarget() == mDeviceReadHandlerMain || msg.getTarget() == mDeviceWriteHandlerLooper) {
			handleReadInstruction((int[]) msg.obj);
		} else if (msg.getTarget() == mGmailHandler) {
			switch (msg.what) {
			case 0: {
			}
				break;
			case 1: {
				if (isShowDebugView()) {
					Toast.makeText(getApplicationContext(), R.string.send_gmail_ing, Toast.LENGTH_SHORT).show();
				}
			}
				break;
			case 2: {
				if (isShowDebugView()) {
					Toast.makeText(getApplicationContext(), R.string.send_gmail_ok, Toast.LENGTH_SHORT).show();
				}
			}
				break;
			case 3: {
				if (isShowDebugView()) {
					Toast.makeText(getApplicationContext(), R.string.send_gmail_error, Toast.LENGTH_SHORT).show();
				}
			}
				break;
			}
			mSmart.setValue(10420, msg.what);
			return true;
		}
		return false;
	}

	/**
	 * Debug output is on when any of the four mask bytes is nonzero.
	 */
	private boolean isShowDebugView() {
		return mSmart.getData(10000).currentValue != 0
				|| mSmart.getData(10001).currentValue != 0
				|| mSmart.getData(10002).currentValue != 0
				|| mSmart.getData(10003).currentValue != 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			mConnectToDevice = new ConnectToDevice();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mConnectToDevice.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", null, null);
			} else {
				mConnectToDevice.execute("", null, null);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Connects in the background with the device address saved in preferences (null if none) and
	 * updates the dialog with the result.
	 */
	private class ConnectToDevice extends AsyncTask<String, Void, Void> {
		private boolean mConnected;

		@Override
		protected void onPreExecute() {
			mConnected = false;
			// if BTconnectionDialog doesn't exist
			if (mBTconnectionDialog == null) {
				showBTconnectionDialog();
			}
			// if BTconnectionDialog doesn't show
			else if (!mBTconnectionDialog.isShowing()) {
				showBTconnectionDialog();
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			final String extra_device_address = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("extra_device_address", null);

			mConnected = mSmart.start(extra_device_address);

			return null;
		}

		/**
		 * Waits four seconds, then sends the same write packet twice, 100 ms apart.
		 */
		public void restartTask() {
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			try {
				mSmart.sendWritePacket(0x15, 1);
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			try {
				mSmart.sendWritePacket(0x15, 1);
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(Void contxt) {

			// The link state that controls back-press confirmation is set from the result.
			mIsDisconnected = !mConnected;

			// The dialog is updated only if still showing; on success communication is allowed and
			// the window goes full screen.
			if (mBTconnectionDialog.isShowing()) {
				if (!mConnected) {
					mBTconnectionDialog.setMessage(getString(R.string.cant_connect));
					mBTconnectionDialog.setButtonsEnable(true);
					mBTconnectionDialog.stopSpin();
				} else {
					mSmart.allowCommunication();

					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);

					try {
						mBTconnectionDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}

					Toast.makeText(getApplicationContext(), getString(R.string.connected), Toast.LENGTH_SHORT).show();

				}
			}

		}
	}

	/**
	 * Sends one mail with the given file attached and reports progress to mGmailHandler: 1
	 * started, 2 sent, 0 not sent, 3 error.
	 */
	private class ProcessGmailTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			try {
				mGmailHandler.sendEmptyMessage(1);
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SmartActivity.this.getApplicationContext());

				// Sender and recipient addresses are built from decoded preference values plus the
				// mail domain.
				Mail mail = new Mail(Mail.decode(pref.getString("pref_data_1", null)) + "@gmail.com", Mail.decode(pref.getString("pref_data_2", null)));

				// without a stored recipient the mail goes to the sender
				String to = Mail.decode(pref.getString("pref_data_3", null));
				mail.setTo(new String[] { ((to == null || to.length() < 1) ? Mail.decode(pref.getString("pref_data_1", null)) : to) + "@gmail.com" });
				mail.setFrom(Mail.decode(pref.getString("pref_data_1", null)) + "@gmail.com");
				mail.setSubject(SmartActivity.this.getString(R.string.send_gmail_title));
				mail.setBody(SmartActivity.this.getString(R.string.send_gmail_body));

				// params[0] is the file path and params[1] the attachment name; without a name the
				// path is used.
				if ((params != null) && (params[0] != null)) {
					if (params[1] == null) {
						mail.addAttachment(params[0], params[0]);
					} else {
						mail.addAttachment(params[0], params[1]);
					}
				}

				// On failure the attachment memory is cleared so the same file can be sent again.
				if (mail.send()) {
					mGmailHandler.sendEmptyMessage(2);
				} else {
					mGmailHandler.sendEmptyMessage(0);
					mGmailAttachedFilePath = "";
				}
			} catch (Exception e) {
				mGmailHandler.sendEmptyMessage(3);
				mGmailAttachedFilePath = "";
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void contxt) {
			try {
				// Finished tasks are removed from the list that onDestroy cancels.
				mProcessGmailTaskList.remove(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(contxt);
		}
	}

	/**
	 * Runs on mDeviceReadThread: builds a Looper and the two looper handlers that pass packets to
	 * the read and write handlers, gives them to mSmart, and then loops until the thread ends.
	 */
	private final Runnable messageRunnable = new Runnable() {
		@Override
		public void run() {
			Looper.prepare();
			mDeviceReadHandlerLooper = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					handleReadInstruction((int[]) msg.obj);
				}
			};
			mSmart.setReadHandlerLooper(mDeviceReadHandlerLooper);

			mDeviceWriteHandlerLooper = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					handleWriteInstruction((int[]) msg.obj);
				}
			};
			mSmart.setWriteHandlerLooper(mDeviceWriteHandlerLooper);

			Looper.loop();
		}
	};
}
