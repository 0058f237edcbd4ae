package com.prinotra.smart2.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The expansion-file download service that DownloaderClientMarshaller is given; the download itself is the Play store's.
 */
public class CustomDownloaderService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
