/*
 * Holds one image list row, and lets rows sort by item number.
 */
package com.prinotra.smart2;

import android.graphics.Bitmap;

public class ImageRowModel implements Comparable<Object> {
	int id;
	int itemNo;
	Bitmap bitmap;
	String uri;
	String path;
	String fileName;
	String type;
	String etc;

	ImageRowModel(int id, int itemNo, String uri, String path, String fileName, String type, String etc) {
		this.id = id;
		this.itemNo = itemNo;
		this.uri = uri;
		this.path = path;
		this.fileName = fileName;
		this.type = type;
		this.etc = etc;
	}

	@Override
	public int compareTo(Object another) {
		// Padding to three digits makes the string order match the numeric order, so 7 sorts
		// before 12, as "007" < "012".
		String thisNo = String.format("%03d",this.itemNo);
		String anotherNo = String.format("%03d",((ImageRowModel) another).itemNo);
		return thisNo.compareToIgnoreCase(anotherNo);
	}
}
