/*
 * Creates and switches the on-disk folders for projects and records the current project in shared
 * preferences. Project paths live as fields on the ApplicationROBOTIS object, so each method that
 * takes a Context casts it to that class. initPath() derives all project folder paths from the
 * name and type and copies the language-specific sample database for example projects. It then has
 * checkDir() create any missing folder and open the database once. makeDir(), changeDir() and
 * deleteDir() set or clear "pref_project_name" and "pref_project_group" around these steps.
 */
package com.prinotra.smart2.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.prinotra.play700.R;
import com.prinotra.sdk.connection.ApplicationROBOTIS;
import com.prinotra.smart2.db.DBHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Creates and manages the project directory layout.
 *
 */
public class Dir {

    /**
     * mkdir() creates only one level, so the array lists parents before children; failing to
     * create a missing folder throws a bare Exception.
     */
    public static void makeDefaultDir() throws Exception {

        String smartDir[] = {
                ApplicationROBOTIS.ROBOPLUS_DIR,
                ApplicationROBOTIS.SMART_DIR,
                ApplicationROBOTIS.TEMP_DIR,
                ApplicationROBOTIS.SYSTEM_DIR,
                ApplicationROBOTIS.CUSTOM_DIR
        };

        for(String dir : smartDir) {
            try {
                File directory = new File(dir);
                if(!directory.exists()) {
                    if(!directory.mkdir()) {
                        throw new Exception();
                    }
                }
            }catch (Exception e) {
                throw e;
            }
        }

    }
    /**
     * Make dir for smart project
     * @param context			- Context
     * @param path - path
     * @throws Exception
     */
    public static void makeDir(Context context, String path) throws Exception {

        // New projects made here are always filed under the custom type.
        String projectType = context.getString(R.string.label_smart_project_custom);
        // The context must be the ApplicationROBOTIS application object, or this cast throws
        // ClassCastException.
        ApplicationROBOTIS rb = (ApplicationROBOTIS)context;

        // A null path throws before any path field or preference changes.
        if(path == null) {
            throw new Exception();
        }
        try {
            initPath(context,path,projectType);

            checkDir(context,rb);

            // The preferences are written only after the folders exist, so a failed creation
            // leaves the previous project recorded.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_project_name", path).commit();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_project_group", projectType).commit();

        }catch (Exception e) {
            throw e;
        }
    }

    private static void checkDir(Context context,ApplicationROBOTIS rb) throws Exception {

        // The same one-level mkdir rule applies: the order runs from the root folders down to the
        // project's subfolders, so each parent exists before its children.
        String smartDir[] = {
                ApplicationROBOTIS.ROBOPLUS_DIR,
                ApplicationROBOTIS.SMART_DIR,
                ApplicationROBOTIS.TEMP_DIR,
                ApplicationROBOTIS.SYSTEM_DIR,
                ApplicationROBOTIS.CUSTOM_DIR,

                rb.PROJECT_TYPE_DIR,
                rb.PROJET_DIR,
                rb.DB,
                rb.IMAGE,
                rb.IMAGE_BG,
                rb.IMAGE_FG,
                rb.AUDIO,
                rb.VIDEO,
                rb.CAPTURED,
                rb.RECORDED,
                rb.TASK,
                rb.MOTION
        };

        for(String dir : smartDir) {
            try {
                File directory = new File(dir);

                if(!directory.exists()) {
                    if(!directory.mkdir()) {
                        throw new Exception();
                    }
                }
            }catch (Exception e) {
                throw e;
            }
        }

        // Opening the database once creates it if missing
        DBHelper dbHelper = new DBHelper(context);

        // Both the readable handle and the helper are closed at once; only the side effect of
        // opening is kept.
        dbHelper.getReadableDB().close();
        dbHelper.close();
    }

    /**
     * Delete dir and file
     * @param context					- Context
     * @param name						- Project name
     * @throws Exception
     */
    public static void deleteDir(Context context, String name) throws Exception {
        ApplicationROBOTIS rb = (ApplicationROBOTIS)context;

        try {
            // The folder is resolved under the current PROJECT_TYPE_DIR, so initPath must have set
            // it for the right project type.
            File dir = new File(rb.PROJECT_TYPE_DIR+"/"+name);
            deleteRecursive(dir);
        } catch (Exception e) {
            throw e;
        }

        // Reached only if deletion succeeded; an exception above leaves the preferences unchanged.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_project_name", null).commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_project_group", null).commit();
    }

    public static void deleteRecursive(File fileOrDirectory) throws Exception {
        // Children go first because File.delete() removes a directory only once it is empty.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        // A path that does not exist throws, so deleting a missing project fails.
        if(fileOrDirectory.exists()) {
            fileOrDirectory.delete();
        } else {
            throw new Exception();
        }
    }

