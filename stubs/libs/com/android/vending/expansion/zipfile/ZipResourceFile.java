// Replacement for the APK expansion zip library: reads the entries of an expansion file (a zip)
// with java.util.zip and hands on its streams.
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    public static final class ZipEntryRO {
        public final String mFileName;

        ZipEntryRO(String fileName) {
            mFileName = fileName;
        }
    }

    private final ZipFile zip;

    public ZipResourceFile(String zipFileName) throws IOException {
        zip = new ZipFile(zipFileName);
    }

    public ZipEntryRO[] getAllEntries() {
        List<ZipEntryRO> entries = new ArrayList<ZipEntryRO>();
        for (ZipEntry entry : Collections.list(zip.entries()))
            entries.add(new ZipEntryRO(entry.getName()));
        return entries.toArray(new ZipEntryRO[0]);
    }

    /** The entry's bytes, or null when the file holds no such entry. */
    public InputStream getInputStream(String assetPath) throws IOException {
        ZipEntry entry = zip.getEntry(assetPath);
        if (entry == null)
            return null;
        return zip.getInputStream(entry);
    }
}
