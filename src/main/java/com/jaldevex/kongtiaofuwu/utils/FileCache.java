package com.jaldevex.kongtiaofuwu.utils;

import com.jaldevex.kongtiaofuwu.WiseSiteApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps objects by key in memory; with toDisk also in the app's cache folder, so that they are
 * found again after a restart.
 */
public class FileCache {
	private static final String TAG = "FileCache";
	private static FileCache instance;
	private final Map<String, Object> memory = new HashMap<String, Object>();

	public static synchronized FileCache getInstance() {
		if (instance == null) {
			instance = new FileCache();
		}
		return instance;
	}

	private File file(String key) {
		return new File(WiseSiteApplication.getContext().getCacheDir(), "cache_" + key);
	}

	public synchronized void put(String key, Object value, boolean toDisk) {
		memory.put(key, value);
		if (toDisk) {
			try {
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
				out.writeObject((Serializable) value);
				out.close();
			} catch (Exception e) {
				Log.w(TAG, key, e);
			}
		}
	}

	/** The object kept under key, or null. */
	public synchronized Object get(String key) {
		Object value = memory.get(key);
		File f = file(key);
		if (value == null && f.exists()) {
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
				value = in.readObject();
				in.close();
				memory.put(key, value);
			} catch (Exception e) {
				Log.w(TAG, key, e);
			}
		}
		return value;
	}
}
