/*
 * Reads and writes values in one private preferences file named "qualezo". Strings are stored
 * directly. saveObject serializes an object to bytes and stores them as Base64 text under the key,
 * and getObject reverses that, so both must use the same key and the stored class must still
 * deserialize.
 */
package com.qualezo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Values kept across starts in the app's SharedPreferences. Objects are stored Java-serialized, as
 * Base64 text.
 */
public class PreUtils {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("qualezo", Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, String value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value from memory.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getParam(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    public static void saveObject(Context context, String key, Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // NO_WRAP keeps the text on one line, and getObject decodes with the same flag. Any
            // failure is only printed, and then nothing is stored.
            setParam(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing readable is stored under the key.
     */
    public static Object getObject(Context context, String key) {
        String text = getParam(context, key, "");
        if (text.isEmpty()) {
            return null;
        }
        try {
            return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP))).readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
