// A small replacement of the B4A File keyword group, written from its callers: files of the internal folder and the assets.
package anywheresoftware.b4a.objects.streams;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class File {
    /** The folder name that stands for the app's assets. */
    private static final String ASSETS_DIR = "AssetsDir";

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().getAbsolutePath();
    }

    public static String getDirAssets() {
        return ASSETS_DIR;
    }

    private static boolean isAssets(String dir) {
        return ASSETS_DIR.equals(dir);
    }

    private static InputStream openAsset(String name) throws IOException {
        try {
            return BA.applicationContext.getAssets().open(name);
        } catch (FileNotFoundException e) {
            String lower = name.toLowerCase(BA.cul);
            if (lower.equals(name))
                throw e;
            return BA.applicationContext.getAssets().open(lower);
        }
    }

    public static boolean Exists(String dir, String fileName) {
        if (isAssets(dir)) {
            try {
                openAsset(fileName).close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return new java.io.File(dir, fileName).exists();
    }

    public static boolean Delete(String dir, String fileName) {
        if (isAssets(dir))
            return false;
        return new java.io.File(dir, fileName).delete();
    }

    public static InputStream OpenInput(String dir, String fileName) throws IOException {
        if (isAssets(dir))
            return openAsset(fileName);
        return new FileInputStream(new java.io.File(dir, fileName));
    }

    public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
        if (isAssets(dir))
            throw new IOException("The assets folder is read-only");
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
        return w;
    }

    /** Copies everything from the input to the output; neither stream is closed. */
    public static void Copy2(InputStream in, OutputStream out) throws IOException {
        // Unlike B4A's File.Copy2, which closes the input stream when it is done, this one leaves
        // both streams open, so Copy and ReadString close the input themselves in their finally
        // blocks.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        out.flush();
    }

    public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
        InputStream in = OpenInput(dirSource, fileSource);
        try {
            OutputStreamWrapper out = OpenOutput(dirTarget, fileTarget, false);
            try {
                Copy2(in, out.getObject());
            } finally {
                out.Close();
            }
        } finally {
            in.close();
        }
    }

    public static String ReadString(String dir, String fileName) throws IOException {
        InputStream in = OpenInput(dir, fileName);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Copy2(in, bytes);
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    public static void WriteString(String dir, String fileName, String text) throws IOException {
        OutputStreamWrapper out = OpenOutput(dir, fileName, false);
        try {
            out.getObject().write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.Close();
        }
    }
}
