/*
 * File helpers that report through EGComUtil.log and print exceptions instead of throwing them.
 * Callers must check results themselves, for example the return value of deleteSingleFile or an
 * empty string from getFileFromSD.
 */
package com.example.comlib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class EGFileUtil {

	private static String SDPATH = "";

	/**
	 * mkdirs creates any missing parent directories; if the directory already exists, nothing is
	 * done.
	 */
	public static void createDir(String Dir) {
		EGComUtil.log("创建目录    " + Dir);
		File path = new File(Dir);
		try {
			if (!path.exists()) {
				path.mkdirs();
				EGComUtil.log("gamexx_创建了文件夹");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * createNewFile does not create parent directories, and it leaves an existing file unchanged.
	 */
	public static void createFile(String filePath) {
		EGComUtil.log("创建目录    " + filePath);
		File file = new File(filePath);
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		EGComUtil.log("gamexx_创建了文件");
	}

	/**
	 * Returns true only when the path is an existing regular file and the delete succeeds; a
	 * directory always returns false.
	 */
	public static boolean deleteSingleFile(String filePath) {
		File file = new File(filePath);
		if (file.exists() && file.isFile()) {
			if (file.delete()) {
				EGComUtil.log("Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
				return true;
			} else {
				EGComUtil.log("Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "失败！");
				return false;
			}
		} else {
			EGComUtil.log("Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "失败！");
			return false;
		}
	}

	/**
	 * Lines are joined with no separator, so "a\nb" reads as "ab". A missing file returns "".
	 * Bytes are decoded with the platform default charset.
	 */
	public static String getFileFromSD(String path){
		String result = "";
		try (BufferedReader bis = new BufferedReader(new InputStreamReader(new FileInputStream(path)))) {
			String line = "";
			while ((line = bis.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
