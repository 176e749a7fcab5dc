/*
 * Runs Main's buttons, typed text, intents, restarts, rotation and card ejection, then checks what
 * the WebView shows against the word lists read from the source text files. Each test starts from
 * a fresh process state through AppHarness and deletes the copied data afterwards. The helpers
 * click, type and read private fields, and most checks compare windows of ten consecutive list
 * entries.
 */
package com.solroren.dictionary.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solroren.dictionary.retriever.Retriever;
import com.solroren.dictionary.retriever.pojo.DictionaryItem;
import com.solroren.minidict.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Jobs 2 to 7 and 9 to 12, from Main's handlers through the classes that the app joins. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * Entry i is the i-th dictionary entry written as "term: definitions", so subList(a, b) is the
     * window that should show entries a to b-1.
     */
    private List<String> en;
    private List<String> ar;

    @Before
    public void setUp() throws Exception {
        AppHarness.newProcess();
        en = AppHarness.wordList("english_arabic");
        ar = AppHarness.wordList("arabic_english");
    }

    @After
    public void tearDown() {
        AppHarness.removeCopiedData();
    }

    /**
     * Returns only what is shown after the last click.
     */
    private static List<String> click(Main main, int id, int times) {
        for (int i = 0; i < times; i++)
            main.findViewById(id).performClick();
        return AppHarness.items(main);
    }

    /**
     * Clears the field first, so each call searches from an empty field. Then it appends one
     * character at a time, so every prefix is a separate change.
     */
    private static void type(Main main, String text) {
        EditText field = main.findViewById(R.id.srh_text);
        field.setText("");
        for (char c : text.toCharArray())
            field.append(String.valueOf(c));
    }

    /**
     * Returns the resource id that the toggle's current drawable was created from.
     */
    private static int toggleIcon(Main main) {
        ImageButton toggle = main.findViewById(R.id.ToggleDictionary);
        return shadowOf(toggle.getDrawable()).getCreatedFromResId();
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so the field must be declared there
     * and not in a superclass.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Each Next click moves ten entries, so six clicks from 0-9 give 60-69. In the Arabic
     * dictionary the buttons work the other way: Previous from 0-9 gives 10-19, and Next goes back
     * to 0-9.
     */
    @Test
    public void nextAndPreviousCrossThePageBoundaryAndRunTheOtherWayInArabic() {
        Main main = AppHarness.startFromLauncher().get();
        assertEquals(en.subList(60, 70), click(main, R.id.NextImageButton, 6));
        assertEquals(en.subList(50, 60), click(main, R.id.PreviousImageButton, 1));
        assertEquals(ar.subList(0, 10), click(main, R.id.ToggleDictionary, 1));
        assertEquals(ar.subList(10, 20), click(main, R.id.PreviousImageButton, 1));
        assertEquals(ar.subList(0, 10), click(main, R.id.NextImageButton, 1));
    }

    /**
     * From the start, the next-letter button lands on entry 3, the first entry after the opening
     * letter. Going back past the first letter wraps to a window holding only entry 101, and going
     * forward from there wraps back to entry 0.
     */
    @Test
    public void letterButtonsJumpToTheNextAndPreviousLetterAndWrap() {
        Main main = AppHarness.startFromLauncher().get();
        assertEquals(en.get(3), click(main, R.id.FFnext, 1).get(0));
        assertEquals(en.get(0), click(main, R.id.ff_previous, 1).get(0));
        assertEquals(en.subList(101, 102), click(main, R.id.ff_previous, 1));
        assertEquals(en.get(0), click(main, R.id.FFnext, 1).get(0));
    }

    /**
     * Nine letter jumps start the window at entry 57. Next then shows 70-79 rather than 67-76, and
     * Previous shows 60-69.
     */
    @Test
    public void aLetterWindowThatRunsPastThePageEndGoesOnFromTheNextPage() {
        Main main = AppHarness.startFromLauncher().get();
        assertEquals(en.subList(57, 67), click(main, R.id.FFnext, 9));
        assertEquals(en.subList(70, 80), click(main, R.id.NextImageButton, 1));
        assertEquals(en.subList(60, 70), click(main, R.id.PreviousImageButton, 1));
    }

    @Test
    public void homeGoesBackToTheFirstWindowOfTheFirstPage() {
        Main main = AppHarness.startFromLauncher().get();
        click(main, R.id.NextImageButton, 7);
        assertEquals(en.subList(0, 10), click(main, R.id.HomeImageButton, 1));
    }

    /**
     * The icon always shows the dictionary the toggle switches to. Each dictionary keeps its own
     * place: English stays at 70-79. Arabic moves from 0-9 by five Previous clicks,
     * 0→10→20→30→40→50, and comes back at 50-59.
     */
    @Test
    public void toggleSwitchesTheDictionaryAndItsIconAndRestoresEachPosition() {
        Main main = AppHarness.startFromLauncher().get();
        assertEquals(R.drawable.ic_dictionary_ar, toggleIcon(main));
        click(main, R.id.NextImageButton, 7);
        assertEquals(ar.subList(0, 10), click(main, R.id.ToggleDictionary, 1));
        assertEquals(R.drawable.ic_dictionary_en, toggleIcon(main));
        click(main, R.id.PreviousImageButton, 5);
        assertEquals(en.subList(70, 80), click(main, R.id.ToggleDictionary, 1));
        assertEquals(R.drawable.ic_dictionary_ar, toggleIcon(main));
        assertEquals(ar.subList(50, 60), click(main, R.id.ToggleDictionary, 1));
    }

    /**
     * Typing "mo" marks "moon" and colours only the typed prefix. Arabic text switches to the
     * Arabic dictionary, where the whole matched word is coloured. Each pair holds a typed
     * spelling and the term expected to be marked, and the typed form is the failure message.
     * Appending "x" to get a prefix with no match leaves the window unchanged. The direct
     * OutputHTMLStream check shows that an Arabic prefix colours the whole first word of a phrase
     * and leaves the second word plain.
     */
    @Test
    public void typingJumpsToTheFirstMatchInTheDictionaryOfTheScript() {
        Main main = AppHarness.startFromLauncher().get();
        type(main, "b");
        assertEquals(en.subList(0, 10), AppHarness.items(main));
        type(main, "mo");
        assertEquals("moon", AppHarness.marked(main));
        assertTrue(AppHarness.html(main).contains("<span style=\"color:blue\">mo</span>on"));
        assertEquals(en.subList(60, 70), AppHarness.items(main));
        type(main, "كرس");
        assertEquals("كرسي", AppHarness.marked(main));
        assertTrue(AppHarness.html(main).contains("<span style=\"color:blue\">كرسي</span>"));
        assertEquals(R.drawable.ic_dictionary_en, toggleIcon(main));
        String[][] spellings = {{"كرسى", "كرسي"}, {"معني", "معنى"}, {"مدرسه", "مدرسة"}, {"وجة", "وجه"}};
        for (String[] typedAndFound : spellings) {
            type(main, typedAndFound[0]);
            assertEquals(typedAndFound[0], typedAndFound[1], AppHarness.marked(main));
        }
        List<String> before = AppHarness.items(main);
        ((EditText) main.findViewById(R.id.srh_text)).append("x");
        assertEquals(before, AppHarness.items(main));
        OutputHTMLStream arabic = new OutputHTMLStream(main);
        arabic.setSearchString("شي");
        DictionaryItem phrase = new DictionaryItem();
        phrase.setTerm("شيئا فشيئا");
        phrase.setDefinitions(new String[]{"little by little"});
        assertTrue(arabic.getHTMLPage(List.of(phrase)).contains("<span style=\"color:blue\">شيئا</span> فشيئا"));
    }

    /**
     * Polls up to 50 times, 100 ms apart (about five seconds at most), until two saved queries
     * appear. Rows come back sorted by the date column, and if fewer than two ever appear, the
     * last read is returned.
     */
    private static List<String> recentQueries(Main main) throws InterruptedException {
        List<String> queries = new ArrayList<String>();
        Uri uri = Uri.parse("content://com.solroren.provider.minidict/suggestions");
        for (int tries = 0; tries < 50 && queries.size() < 2; tries++) {
            Thread.sleep(100);
            queries.clear();
            try (Cursor c = main.getContentResolver().query(uri, new String[]{"query"}, null, null, "date")) {
                while (c.moveToNext())
                    queries.add(c.getString(0));
            }
        }
        return queries;
    }

    /**
     * The start search shows "tea" as the first item, and the later view intent, with data in the
     * page;index;term form, shows the first Arabic window. Both queries are expected to be saved
     * in that order.
     */
    @Test
    public void searchIntentsJumpAtStartAndLaterAndAreSavedAsRecentQueries() throws Exception {
        ActivityController<Main> app = AppHarness.start(
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "tea"));
        assertEquals("tea", AppHarness.items(app.get()).get(0).split(":")[0]);
        app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("0;1;آثار")));
        assertEquals(ar.subList(0, 10), AppHarness.items(app.get()));
        assertEquals(List.of("tea", "آثار"), recentQueries(app.get()));
    }

    /**
     * Seven Previous clicks in Arabic reach 70-79. newProcess clears the static settings, so the
     * second start can find that place only from what was stored.
     */
    @Test
    public void dictionaryPageAndWindowSurviveARestart() throws Exception {
        ActivityController<Main> app = AppHarness.startFromLauncher();
        click(app.get(), R.id.ToggleDictionary, 1);
        click(app.get(), R.id.PreviousImageButton, 7);
        app.pause().stop().destroy();
        AppHarness.newProcess();
        assertEquals(ar.subList(70, 80), AppHarness.items(AppHarness.startFromLauncher().get()));
    }

    /**
     * The first start and the restart each log one refusal under the tag "MiniDict", making two,
     * and the first English window still shows.
     */
    @Test
    public void theRefusedLicenceCheckIsLoggedOnEachStartAndTheAppGoesOn() {
        ActivityController<Main> app = AppHarness.startFromLauncher();
        app.pause().stop().start();
        long refusals = ShadowLog.getLogsForTag("MiniDict").stream()
                .filter(log -> log.msg.equals("Unknown License Error")).count();
        assertEquals(2, refusals);
        assertFalse(app.get().isFinishing());
        assertEquals(en.subList(0, 10), AppHarness.items(app.get()));
    }

    /**
     * Landscape shows five items and portrait ten, while "moon" stays marked and the typed "mo"
     * stays in the field.
     */
    @Test
    public void turningTheScreenFollowsItemsPerWindowAndKeepsTheSearchText() {
        ActivityController<Main> app = AppHarness.startFromLauncher();
        type(app.get(), "mo");
        RuntimeEnvironment.setQualifiers("+land");
        app.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(5, AppHarness.items(app.get()).size());
        assertEquals("moon", AppHarness.marked(app.get()));
        assertEquals("mo", ((EditText) app.get().findViewById(R.id.srh_text)).getText().toString());
        RuntimeEnvironment.setQualifiers("+port");
        app.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(10, AppHarness.items(app.get()).size());
    }

    /**
     * A mounted card makes the data source a /sdcard path. The retrievers are taken out by
     * reflection before the eject, because the test checks their channels afterwards. Idling the
     * main looper delivers the broadcast. The length check makes sure the loop tests both
     * dictionaries.
     */
    @Test
    public void ejectingTheMemoryCardClosesTheDictionaryAndFinishes() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Main main = AppHarness.startFromLauncher().get();
        assertTrue(UserSettings.getInstance(main).getCurrentDictionary().getDataSource().startsWith("/sdcard/"));
        Object manager = field(field(field(main, "mWindow"), "curPage"), "mDictionaryManager");
        Retriever[] retrievers = ((DictionaryManager) manager).getRetrieversList();
        main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///sdcard")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.SD_Removed_Dialog_Body), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertEquals(2, retrievers.length);
        for (Retriever retriever : retrievers)
            assertFalse(retriever.getRf().getChannel().isOpen());
    }
}
