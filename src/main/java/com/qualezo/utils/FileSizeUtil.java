/*
 * Adds up file sizes recursively and prints them in megabytes.
 */
package com.qualezo.utils;

import java.io.File;
import java.util.Locale;

public class FileSizeUtil {

	// size in bytes of a file, or of everything in a folder
	public static long getAutoFileOrFilesSize(String path) {
		return getSize(new File(path));
	}

	private static long getSize(File file) {
		File[] children = file.listFiles();
		// A plain file or a missing path lists as null and is counted by its length, which is 0
		// for a missing path.
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getSize(child);
		}
		return size;
	}

	// size in MB with two decimals, e.g. "3.25"
	public static String FormetFileSize(long size) {
		// 1048576 is 1024 times 1024.
		return String.format(Locale.US, "%.2f", size / 1048576.0);
	}
}
