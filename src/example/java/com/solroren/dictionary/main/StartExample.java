/*
 * Drives Main under Robolectric from system properties and prints what each step leaves on screen.
 * The start intent comes from the "start" property, or from a launcher intent when it is empty,
 * and each "|"-separated command then runs in order on the same activity. After the start and
 * after every command, show prints the WebView's items, the latest toast, any started activity and
 * whether Main is finishing. AppHarness resets static state first, and the finally block removes
 * the dictionary files the app copied, even when a command throws.
 */
package com.solroren.dictionary.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.widget.EditText;

import com.solroren.minidict.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a launcher does (or with -Dstart="search:TEXT" / "view:PAGE;INDEX;TERM"), then runs
 * -Dcommands, separated by "|": click:ID_NAME, type:TEXT, search:TEXT, view:PAGE;INDEX;TERM, rotate.
 * After each step it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        AppHarness.newProcess();
        try {
            String start = System.getProperty("start", "");
            ActivityController<Main> app = start.isEmpty()
                    ? AppHarness.startFromLauncher() : AppHarness.start(intent(start));
            show("start", app.get());
            // Splitting an empty property gives one empty string, which the empty check skips.
            // Once Main is finishing, later commands are skipped but still read, so nothing else
            // prints.
            for (String command : System.getProperty("commands", "").split("\\|")) {
                if (command.isEmpty() || app.get().isFinishing())
                    continue;
                // The argument is everything after the first colon. For "rotate", which has no
                // colon, indexOf gives -1, so arg is the whole command and is not used.
                String arg = command.substring(command.indexOf(':') + 1);
                if (command.startsWith("click:")) {
                    // Looks up the view id by its R.id field name. An unknown name throws
                    // NoSuchFieldException, which ends the run, and the finally block still cleans
                    // up.
                    int id = R.id.class.getField(arg).getInt(null);
                    app.get().findViewById(id).performClick();
                } else if (command.startsWith("type:")) {
                    EditText field = app.get().findViewById(R.id.srh_text);
                    // Each character is appended on its own, so the field changes once per
                    // character, as it would with typing.
                    for (char c : arg.toCharArray())
                        field.append(String.valueOf(c));
                } else if (command.equals("rotate")) {
                    // Flips the current orientation: landscape becomes "port", and anything else,
                    // including undefined, becomes "land". The new resources configuration is then
                    // passed to the running activity.
                    Configuration config = new Configuration(app.get().getResources().getConfiguration());
                    boolean land = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
                    RuntimeEnvironment.setQualifiers(land ? "port" : "land");
                    app.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
                } else {
                    // Any other command, including an unknown one, is sent as a new intent. For
                    // example, "search:tea" becomes a search for "tea", and "foo" becomes a search
                    // for "foo".
                    app.newIntent(intent(command));
                }
                show(command, app.get());
            }
        } finally {
            AppHarness.removeCopiedData();
        }
    }

    /**
     * "view:" commands become ACTION_VIEW intents with the argument parsed as the data URI. Every
     * other command becomes ACTION_SEARCH, with the argument as SearchManager.QUERY.
     */
    private static Intent intent(String command) {
        String arg = command.substring(command.indexOf(':') + 1);
        if (command.startsWith("view:"))
            return new Intent(Intent.ACTION_VIEW, Uri.parse(arg));
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, arg);
    }

    private static void show(String step, Main main) {
        System.out.println("== " + step);
        // Items are printed only once the WebView exists and has loaded data, because
        // AppHarness.items reads the last loaded data.
        if (main.findViewById(R.id.WebKit) != null && shadowOf((android.webkit.WebView) main.findViewById(R.id.WebKit)).getLastLoadDataWithBaseURL() != null)
            for (String item : AppHarness.items(main))
                System.out.println(item);
        // This is the latest toast of the whole run, so one toast may print again after later
        // steps.
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns, so each started activity prints
        // only once.
        Intent started = shadowOf(main).getNextStartedActivity();
        if (started != null)
            System.out.println("started: " + started.getComponent().getShortClassName());
        System.out.println("finished: " + main.isFinishing());
    }
}
