package com.solroren.dictionary.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.solroren.dictionary.control.Window;
import com.solroren.minidict.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts Main under Robolectric as a device starts it, and reads what its WebView shows.
 */
public class AppHarness {
    /**
     * These paths lie outside Robolectric's temporary folders, so removeCopiedData deletes them
     * after each run.
     */
    public static final File SYSTEM_DATA = new File("/data/data/com.solroren.dictionary");
    public static final File SDCARD_DATA = new File("/sdcard/Solroren");
    /**
     * RESULT takes the bold term of the item boxed in the result colour. ITEM pairs each bold term
     * with its definition block.
     */
    private static final Pattern RESULT = Pattern.compile("#FFE08A[^>]*><div dir=\"\\w+\"><b>(.*?)</b>");
    private static final Pattern ITEM = Pattern.compile("<b>(.*?)</b></div><div dir=\"[^\"]*\">(.*?)</div></div>");

    /** Clears the static state that a new process would not have, and gives the storage free space. */
    public static void newProcess() throws Exception {
        // The singletons are cleared by field name through reflection. Renaming one of those
        // fields makes this throw NoSuchFieldException.
        setStatic(UserSettings.class, "userSettings", null);
        setStatic(DictionaryUtils.class, "sInstance", null);
        setStatic(OutputHTMLStream.class, "resultItem", null);
        // Window.maxItemsPerWindow is static as well, so it is set back to 15 for each run.
        Window.maxItemsPerWindow = 15;
        // Gives enough free blocks for the copy's space check to pass. A test that needs the check
        // to fail registers smaller stats afterwards.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /** Removes the dictionary files that the app copied outside Robolectric's folders. */
    public static void removeCopiedData() {
        delete(SYSTEM_DATA);
        delete(SDCARD_DATA);
        // Removes the parent folders only when they are empty. File.delete returns false on a
        // non-empty folder, and that result is ignored.
        for (String empty : new String[]{"/data/data", "/data", "/sdcard"})
            new File(empty).delete();
    }

    private static void delete(File f) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        File[] children = f.listFiles();
        if (children != null)
            for (File c : children)
                delete(c);
        f.delete();
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** A word list as the WebView shows its items. */
    public static List<String> wordList(String name) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("src/main/dictionary/" + name + ".txt"), StandardCharsets.UTF_8);
        // Example: "a;b;c" becomes "a: b،c" in an english list and "a: b,c" in the others.
        lines.replaceAll(line -> line.replaceFirst(";", ": ").replace(";", name.startsWith("english") ? "،" : ","));
        return lines;
    }

    public static ActivityController<Main> start(Intent intent) {
        // setup() runs create, start, post-create, resume and visible, as a launch does.
        return Robolectric.buildActivity(Main.class, intent).setup();
    }

    public static ActivityController<Main> startFromLauncher() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public static String html(Main main) {
        WebView webView = main.findViewById(R.id.WebKit);
        // Throws NullPointerException when the WebView has loaded nothing yet.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** The term of the item drawn in the result colour, or null. */
    public static String marked(Main main) {
        Matcher m = RESULT.matcher(html(main));
        // Strips tags inside the term, such as the blue search highlight.
        return m.find() ? m.group(1).replaceAll("<[^>]*>", "") : null;
    }

    /** The WebView's items as plain text, "term: definitions", one an entry. */
    public static List<String> items(Main main) {
        List<String> items = new ArrayList<String>();
        Matcher m = ITEM.matcher(html(main));
        // Items must have exactly this markup. Any other markup gives an empty list rather than an
        // error.
        while (m.find())
            items.add(m.group(1).replaceAll("<[^>]*>", "") + ": " + m.group(2).replaceAll("<[^>]*>", ""));
        return items;
    }
}
