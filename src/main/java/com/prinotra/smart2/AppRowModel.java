package com.prinotra.smart2;

public class AppRowModel {
    int id;
    int itemNo;
    String title;
    String packageName;
    String etc;

    AppRowModel(int id, int itemNo, String title, String packageName, String etc) {
        this.id = id;
        this.itemNo = itemNo;
        this.title = title;
        this.packageName = packageName;
        this.etc = etc;
    }
}
