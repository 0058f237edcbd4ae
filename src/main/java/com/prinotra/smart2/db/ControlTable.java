/*
 * Keeps an in-memory register table in which each CT_ address constant keys one Data entry holding
 * a range, an access label, a lenth and a current value. The constructor fills mMap through init.
 * Callers then read entries with getData and change them with setValue or resetValue, all working
 * on the same map. Values start at each entry's default, and setValue keeps them at or above the
 * entry's min. The nested COLORS enum maps small color indexes to Android color ints, with a
 * fallback for unknown indexes.
 */
package com.prinotra.smart2.db;

import android.content.Context;
import android.graphics.Color;

import java.util.HashMap;

public class ControlTable {
	/**
	 * These are the two labels init assigns to Data.rw; only the label is stored, nothing here
	 * enforces it.
	 */
	public static final String TYPE_R = "R";
	public static final String TYPE_RW = "R/W";
	/**
	 * Starts at 5 and can be reassigned; the area entries in init top out at 25, which is 5 * 5.
	 */
	public static int GRID_SIZE = 5;
	public static final int DEVICE_ID = 100;
	public static final int MAX_CUSTOM_NUMBER = 199;
	public static final int MAX_SYSTEM_NUMBER = 255;
	/**
	 * Keys into mMap. init registers one Data under each CT_ constant, so a new constant is
	 * invisible to getData and setValue until a matching mMap.put is added there. Values step by
	 * ten with related entries at +1 to +5, for example 10140 to 10145 for the FG group. All
	 * values are distinct, so no entry overwrites another.
	 */
	public static final int CT_DEBUG = 10000;
	public static final int CT_DEBUG_EXP_1 = 10001;
	public static final int CT_DEBUG_EXP_2 = 10002;
	public static final int CT_DEBUG_EXP_3 = 10003;
	public static final int CT_PHONE_ORIENTATION = 10010;
	public static final int CT_CAMERA_DIRECTION = 10020;
	public static final int CT_CAMERA_ZOOM = 10030;
	public static final int CT_CAMERA_FUNCTION = 10040;
	public static final int CT_SET_DETECT_COLOR = 10050;
	public static final int CT_CAMERA_RECORD = 10060;
	public static final int CT_CAMERA_CAPTURE = 10070;
	public static final int CT_FACE_DETECT_AREA = 10080;
	public static final int CT_DETECTED_COLOR = 10090;
	public static final int CT_MOVEMENT_DETECT_AREA = 10100;
	public static final int CT_LINE_DETECT_AREA = 10110;
	public static final int CT_LANE_DETECT_DIRECTION = 10120;
	public static final int CT_DISPLAY_BG = 10130; 
	public static final int CT_DISPLAY_FG_ITEM = 10140;
	public static final int CT_DISPLAY_FG_AREA = 10141;
	public static final int CT_DISPLAY_FG_SIZE = 10142;
	public static final int CT_DISPLAY_FG_AUTO = 10145; 
	public static final int CT_DISPLAY_SHAPE_ITEM = 10150;
	public static final int CT_DISPLAY_SHAPE_AREA = 10151;
	public static final int CT_DISPLAY_SHAPE_SIZE = 10152;
	public static final int CT_DISPLAY_SHAPE_COLOR = 10153;
	public static final int CT_DISPLAY_TEXT_ITEM = 10160;
	public static final int CT_DISPLAY_TEXT_AREA = 10161;
	public static final int CT_DISPLAY_TEXT_SIZE = 10162;
	public static final int CT_DISPLAY_TEXT_COLOR = 10163;
	public static final int CT_DISPLAY_NUMBER_ITEM = 10170;
	public static final int CT_DISPLAY_NUMBER_AREA = 10171;
	public static final int CT_DISPLAY_NUMBER_SIZE = 10172;
	public static final int CT_DISPLAY_NUMBER_COLOR = 10173;
	public static final int CT_TTS = 10180;
	public static final int CT_MUSICAL_INSTRUMENT_SCALE = 10190;
	public static final int	CT_MUSICAL_INSTRUMENT_OCTAVE = 10191;
	public static final int	CT_MUSICAL_INSTRUMENT_ITEM = 10192;
	public static final int CT_PLAY_AUDIO_1 = 10200;
	/**
	 * 10380 sits apart from the 10200 group; lookups use only the numeric value, so the spacing
	 * does not affect this class.
	 */
	public static final int CT_PLAY_AUDIO_2 = 10380;
	public static final int CT_PLAY_VIDEO = 10210;
	public static final int CT_PLAY_VIDEO_PAUSE = 10410;
	public static final int CT_VOICE_INPUT = 10220;
	public static final int CT_VOICE_INPUT_RESULT = 10230;
	public static final int CT_VOLUME = 10240;
	public static final int CT_SENSOR_SHAKE = 10250;
	public static final int CT_SENSOR_SLOPE_L = 10260;
	public static final int CT_SENSOR_SLOPE_R = 10261;
	public static final int CT_SENSOR_SLOPE_U = 10262;
	public static final int CT_SENSOR_SLOPE_D = 10263;
	public static final int CT_SENSOR_LIGHT = 10270;
	public static final int CT_SENSOR_MAGNETIC_FIELD = 10280;
	public static final int CT_SENSOR_ORIENTATION = 10290;
	public static final int CT_SENSOR_DECIBEL = 10300;
	public static final int CT_TOUCH_AREA_1 = 10310;
	public static final int CT_TOUCH_AREA_2 = 10400;
	public static final int CT_SMS_NUMBER = 10320;
	public static final int CT_SMS_CONTEXT = 10321;
	public static final int CT_STATUSBAR_CONTEXT = 10330;
	public static final int CT_TIMER = 10340;
	public static final int CT_VIBRATION = 10350;
	public static final int CT_FLASH = 10360;
	public static final int CT_RUN_APP = 10370;
	public static final int CT_CURRENT_TIME = 10390;
	public static final int CT_SEND_GMAIL = 10420;
	public static final int CT_PRINT = 10430;
	public static final int CT_PRINT_EXP_1 = 10431;
	public static final int CT_PRINT_EXP_2 = 10432;
	public static final int CT_PRINT_EXP_3 = 10433;
	public static final int CT_PRINTLN = 10440;
	public static final int CT_PRINTLN_EXP_1 = 10441;
	public static final int CT_PRINTLN_EXP_2 = 10442;
	public static final int CT_PRINTLN_EXP_3 = 10443;
	public static final int CT_GESTURE = 10450; 
	Context context;
	/**
	 * Maps address to entry. It is filled once by init in the constructor and mutated in place by
	 * setValue and resetValue, so every holder of this ControlTable sees the same current values.
	 */
	HashMap<Integer, Data> mMap;

