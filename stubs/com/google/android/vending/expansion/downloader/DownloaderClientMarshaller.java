// Stand-in for Google's Play APK-expansion downloader library (DownloaderClientMarshaller). It stands in for the Play store,
// which can't be had here: it never delivers. A connected client is told STATE_FAILED_UNLICENSED.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;

    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        return 2; // a download is required, and none is started
    }

    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        return 2; // a download is required, and none is started
    }

    public static IStub CreateStub(final IDownloaderClient client, Class<?> downloaderService) {
        final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()));
        return new IStub() {
            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            @Override
            public void connect(Context c) {
                client.onServiceConnected(messenger);
                client.onDownloadStateChanged(IDownloaderClient.STATE_FAILED_UNLICENSED);
            }

            @Override
            public void disconnect(Context c) {
            }
        };
    }
}
