// Stand-in for Google's Play APK-expansion zip library (ZipResourceFile): reads an expansion zip's entries and streams with java.util.zip.
package com.google.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    public static class ZipEntryRO {
        public String mFileName;
        public long mCompressedLength;
    }

    private final ZipFile mZipFile;

    public ZipResourceFile(String zipFileName) throws IOException {
        mZipFile = new ZipFile(zipFileName);
    }

    // sorted by name, so that a directory comes before its files (the caller makes directories as it meets them)
    public ZipEntryRO[] getAllEntries() {
        List<ZipEntryRO> entries = new ArrayList<ZipEntryRO>();
        for (ZipEntry zipEntry : Collections.list(mZipFile.entries())) {
            ZipEntryRO entry = new ZipEntryRO();
            entry.mFileName = zipEntry.getName();
            entry.mCompressedLength = zipEntry.getCompressedSize();
            entries.add(entry);
        }
        Collections.sort(entries, new Comparator<ZipEntryRO>() {
            @Override
            public int compare(ZipEntryRO a, ZipEntryRO b) {
                return a.mFileName.compareTo(b.mFileName);
            }
        });
        return entries.toArray(new ZipEntryRO[entries.size()]);
    }

    public InputStream getInputStream(String assetPath) throws IOException {
        return mZipFile.getInputStream(mZipFile.getEntry(assetPath));
    }
}
