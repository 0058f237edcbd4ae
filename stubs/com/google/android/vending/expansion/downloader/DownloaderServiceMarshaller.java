// Stand-in for Google's Play APK-expansion downloader library (DownloaderServiceMarshaller): there is no download service, so the proxy ignores its calls.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public class DownloaderServiceMarshaller {
    public static IDownloaderService CreateProxy(Messenger m) {
        return new IDownloaderService() {
            @Override
            public void onClientUpdated(Messenger clientMessenger) {
            }
        };
    }
}
