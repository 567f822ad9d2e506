package com.example.comlib;

/**
 * Holds the package whose resources the activities use.
 */
public class EGResId {

	private static String packageName = "";

	public static void init(String packageName) {
		EGResId.packageName = packageName;
	}
}
