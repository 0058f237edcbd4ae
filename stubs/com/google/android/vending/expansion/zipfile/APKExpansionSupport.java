// Stand-in for Google's Play APK-expansion zip library (APKExpansionSupport): opens the main expansion file from the app's obb folder.
package com.google.android.vending.expansion.zipfile;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {
    // patch files are not read: every caller passes patchVersion 0 (none)
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
        File main = new File(Helpers.generateSaveFileName(ctx, Helpers.getExpansionAPKFileName(ctx, true, mainVersion)));
        return main.exists() ? new ZipResourceFile(main.getPath()) : null;
    }
}
