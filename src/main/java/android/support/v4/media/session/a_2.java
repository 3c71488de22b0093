package android.support.v4.media.session;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.c1_2;

import java.io.File;

/**
 * The app's outlined text and path helpers, kept under the short name its callers use.
 */
public final class a_2 {

    private a_2() {}

    /** True when the text of tv is empty. */
    public static boolean B(TextView tv) {
        return tv.getText().toString().isEmpty();
    }

    /** True when the text of tv contains s. */
    public static boolean C(TextView tv, String s) {
        return tv.getText().toString().contains(s);
    }

    /** getFilesDir() of ctx followed by path, appended to sb. */
    public static String f(Context ctx, StringBuilder sb, String path) {
        return c1_2.h(ctx, sb, path);
    }

    public static String h(Context ctx, StringBuilder sb, String path) {
        return c1_2.h(ctx, sb, path);
    }

    public static String i(Context ctx, StringBuilder sb, String path) {
        return c1_2.h(ctx, sb, path);
    }

    public static String j(Context ctx, StringBuilder sb, String path) {
        return c1_2.h(ctx, sb, path);
    }

    public static String k(Context ctx, StringBuilder sb, String path) {
        return c1_2.h(ctx, sb, path);
    }

    /** The path of dir followed by s. */
    public static String l(File dir, String s) {
        return dir + s;
    }

    /** s without its last n characters, from start. */
    public static String m(String s, int n, int start) {
        return s.substring(start, s.length() - n);
    }
}
