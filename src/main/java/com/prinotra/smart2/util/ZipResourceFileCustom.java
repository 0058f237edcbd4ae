package com.prinotra.smart2.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the entries of a zip file; the entries sort by name, so a directory comes before its files.
 */
public class ZipResourceFileCustom {
    public static class ZipEntryRO implements Comparable<ZipEntryRO> {
        public String mFileName;
        public long mCompressedLength;

        @Override
        public int compareTo(ZipEntryRO another) {
            return mFileName.compareTo(another.mFileName);
        }
    }

    private final ZipFile mZipFile;

    public ZipResourceFileCustom(String zipPath) throws IOException {
        mZipFile = new ZipFile(zipPath);
    }

    public ZipEntryRO[] getAllEntries() {
        List<ZipEntryRO> entries = new ArrayList<ZipEntryRO>();
        for (ZipEntry zipEntry : Collections.list(mZipFile.entries())) {
            ZipEntryRO entry = new ZipEntryRO();
            entry.mFileName = zipEntry.getName();
            entry.mCompressedLength = zipEntry.getCompressedSize();
            entries.add(entry);
        }
        return entries.toArray(new ZipEntryRO[entries.size()]);
    }

    public InputStream getInputStream(String entryName) throws IOException {
        return mZipFile.getInputStream(mZipFile.getEntry(entryName));
    }
}
