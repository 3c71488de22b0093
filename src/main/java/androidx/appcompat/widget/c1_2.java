package androidx.appcompat.widget;

import android.content.Context;
import android.widget.TextView;

import java.util.Date;

/**
 * The app's outlined text and path helpers, kept under the short name its callers use.
 */
public final class c1_2 {

    private c1_2() {}

    /** True when the text of tv equals s. */
    public static boolean B(TextView tv, String s) {
        return tv.getText().toString().equals(s);
    }

    /** The time of a; callers subtract the time of b themselves. */
    public static long f(Date a, Date b) {
        return a.getTime();
    }

    /** getFilesDir() of ctx followed by path, appended to sb. */
    public static String h(Context ctx, StringBuilder sb, String path) {
        return sb.append(ctx.getFilesDir()).append(path).toString();
    }

    public static String i(Context ctx, StringBuilder sb, String path) {
        return h(ctx, sb, path);
    }

    public static String k(Context ctx, StringBuilder sb, String path) {
        return h(ctx, sb, path);
    }

    /** sb, then s from start to end, then suffix. */
    public static String l(String s, int start, int end, StringBuilder sb, String suffix) {
        return sb.append(s.substring(start, end)).append(suffix).toString();
    }

    public static String m(String a, String b) {
        return a + b;
    }

    public static String n(String a, String b, String c) {
        return a + b + c;
    }

    /** Copies the text of src into dst. */
    public static void t(TextView src, TextView dst) {
        dst.setText(src.getText().toString());
    }
}
