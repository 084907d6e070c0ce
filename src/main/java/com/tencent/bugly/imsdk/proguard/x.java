package com.tencent.bugly.imsdk.proguard;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class x {
    static {
        dateFormat = null;
        try {
            dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        } catch (Throwable th) {
        }
    }
    private static Context context = null;
    private static String processName = null;
    private static String nameSuffix = null;
    private static String logFilePath = null;
    private static int pid = 0;
    private static StringBuilder buffer = null;
    private static StringBuilder lineBuilder = null;
    private static SimpleDateFormat dateFormat;
    private static boolean initialized = false;
    public static boolean a = true;
    private static a logFile = null;
    private static boolean flushing = false;
    private static int maxBufferSize = 5120;
    private static Object lock = new Object();

    private static boolean appendLogToNative(String level, String tag, String log) {
        try {
            com.tencent.bugly.imsdk.crashreport.common.info.a appInfo = com.tencent.bugly.imsdk.crashreport.common.info.a.b();
            if (appInfo == null || appInfo.C == null) {
                return false;
            }
            return appInfo.C.appendLogToNative(level, tag, log);
        } catch (Throwable th) {
            if (!w.a(th)) {
                th.printStackTrace();
                return false;
            }
            return false;
        }
    }

    public static final class a {
        private String path;
        private boolean usable;
        private long maxSize = 30720L;
        private long size = 0;
        private File file = null;

        public a(String path) {
            if (path != null && !path.equals("")) {
                this.path = path;
                this.usable = create();
            }
        }

        private synchronized boolean create() {
            try {
                this.file = new File(this.path);
                if (this.file.exists() && !this.file.delete()) {
                    this.usable = false;
                    return false;
                }
                if (!this.file.createNewFile()) {
                    this.usable = false;
                    return false;
                }
            } catch (Throwable th) {
                this.usable = false;
                return false;
            }
            return true;
        }

        public final synchronized boolean a(String log) {
            boolean written = false;
            synchronized (this) {
                if (this.usable) {
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(this.file, true);
                        byte[] bytes = log.getBytes("UTF-8");
                        fileOutputStream.write(bytes);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        this.size += bytes.length;
                        written = true;
                        try {
                            fileOutputStream.close();
                        } catch (IOException ioException) {
                        }
                    } catch (Throwable th) {
                        this.usable = false;
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException ioException) {
                            }
                        }
                    }
                }
            }
            return written;
        }
    }

    public static void a(String level, String tag, Throwable tr) {
        String message = "";
        if (tr != null) {
            message = tr.getMessage();
            if (message == null) {
                message = "";
            }
            a(level, tag, message + "\n" + y.b(tr));
        }
    }

    public static synchronized void a(String level, String tag, String log) {
        synchronized (x.class) {
            if (initialized && a) {
                appendLogToNative(level, tag, log);
                long currentThreadId = android.os.Process.myTid();
                lineBuilder.setLength(0);
                if (log.length() > 30720) {
                    log = log.substring(log.length() - 30720);
                }
                Date date = new Date(System.currentTimeMillis());
                String format = dateFormat != null ? dateFormat.format(date) : date.toString();
                final String line = lineBuilder.append(format).append(" ").append(pid).append(" ").append(currentThreadId).append(" ").append(level).append(" ").append(tag).append(": ").append(log).append("\u0001\r\n").toString();
                synchronized (lock) {
                    buffer.append(line);
                    if (buffer.length() > maxBufferSize && !flushing) {
                        flushing = true;
                        // Flush the buffered lines to the log file on a background task
                        v.a().a(new Runnable() {
                            public final void run() {
                                synchronized (x.lock) {
                                    try {
                                        if (logFile == null) {
                                            logFile = new a(logFilePath);
                                        } else if (logFile.file == null || logFile.file.length() + buffer.length() > logFile.maxSize) {
                                            logFile.create();
                                        }
                                        if (logFile.usable) {
                                            logFile.a(buffer.toString());
                                            buffer.setLength(0);
                                        } else {
                                            buffer.setLength(0);
                                            buffer.append(line);
                                        }
                                        flushing = false;
                                    } catch (Throwable th) {
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    public static synchronized void a(Context ctx) {
        synchronized (x.class) {
            if (!(initialized || ctx == null || !a)) {
                try {
                    buffer = new StringBuilder(0);
                    lineBuilder = new StringBuilder(0);
                    context = ctx;
                    com.tencent.bugly.imsdk.crashreport.common.info.a appInfo = com.tencent.bugly.imsdk.crashreport.common.info.a.a(ctx);
                    processName = appInfo.d;
                    nameSuffix = "";
                    logFilePath = context.getFilesDir().getPath() + "/buglylog_" + processName + "_" + nameSuffix + ".txt";
                    pid = android.os.Process.myPid();
                } catch (Throwable th) {
                }
                initialized = true;
            }
        }
    }

    public static byte[] a(boolean includeFile) {
        byte[] bytes = null;
        if (a) {
            synchronized (lock) {
                try {
                    File file = includeFile && logFile != null && logFile.usable ? logFile.file : null;
                    if (buffer.length() != 0 || file != null) {
                        bytes = y.a(file, buffer.toString());
                    }
                } catch (Throwable th) {
                }
            }
        }
        return bytes;
    }

    public static void a(int bufferSize) {
        synchronized (lock) {
            maxBufferSize = bufferSize;
            if (bufferSize < 0) {
                maxBufferSize = 0;
            } else if (bufferSize > 10240) {
                maxBufferSize = 10240;
            }
        }
    }
}
