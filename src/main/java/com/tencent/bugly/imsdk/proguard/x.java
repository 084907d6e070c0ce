package com.tencent.bugly.imsdk.proguard;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class x {
    static {
        b = null;
        try {
            b = new SimpleDateFormat("MM-dd HH:mm:ss");
        } catch (Throwable th) {
        }
    }
    private static Context j = null;
    private static String h = null;
    private static String i = null;
    private static String k = null;
    private static int m = 0;
    private static StringBuilder e = null;
    private static StringBuilder d = null;
    private static SimpleDateFormat b;
    private static boolean l = false;
    public static boolean a_4 = true;
    private static a g = null;
    private static boolean f = false;
    private static int c = 5120;
    private static Object n = new Object();

    private static boolean b(String level, String tag, String log) {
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
        private String c;
        private boolean a;
        private long e = 30720L;
        private long d = 0;
        private File b = null;

        public a(String path) {
            if (path != null && !path.equals("")) {
                this.c = path;
                this.a = a();
            }
        }

        private synchronized boolean a() {
            try {
                this.b = new File(this.c);
                if (this.b.exists() && !this.b.delete()) {
                    this.a = false;
                    return false;
                }
                if (!this.b.createNewFile()) {
                    this.a = false;
                    return false;
                }
            } catch (Throwable th) {
                this.a = false;
                return false;
            }
            return true;
        }

        public final synchronized boolean a(String log) {
            boolean written = false;
            synchronized (this) {
                if (this.a) {
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(this.b, true);
                        byte[] bytes = log.getBytes("UTF-8");
                        fileOutputStream.write(bytes);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        this.d += (long) bytes.length;
                        written = true;
                        try {
                            fileOutputStream.close();
                        } catch (IOException ioException) {
                        }
                    } catch (Throwable th) {
                        this.a = false;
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

    public static void a(String level, String processName, Throwable tr) {
        String str = "";
        if (tr != null) {
            str = tr.getMessage();
            if (str == null) {
                str = "";
            }
            a(level, processName, str + "\n" + y.b(tr));
        }
    }

    public static synchronized void a(String level, String processName, String log) {
        synchronized (x.class) {
            if (l && a_4) {
                b(level, processName, log);
                long currentThreadId = android.os.Process.myTid();
                d.setLength(0);
                if (log.length() > 30720) {
                    log = log.substring(log.length() - 30720);
                }
                Date date = new Date(System.currentTimeMillis());
                String format = b != null ? b.format(date) : date.toString();
                final String line = d.append(format).append(" ").append(m).append(" ").append(currentThreadId).append(" ").append(level).append(" ").append(processName).append(": ").append(log).append("\u0001\r\n").toString();
                synchronized (n) {
                    e.append(line);
                    if (e.length() > c && !f) {
                        f = true;
                        // Flush the buffered lines to the log file on a background task
                        v.a().a(new Runnable() {
                            public final void run() {
                                synchronized (x.n) {
                                    try {
                                        if (g == null) {
                                            g = new a(k);
                                        } else if (g.b == null || g.b.length() + ((long) e.length()) > g.e) {
                                            g.a();
                                        }
                                        if (g.a) {
                                            g.a(e.toString());
                                            e.setLength(0);
                                        } else {
                                            e.setLength(0);
                                            e.append(line);
                                        }
                                        f = false;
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
            if (!(l || ctx == null || !a_4)) {
                try {
                    e = new StringBuilder(0);
                    d = new StringBuilder(0);
                    j = ctx;
                    com.tencent.bugly.imsdk.crashreport.common.info.a appInfo = com.tencent.bugly.imsdk.crashreport.common.info.a.a(ctx);
                    h = appInfo.d;
                    i = "";
                    k = j.getFilesDir().getPath() + "/buglylog_" + h + "_" + i + ".txt";
                    m = android.os.Process.myPid();
                } catch (Throwable th) {
                }
                l = true;
            }
        }
    }

    public static byte[] a(boolean includeFile) {
        byte[] bytes = null;
        if (a_4) {
            synchronized (n) {
                try {
                    File file = includeFile && g != null && g.a ? g.b : null;
                    if (e.length() != 0 || file != null) {
                        bytes = y.a(file, e.toString());
                    }
                } catch (Throwable th) {
                }
            }
        }
        return bytes;
    }

    public static void a(int i) {
        synchronized (n) {
            c = i;
            if (i < 0) {
                c = 0;
            } else if (i > 10240) {
                c = 10240;
            }
        }
    }
}