	/**
	 * This is an inner, non-static class, so creating one needs an enclosing ControlTable, as init
	 * has. Its fields are public and mutable, and getData returns the stored object itself, so
	 * writing currentValue directly skips setValue's min check.
	 */
	public class Data {
		public int address;
		public String description;
		/**
		 * Either TYPE_R or TYPE_RW in the entries made by init; neither setValue nor resetValue
		 * reads it.
		 */
		public String rw;
		public int currentValue;
		public int defaultValue;
		public int min;
		public int max;
		/**
		 * init sets this to 2 exactly for the entries whose max exceeds 255: 65535 for light,
		 * magnetic field, timer and current time, and 359 for orientation. Every other entry gets
		 * 1.
		 */
		public int lenth;

		/**
		 * currentValue starts equal to defaultValue, so a fresh entry and a reset entry hold the
		 * same value.
		 */
		public Data(int address, String description, String rw,
				int defaultValue, int min, int max, int lenth) {
			this.address = address;
			this.description = description;
			this.rw = rw;
			this.defaultValue = defaultValue;
			this.currentValue = defaultValue;
			this.min = min;
			this.max = max;
			this.lenth = lenth;
		}
	}

	/**
	 * mMap must exist before init runs, because init puts into it; once the constructor returns,
	 * each CT_ address already has its entry at its default value.
	 */
	public ControlTable(Context context) {
		this.context = context;
		this.mMap = new HashMap<Integer, ControlTable.Data>();
		init();
	}

	/**
	 * Returns the live Data stored for the address, or null when no entry was registered. For
	 * example, getData(DEVICE_ID) returns null because 100 is not a key.
	 */
	public Data getData(int address) {
		return mMap.get(address);
	}

	/**
	 * Unknown addresses are ignored without error. A value below the entry's min is replaced by
	 * min: setValue(CT_DISPLAY_FG_SIZE, 0) stores 1 because that entry's min is 1, while
	 * setValue(CT_VOLUME, 0) stores 0. Any value at or above min is stored as given.
	 */
	public void setValue(int address, int value) {
		if (mMap.get(address) == null)
			return;
		if (value < mMap.get(address).min) {
			mMap.get(address).currentValue = mMap.get(address).min;
			return;
		}
		mMap.get(address).currentValue = value;

	}

