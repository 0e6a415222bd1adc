/*
 * Writes one or more files into a new zip archive, each stored under its bare file name, and
 * reports success as a boolean instead of throwing.
 */
package com.belrefen.logging;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

    public static boolean zipFile(File infile, File outfile) {
        ArrayList<String> infiles = new ArrayList<>(1);
        infiles.add(infile.getAbsolutePath());
        return zipFiles(infiles, outfile.getAbsolutePath());
    }

    public static boolean zipFiles(ArrayList<String> infiles, String outfile) {
        ZipOutputStream zipOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outfile)));
            // 2 << 10 gives a 2048-byte copy buffer that is reused for every entry.
            byte[] data = new byte[2 << 10];
            for (String s : infiles) {
                File file = new File(s);
                // Paths that do not exist are skipped silently, so a list of only missing paths
                // still returns true.
                if (file.exists()) {
                    fileInputStream = new FileInputStream(file);
                    // Entries use only the file name, so two inputs with the same name in
                    // different folders make putNextEntry throw a duplicate-entry ZipException,
                    // and the call returns false.
                    zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
                    while (true) {
                        int count = fileInputStream.read(data);
                        if (count == -1) break;
                        zipOutputStream.write(data, 0, count);
                    }
                    zipOutputStream.closeEntry();
                    fileInputStream.close();
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            FileUtils.closeQuietly(zipOutputStream);
            FileUtils.closeQuietly(fileInputStream);
        }

        return true;
    }
}
