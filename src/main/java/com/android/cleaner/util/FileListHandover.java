package com.android.cleaner.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands a file list, as a JSON string, from a view to the screen that it opens. A category can
 * hold more files than an intent's extras can carry, so the list goes through a file in the cache
 * folder and the extra holds that file's path.
 */
public class FileListHandover {

    /**
     * Writes the list to the cache file of this name and returns the file's path.
     */
    public static String save(Context context, String name, String json) {
        File file = new File(context.getCacheDir(), name + ".json");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    /**
     * Reads back the list that save wrote to this path, or null when it cannot be read.
     */
    public static String load(String path) {
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) != -1; ) {
                json.write(buffer, 0, count);
            }
            return json.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
