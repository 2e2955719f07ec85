/*
 * Installs a process-wide uncaught-exception handler that records each crash before passing it on.
 * getInstance returns one shared instance. init must run before any crash can be recorded: it
 * stores the application context and the previous default handler, then installs this one. On a
 * crash, uncaughtException builds a report with the model, SDK level and stack trace, logs it, and
 * writes it to a timestamped file under the app's files directory. It then calls the saved
 * handler.
 */
package com.dalvenex.mists.trainer.exception;

import android.content.Context;
import android.os.Build;

import com.dalvenex.mists.trainer.log.Logs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志: writes the stack trace of an uncaught exception, with the device model and Android
 * version, to files/crash/crash-&lt;time&gt;.txt, then lets the previous handler end the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    /**
     * The default handler from before init, or null if none was set. When null, only the report is
     * produced.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the application context is kept, so an Activity passed in is not held for the life
        // of the process.
        this.context = context.getApplicationContext();
        // Installing twice would make this handler its own previous handler.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(ex);
        // The report is saved first, so it is written before the saved handler runs.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        printWriter.println("MODEL=" + Build.MODEL);
        printWriter.println("SDK_INT=" + Build.VERSION.SDK_INT);
        ex.printStackTrace(printWriter);
        printWriter.close();
        String info = writer.toString();
        Logs.logE("CrashHandler", info);
        // Without init there is no context, so the report goes only to the log.
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "crash");
        // If the folder is missing and cannot be created, the file is skipped; the log line above
        // still holds the report.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The timestamp has one-second resolution and is ordered from year to second, so the file
        // names sort by time.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(dir, "crash-" + time + ".txt"));
            // Encoded explicitly as UTF-8, so the file bytes do not depend on the device's default
            // charset.
            fos.write(info.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so it is released even when the write fails. Close
            // errors are only printed, since a crash is already being handled.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
