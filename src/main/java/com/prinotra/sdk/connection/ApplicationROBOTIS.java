package com.prinotra.sdk.connection;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;

import java.io.File;

public class ApplicationROBOTIS extends Application {

    public static Context appContext;
    public static final String HIDDEN_TAG = "_hidden";
    public static final int PREF_DPI_DEFAULT_VALUE = 320;
    public static final String SMART_FOLDER_NAME = "Play700"; // smart folder name
    public static final String PREF_DPI = "pref_dpi";
    public static final String PREF_SHOW_PROJECT_CUSTOM = "pref_show_project_custom";
    public static final String PREF_SHOW_PROJECT_EXAMPLE = "pref_show_project_example";
    public static final String PREF_VERION = "pref_version";
    public static final String PREF_ADMIN_LEVEL = "pref_admin_level";
    public static final String PREF_DISPLAY_NOTICE = "pref_display_notice";
    public static final String PREF_NOTICE_VERSION = "pref_notice_version";
    public static final String PREF_PROJECT_NAME = "pref_project_name"; // last project name
    public static final String PREF_PROJECT_GROUP = "pref_project_group"; // last project group
    public static final String PREF_PROJECT_LEVEL = "pref_project_level"; // last project level

    // ****************************** Project Directory *******************************
    public static String SD_CARD = "";
    public static String ROBOPLUS_DIR = ApplicationROBOTIS.SD_CARD + "/RoboPlus";
    public static String SMART_DIR = ApplicationROBOTIS.ROBOPLUS_DIR + "/" + SMART_FOLDER_NAME; // SDCARD/RoboPlus/Play700

    public String PROJECT_NAME = null; // current project name
    public String PROJECT_TYPE_DIR = null; // current project dir
    public String PROJET_DIR = PROJECT_TYPE_DIR + "/" + PROJECT_NAME; // PROJECT_TYPE_DIR + / + PROJECT_NAME

    public String DB = PROJET_DIR + "/Db";
    public String IMAGE = PROJET_DIR + "/Image";
    public String IMAGE_BG = IMAGE + "/Bg";
    public String IMAGE_FG = IMAGE + "/Fg";

    public String AUDIO = PROJET_DIR + "/Audio";
    public String VIDEO = PROJET_DIR + "/Video";

    public String CAPTURED = PROJET_DIR + "/Captured";
    public String RECORDED = PROJET_DIR + "/Recorded";
    public String TASK = PROJET_DIR + "/Task";
    public String MOTION = PROJET_DIR + "/Motion";

    public static String TEMP_DIR = ApplicationROBOTIS.SMART_DIR + "/Temp"; // SMART_DIR + /Temp
    public static String CUSTOM_DIR = ApplicationROBOTIS.SMART_DIR + "/Custom"; // SMART_DIR + /Custom
    public static String SYSTEM_DIR = ApplicationROBOTIS.SMART_DIR + "/System";// SMART_DIR + /System

    public Connection mConnection;

    public ServiceConnection mServiceConnection;
    public UartService mUartService;

    @Override
    public void onCreate() {
        appContext = this;
        super.onCreate();

        File pathFile = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        SD_CARD = pathFile.getPath();
        ROBOPLUS_DIR = SD_CARD + "/RoboPlus";
        SMART_DIR = ROBOPLUS_DIR + "/" + SMART_FOLDER_NAME;
        PROJECT_TYPE_DIR = null;
        PROJET_DIR = PROJECT_TYPE_DIR + "/" + PROJECT_NAME;
        DB = PROJET_DIR + "/Db";
        IMAGE = PROJET_DIR + "/Image";
        IMAGE_BG = IMAGE + "/Bg";
        IMAGE_FG = IMAGE + "/Fg";
        AUDIO = PROJET_DIR + "/Audio";
        VIDEO = PROJET_DIR + "/Video";
        CAPTURED = PROJET_DIR + "/Captured";
        RECORDED = PROJET_DIR + "/Recorded";
        TASK = PROJET_DIR + "/Task";
        MOTION = PROJET_DIR + "/Motion";
        TEMP_DIR = SMART_DIR + "/Temp";
        CUSTOM_DIR = SMART_DIR + "/Custom";
        SYSTEM_DIR = SMART_DIR + "/System";

        super.onCreate();
    }

    public void initService() {
        if (mConnection != null && mUartService != null) {
            mConnection.setUartService(mUartService);
        }
    }

    public void bindService() {
        try {
            if (mServiceConnection != null) {
                final Intent mIntent = new Intent(this.getApplicationContext(), UartService.class);
                bindService(mIntent, mServiceConnection, BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unbindService() {
        if (mServiceConnection != null) {
            try {
                unbindService(mServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onTerminate() {
        super.onTerminate();
        if (mConnection != null) {
            try {
                mConnection.close();
            } catch (Exception e) {
            } finally {
                mConnection = null;
            }
        }
    }

}