	/**
	 * Restores the default given in init, for example 50 for CT_DISPLAY_SHAPE_SIZE; unknown
	 * addresses are ignored.
	 */
	public void resetValue(int address) {
		if (mMap.get(address) == null)
			return;
		mMap.get(address).currentValue = mMap.get(address).defaultValue;
	}

	/**
	 * Each Data takes its arguments in the order address, description, rw, default, min, max,
	 * lenth. Most entries default to their min; the exceptions are the SHAPE, TEXT and NUMBER size
	 * entries, which default to 50 in a 0 to 255 range. Registration order does not matter because
	 * lookups are by key.
	 */
	private void init() {
		mMap.put(CT_DEBUG, new Data(CT_DEBUG, "CT_DEBUG", TYPE_RW, 0, 0, 255, 1));
		mMap.put(CT_DEBUG_EXP_1, new Data(CT_DEBUG_EXP_1, "CT_DEBUG_EXP_1", TYPE_RW, 0, 0, 255, 1));
		mMap.put(CT_DEBUG_EXP_2, new Data(CT_DEBUG_EXP_2, "CT_DEBUG_EXP_2", TYPE_RW, 0, 0, 255, 1));
		mMap.put(CT_DEBUG_EXP_3, new Data(CT_DEBUG_EXP_3, "CT_DEBUG_EXP_3", TYPE_RW, 0, 0, 255, 1));
		mMap.put(CT_PHONE_ORIENTATION, new Data(CT_PHONE_ORIENTATION, "CT_PHONE_ORIENTATION", TYPE_RW, 0, 0, 2, 1));
		mMap.put(CT_CAMERA_DIRECTION, new Data(CT_CAMERA_DIRECTION, "CT_CAMERA_DIRECTION", TYPE_RW, 0, 0, 2, 1));
		mMap.put(CT_CAMERA_ZOOM, new Data(CT_CAMERA_ZOOM, "CT_CAMERA_ZOOM", TYPE_RW, 0, 0, 255, 1));
		mMap.put(CT_CAMERA_FUNCTION, new Data(CT_CAMERA_FUNCTION, "CT_CAMERA_FUNCTION", TYPE_RW, 0, 0, 5, 1));
		mMap.put(CT_SET_DETECT_COLOR, new Data(CT_SET_DETECT_COLOR, "CT_SET_DETECT_COLOR", TYPE_RW, 0, 0, 5, 1));
		mMap.put(CT_CAMERA_RECORD, new Data(CT_CAMERA_RECORD, "CT_CAMERA_RECORD", TYPE_RW, 0, 0, 1, 1));
		mMap.put(CT_CAMERA_CAPTURE, new Data(CT_CAMERA_CAPTURE, "CT_CAMERA_CAPTURE", TYPE_RW, 0, 0, 1, 1));
		// TYPE_R entries also have min 0, so setValue stores any non-negative value written to
		// them as well.
		mMap.put(CT_FACE_DETECT_AREA, new Data(CT_FACE_DETECT_AREA, "CT_FACE_DETECT_AREA", TYPE_R, 0, 0, 25, 1));
		mMap.put(CT_DETECTED_COLOR, new Data(CT_DETECTED_COLOR, "CT_DETECTED_COLOR", TYPE_R, 0, 0, 5, 1)); // 10090
		mMap.put(CT_MOVEMENT_DETECT_AREA, new Data(CT_MOVEMENT_DETECT_AREA, "CT_MOVEMENT_DETECT_AREA", TYPE_R, 0, 0, 25, 1)); // 10100
		mMap.put(CT_LINE_DETECT_AREA, new Data(CT_LINE_DETECT_AREA, "CT_LINE_DETECT_AREA", TYPE_R, 0, 0, 25, 1));
		mMap.put(CT_LANE_DETECT_DIRECTION, new Data(CT_LANE_DETECT_DIRECTION, "CT_LANE_DETECT_DIRECTION", TYPE_R, 0, 0, 180, 1));
		mMap.put(CT_DISPLAY_BG, new Data(CT_DISPLAY_BG, "CT_DISPLAY_BG", TYPE_RW, 0, 0, 200, 1)); // 10130
		mMap.put(CT_DISPLAY_FG_ITEM, new Data(CT_DISPLAY_FG_ITEM, "CT_DISPLAY_FG_ITEM", TYPE_RW, 0, 0, 200, 1)); // 10140
		mMap.put(CT_DISPLAY_FG_AREA, new Data(CT_DISPLAY_FG_AREA, "CT_DISPLAY_FG_AREA", TYPE_RW, 0, 0, 25, 1));
		// This is the only entry whose min is above zero, so it is the only one where setValue
		// turns a 0 into something else.
		mMap.put(CT_DISPLAY_FG_SIZE, new Data(CT_DISPLAY_FG_SIZE, "CT_DISPLAY_FG_SIZE", TYPE_RW, 1, 1, 20, 1));
		mMap.put(CT_DISPLAY_FG_AUTO, new Data(CT_DISPLAY_FG_AUTO, "CT_DISPLAY_FG_AUTO", TYPE_RW, 0, 0, 199, 1));
		mMap.put(CT_DISPLAY_SHAPE_ITEM, new Data(CT_DISPLAY_SHAPE_ITEM, "CT_DISPLAY_SHAPE_ITEM", TYPE_RW, 0, 0, 3, 1)); // 10150
		mMap.put(CT_DISPLAY_SHAPE_AREA, new Data(CT_DISPLAY_SHAPE_AREA, "CT_DISPLAY_SHAPE_AREA", TYPE_RW, 0, 0, 25, 1));
		mMap.put(CT_DISPLAY_SHAPE_SIZE, new Data(CT_DISPLAY_SHAPE_SIZE, "CT_DISPLAY_SHAPE_SIZE", TYPE_RW, 50, 0, 255, 1));
		mMap.put(CT_DISPLAY_SHAPE_COLOR, new Data(CT_DISPLAY_SHAPE_COLOR, "CT_DISPLAY_SHAPE_COLOR", TYPE_RW, 0, 0, 255, 1));
		mMap.put(CT_DISPLAY_TEXT_ITEM, new Data(CT_DISPLAY_TEXT_ITEM, "CT_DISPLAY_TEXT_ITEM", TYPE_RW, 0, 0, 200, 1)); // 10160
		mMap.put(CT_DISPLAY_TEXT_AREA, new Data(CT_DISPLAY_TEXT_AREA, "CT_DISPLAY_TEXT_AREA", TYPE_RW, 0, 0, 25, 1));
		mMap.put(CT_DISPLAY_TEXT_SIZE, new Data(CT_DISPLAY_TEXT_SIZE, "CT_DISPLAY_TEXT_SIZE", TYPE_RW, 50, 0, 255, 1));
		mMap.put(CT_DISPLAY_TEXT_COLOR, new Data(CT_DISPLAY_TEXT_COLOR, "CT_DISPLAY_TEXT_COLOR", TYPE_RW, 0, 0, 255, 1));
		mMap.put(CT_DISPLAY_NUMBER_ITEM, new Data(CT_DISPLAY_NUMBER_ITEM, "CT_DISPLAY_NUMBER_ITEM", TYPE_RW, 0, 0, 255, 1)); // 10170
		mMap.put(CT_DISPLAY_NUMBER_AREA, new Data(CT_DISPLAY_NUMBER_AREA, "CT_DISPLAY_NUMBER_AREA", TYPE_RW, 0, 0, 25, 1));
		mMap.put(CT_DISPLAY_NUMBER_SIZE, new Data(CT_DISPLAY_NUMBER_SIZE, "CT_DISPLAY_NUMBER_SIZE", TYPE_RW, 50, 0, 255, 1));
		mMap.put(CT_DISPLAY_NUMBER_COLOR, new Data(CT_DISPLAY_NUMBER_COLOR, "CT_DISPLAY_NUMBER_COLOR", TYPE_RW, 0, 0, 255, 1));
		mMap.put(CT_TTS, new Data(CT_TTS, "CT_TTS", TYPE_RW, 0, 0, 200, 1));
		mMap.put(CT_MUSICAL_INSTRUMENT_SCALE, new Data(CT_MUSICAL_INSTRUMENT_SCALE, "CT_PLAY_INSTRUMENT_SCALE", TYPE_RW, 0, 0, 12, 1)); // 10190
		mMap.put(CT_MUSICAL_INSTRUMENT_ITEM, new Data(CT_MUSICAL_INSTRUMENT_ITEM, "CT_MUSICAL_INSTRUMENT_ITEM", TYPE_RW, 0, 0, 128, 1));
		mMap.put(CT_MUSICAL_INSTRUMENT_OCTAVE, new Data(CT_MUSICAL_INSTRUMENT_OCTAVE, "CT_PLAY_INSTRUMENT_OCTAVE", TYPE_RW, 0, 0, 10, 1));
		mMap.put(CT_PLAY_AUDIO_1, new Data(CT_PLAY_AUDIO_1, "CT_PLAY_AUDIO_1", TYPE_RW, 0, 0, 200, 1)); // 10200
		mMap.put(CT_PLAY_AUDIO_2, new Data(CT_PLAY_AUDIO_2, "CT_PLAY_AUDIO_2", TYPE_RW, 0, 0, 200, 1));
		mMap.put(CT_PLAY_VIDEO, new Data(CT_PLAY_VIDEO, "CT_PLAY_VIDEO", TYPE_RW, 0, 0, 200, 1)); // 10210
		mMap.put(CT_PLAY_VIDEO_PAUSE, new Data(CT_PLAY_VIDEO_PAUSE, "CT_PLAY_VIDEO_PAUSE", TYPE_RW, 0, 0, 1, 1));
		mMap.put(CT_VOICE_INPUT, new Data(CT_VOICE_INPUT, "CT_VOICE_INPUT", TYPE_RW, 0, 0, 1, 1)); // 10220
		mMap.put(CT_VOICE_INPUT_RESULT, new Data(CT_VOICE_INPUT_RESULT, "CT_VOICE_INPUT_RESULT", TYPE_R, 0, 0, 200, 1)); // 10230
		mMap.put(CT_VOLUME, new Data(CT_VOLUME, "CT_VOLUME", TYPE_RW, 0, 0, 255, 1));
		mMap.put(CT_SENSOR_SHAKE, new Data(CT_SENSOR_SHAKE, "CT_SENSOR_SHAKE", TYPE_R, 0, 0, 255, 1)); // 10250
		mMap.put(CT_SENSOR_SLOPE_L, new Data(CT_SENSOR_SLOPE_L, "CT_SENSOR_SLOPE_L", TYPE_R, 0, 0, 90, 1));
		mMap.put(CT_SENSOR_SLOPE_R, new Data(CT_SENSOR_SLOPE_R, "CT_SENSOR_SLOPE_R", TYPE_R, 0, 0, 90, 1));
		mMap.put(CT_SENSOR_SLOPE_U, new Data(CT_SENSOR_SLOPE_U, "CT_SENSOR_SLOPE_U", TYPE_R, 0, 0, 90, 1));
		mMap.put(CT_SENSOR_SLOPE_D, new Data(CT_SENSOR_SLOPE_D, "CT_SENSOR_SLOPE_D", TYPE_R, 0, 0, 90, 1));
		mMap.put(CT_SENSOR_LIGHT, new Data(CT_SENSOR_LIGHT, "CT_SENSOR_LIGHT", TYPE_R, 0, 0, 65535, 2)); // 10270
		mMap.put(CT_SENSOR_MAGNETIC_FIELD, new Data(CT_SENSOR_MAGNETIC_FIELD, "CT_SENSOR_MAGNETIC_FIELD", TYPE_R, 0, 0, 65535, 2)); // 10280
		mMap.put(CT_SENSOR_ORIENTATION, new Data(CT_SENSOR_ORIENTATION, "CT_SENSOR_ORIENTATION", TYPE_R, 0, 0, 359, 2)); // 10290
		mMap.put(CT_SENSOR_DECIBEL, new Data(CT_SENSOR_DECIBEL, "CT_SENSOR_DECIBEL", TYPE_R, 0, 0, 255, 1));
		mMap.put(CT_TOUCH_AREA_1, new Data(CT_TOUCH_AREA_1, "CT_TOUCH_AREA_1", TYPE_R, 0, 0, 25, 1)); // 10310
		mMap.put(CT_TOUCH_AREA_2, new Data(CT_TOUCH_AREA_2, "CT_TOUCH_AREA_2", TYPE_R, 0, 0, 25, 1));
		mMap.put(CT_SMS_NUMBER, new Data(CT_SMS_NUMBER, "CT_SMS_NUMBER", TYPE_R, 0, 0, 255, 1)); // 10320
		mMap.put(CT_SMS_CONTEXT, new Data(CT_SMS_CONTEXT, "CT_SMS_CONTEXT", TYPE_R, 0, 0, 255, 1)); 
		mMap.put(CT_STATUSBAR_CONTEXT, new Data(CT_STATUSBAR_CONTEXT, "CT_STATUSBAR_CONTEXT", TYPE_R, 0, 0, 255, 1)); // 10330
		mMap.put(CT_TIMER, new Data(CT_TIMER, "CT_TIMER", TYPE_RW, 0, 0, 65535, 2));
		mMap.put(CT_VIBRATION, new Data(CT_VIBRATION, "CT_VIBRATION", TYPE_RW, 0, 0, 255, 1)); // 10350
		mMap.put(CT_FLASH, new Data(CT_FLASH, "CT_FLASH", TYPE_RW, 0, 0, 1, 1));
		mMap.put(CT_RUN_APP, new Data(CT_RUN_APP, "CT_RUN_APP", TYPE_RW, 0, 0, 200, 1)); // 10370
		mMap.put(CT_CURRENT_TIME, new Data(CT_CURRENT_TIME, "CT_CURRENT_TIME", TYPE_R, 0, 0, 65535, 2)); // 10390
		mMap.put(CT_SEND_GMAIL, new Data(CT_SEND_GMAIL, "CT_SEND_GMAIL", TYPE_RW, 0, 0, 3, 1)); // 10420
		mMap.put(CT_PRINT, new Data(CT_PRINT, "CT_PRINT", TYPE_RW, 0, 0, 255, 1)); // 10430
		mMap.put(CT_PRINT_EXP_1, new Data(CT_PRINT_EXP_1, "CT_PRINT_EXP_1", TYPE_RW, 0, 0, 255, 1));
		mMap.put(CT_PRINT_EXP_2, new Data(CT_PRINT_EXP_2, "CT_PRINT_EXP_2", TYPE_RW, 0, 0, 255, 1));
		mMap.put(CT_PRINT_EXP_3, new Data(CT_PRINT_EXP_3, "CT_PRINT_EXP_3", TYPE_RW, 0, 0, 255, 1));
		mMap.put(CT_PRINTLN, new Data(CT_PRINTLN, "CT_PRINTLN", TYPE_RW, 0, 0, 255, 1)); // 10440
		mMap.put(CT_PRINTLN_EXP_1, new Data(CT_PRINTLN_EXP_1, "CT_PRINTLN_EXP_1", TYPE_RW, 0, 0, 255, 1));
		mMap.put(CT_PRINTLN_EXP_2, new Data(CT_PRINTLN_EXP_2, "CT_PRINTLN_EXP_2", TYPE_RW, 0, 0, 255, 1));
		mMap.put(CT_PRINTLN_EXP_3, new Data(CT_PRINTLN_EXP_3, "CT_PRINTLN_EXP_3", TYPE_RW, 0, 0, 255, 1)); // 10443
		mMap.put(CT_GESTURE, new Data(CT_GESTURE, "CT_GESTURE", TYPE_R, 0, 0, 200, 1)); // 10450
	}