    /**
     * Change directory
     * @param context					- Context
     * @param projectName						- Project name
     * @param projectType				- Project Type [Example,Custom]
     * @throws Exception
     */
    public static void changeDir(Context context, String projectName, String projectType) throws Exception {
        // The preferences are saved before the paths are derived, even when initPath returns early
        // for a null name or type.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_project_name", projectName).commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_project_group", projectType).commit();

        initPath(context,projectName,projectType);
    }

    /**
     * Init path dir
     * @param context					- Context
     * @param projectName						- Project name
     * @param projectType				- Project Type [Example,Custom]
     */
    private static void initPath(Context context, String projectName, String projectType) {

        // A null name or type returns without touching any path field or folder.
        if (projectName == null || projectType == null) {
            return;
        }

        ApplicationROBOTIS rb = (ApplicationROBOTIS)context;

        rb.PROJECT_NAME = projectName;
        // Example projects (case-insensitive label match) live under SYSTEM_DIR; every other type
        // goes under CUSTOM_DIR.
        if(context.getString(R.string.label_smart_project_example).equalsIgnoreCase(projectType))
            rb.PROJECT_TYPE_DIR = ApplicationROBOTIS.SYSTEM_DIR;
        else
            rb.PROJECT_TYPE_DIR = ApplicationROBOTIS.CUSTOM_DIR;

        // For name "Demo" under CUSTOM_DIR this gives CUSTOM_DIR/Demo, its database folder
        // CUSTOM_DIR/Demo/Db and background images in CUSTOM_DIR/Demo/Image/Bg.
        rb.PROJET_DIR = rb.PROJECT_TYPE_DIR + "/" +rb.PROJECT_NAME;
        rb.DB = rb.PROJET_DIR + "/Db";
        rb.IMAGE = rb.PROJET_DIR + "/Image";
        rb.IMAGE_BG = rb.IMAGE + "/Bg";
        rb.IMAGE_FG = rb.IMAGE + "/Fg";
        rb.AUDIO = rb.PROJET_DIR + "/Audio";
        rb.VIDEO = rb.PROJET_DIR + "/Video";
        rb.CAPTURED = rb.PROJET_DIR + "/Captured";
        rb.RECORDED = rb.PROJET_DIR + "/Recorded";
        rb.TASK = rb.PROJET_DIR + "/Task";
        rb.MOTION = rb.PROJET_DIR + "/Motion";

        //샘플 프로젝트의 경우는 기본 생성후 DB를 복사할 필요가 있음
        if(context.getString(R.string.label_smart_project_example).equalsIgnoreCase(projectType)){
            File db =null;
            File gst =null;
            File targetDB 	= null;
            File targetGST 	= null;

            // The locale language picks the bundled copy: en, ko, ja and zh use their own suffix,
            // and any other language starts from the ko copy.
            String lang =context.getResources().getConfiguration().locale.getLanguage();

            if("en".equalsIgnoreCase(lang) 	|| "ko".equalsIgnoreCase(lang)
                    || "ja".equalsIgnoreCase(lang) || "zh".equalsIgnoreCase(lang)
                    )
            {

                db = new File(rb.DB +"/Smart.db-"+lang);
                gst = new File(rb.DB +"/Smart.gst-"+lang);
            }
            else{
                db = new File(rb.DB +"/Smart.db-ko");
                gst = new File(rb.DB +"/Smart.gst-ko");
            }

            // A missing file for the chosen language falls back to en, then ko; with locale ja and
            // no Smart.db-ja, Smart.db-en is used if present, else Smart.db-ko, and the gst file
            // follows the same chain on its own.
            if(!db.exists())
                db = new File(rb.DB +"/Smart.db-en");
            if(!db.exists())
                db = new File(rb.DB +"/Smart.db-ko");
            if(!gst.exists())
                gst = new File(rb.DB +"/Smart.gst-en");
            if(!gst.exists())
                gst = new File(rb.DB +"/Smart.gst-ko");

            // An existing Smart.db or Smart.gst is never overwritten, so a project's working
            // database survives later switches.
            targetDB = new File(rb.DB +"/Smart.db");
            if(!targetDB.exists())
                copy(db,targetDB);

            targetGST = new File(rb.DB +"/Smart.gst");
            if(!targetGST.exists())
                copy(gst,targetGST);
        }
        try {
            // Creation failures here are only printed; makeDir calls checkDir again afterwards,
            // and there a failure propagates.
            checkDir(context,rb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * File copy
     * @param source		- Source file
     * @param target		- Target file
     */
    private static void copy(File source, File target){
        try {
            FileInputStream instream = new FileInputStream(source);
            FileOutputStream outstream = new FileOutputStream(target);

            // Copies in 1024-byte chunks until read returns -1 at end of file; a missing source or
            // a write error is printed, not thrown, so callers cannot tell the copy failed.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = instream.read(buffer)) > 0) {
                outstream.write(buffer, 0, length);
            }

            instream.close();
            outstream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
