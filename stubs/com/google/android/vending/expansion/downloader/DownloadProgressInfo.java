// Stand-in for Google's Play APK-expansion downloader library (DownloadProgressInfo); the stand-in never downloads, so no progress is reported.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
}
