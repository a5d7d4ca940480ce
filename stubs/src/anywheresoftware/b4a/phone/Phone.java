// A small replacement of the B4A Phone library, written from its callers: SDK version, device id and a logcat reader.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import anywheresoftware.b4a.BA;

public class Phone {

    public Phone() {
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static class PhoneId {

        /** The phone's IMEI; throws SecurityException without the READ_PHONE_STATE permission. */
        @SuppressWarnings("deprecation")
        public static String GetDeviceId() {
            TelephonyManager tm = (TelephonyManager) BA.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        }
    }

    /** Runs logcat with the given arguments and raises <event>_logcatdata(byte[], int) on the main thread for each chunk read. */
    public static class LogCat {
        private Process process;
        private Thread reader;

        public void LogCatStart(final BA ba, String[] args, String eventName) {
            LogCatStop();
            final String event = eventName.toLowerCase(BA.cul) + "_logcatdata";
            ArrayList<String> command = new ArrayList<String>();
            command.add("logcat");
            if (args != null)
                command.addAll(Arrays.asList(args));
            final Process p;
            try {
                p = new ProcessBuilder(command).redirectErrorStream(true).start();
            } catch (IOException e) {
                // no logcat command here: nothing to feed
                return;
            }
            process = p;
            final LogCat sender = this;
            reader = new Thread(new Runnable() {
                public void run() {
                    InputStream in = p.getInputStream();
                    try {
                        while (true) {
                            final byte[] buffer = new byte[4096];
                            final int n = in.read(buffer);
                            if (n == -1)
                                break;
                            if (n == 0)
                                continue;
                            BA.handler.post(new Runnable() {
                                public void run() {
                                    ba.raiseEvent(sender, event, buffer, n);
                                }
                            });
                        }
                    } catch (IOException e) {
                        // the process was stopped
                    }
                }
            }, "LogCat");
            reader.setDaemon(true);
            reader.start();
        }

        public void LogCatStop() {
            if (process != null)
                process.destroy();
            process = null;
            if (reader != null)
                reader.interrupt();
            reader = null;
        }
    }
}
