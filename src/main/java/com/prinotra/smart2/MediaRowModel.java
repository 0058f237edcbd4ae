package com.prinotra.smart2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class MediaRowModel implements Comparable<Object> {
    int id;
    int itemNo;
    String path;
    String fileName;
    String type;
    int dpi;
    String description;
    String etc;

    Bitmap bitmap;

    MediaRowModel(int id, int itemNo, String path, String fileName, String type, int dpi, String description, String etc) {
        this.id = id;
        this.itemNo = itemNo;
        this.path = path;
        this.fileName = fileName;
        this.type = type;
        this.dpi = dpi;
        this.description = description;
        this.etc = etc;
    }

    public void setBitmap() {
        bitmap = BitmapFactory.decodeFile(path);
    }

    // scaled from the image's dpi to the screen's
    public void setBitmap(int densityDpi) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = dpi;
        options.inTargetDensity = densityDpi;
        bitmap = BitmapFactory.decodeFile(path, options);
    }

    @Override
    public int compareTo(Object another) {
        String thisNo = String.format("%03d", this.itemNo);
        String anotherNo = String.format("%03d", ((MediaRowModel) another).itemNo);
        return thisNo.compareToIgnoreCase(anotherNo);
    }
}