	/**
	 * Index-to-color table. RGB carries -1 in both fields; UNKNOWN maps index 0 to
	 * Color.TRANSPARENT and is also the fallback in getValue.
	 */
	public enum COLORS {
		RGB			(-1, 	-1),
		UNKNOWN 	(0, 	Color.TRANSPARENT),
		WHITE		(1, 	Color.WHITE),
		BLACK     	(2, 	Color.BLACK),
		RED			(3, 	Color.RED),
		GREEN		(4, 	Color.GREEN),
		BLUE		(5, 	Color.BLUE),
		YELLOW		(6,		Color.YELLOW),
		LTGRAY          (7,             Color.LTGRAY),
		GRAY            (8,             Color.GRAY),
		DKGRAY          (9,             Color.DKGRAY);

		/**
		 * This is the number callers pass to getValue; it is distinct across constants and runs
		 * from -1 to 9.
		 */
		public int index;
		public int value;

		COLORS(int index, int value) {
			this.index = index;
			this.value = value;
		}

		/**
		 * Scans all constants in declaration order and returns the value of the one whose index
		 * matches. getValue(3) gives Color.RED and getValue(-1) gives -1 from RGB. An index with
		 * no constant, such as 10, gives Color.TRANSPARENT through UNKNOWN.
		 */
		public static int getValue(int index) {
			for (COLORS color : COLORS.values()) {
				if(color.index == index) {
					return color.value;
				}
			}
			return UNKNOWN.value;
		}
	}
}
