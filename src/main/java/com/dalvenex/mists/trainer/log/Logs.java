/*
 * Prints error-level logcat lines behind a static switch, and holds helpers that append
 * timestamped lines to a text file. writeTxtToFile first calls makeFilePath, which calls
 * makeRootDirectory, to make the directory and the file. It then appends getDate(), the message
 * and a CRLF at the end of the file. initData ties these helpers to one fixed path on external
 * storage.
 */
package com.dalvenex.mists.trainer.log;

import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;

/**
 * log 日志跟踪
 */
public class Logs {
    /**
     * When true, logE prints to logcat. Setting it false silences every logE call.
     */
    private static boolean isFlagError = true;

    public static void logE(String tag, String msg) {
        if (isFlagError) {
            Log.e(tag, msg);
        }
    }

    /**
     * The directory ends with "/" because writeTxtToFile joins directory and name by plain
     * concatenation.
     */
    private static void initData(String msg) {

        String fileName = "/sdcard/MIAI_LOG/";
        String txtName = "log.txt";
        writeTxtToFile(msg, fileName, txtName);// 把数据写入文件中
    }


    // 将字符串写入到文本文件中
    public static void writeTxtToFile(String strcontent, String filePath, String fileName) {

        makeFilePath(filePath, fileName);

        // Joined by concatenation, so filePath must end with a separator, or the name is glued
        // onto the last directory name.
        String strFilePath = filePath + fileName;
        // 每次写入时，都换行写
        String strContent = getDate() + strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            // A second existence check. mkdirs here creates any missing parent directories,
            // whereas makeRootDirectory's mkdir creates only the last level.
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode "rwd" writes the file's content through to storage on each write. Seeking to
            // the current length makes the write an append.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            raf.write(strContent.getBytes());
            raf.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    // 生成文件
    public static File makeFilePath(String filePath, String fileName) {
        makeRootDirectory(filePath);
        File file = null;
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    // 生成文件夹
    public static void makeRootDirectory(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the final directory, so it fails quietly when a parent is
                // missing.
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }


    // 把当前时间添加到log里面
    public static String getDate() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        return "+++++++++++++++++++" + year + "年" + month + "月" + date + "日"
                + hour + ":" + minute + ":" + second;
    }

}
