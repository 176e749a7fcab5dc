/*
 * Checks Main's first start and the conditions that stop it. Dictionary data must be copied byte
 * for byte from the raw resources, kept on a later start, copied again when the stored version
 * differs, and copied whole even when reads return short pieces. With no free space or with a card
 * that is not ready, Main shows a toast and finishes. Separate tests cover the About screen and
 * dialog and the ad banner. Each test starts from AppHarness's fresh process state and removes the
 * copied files afterwards.
 */
package com.solroren.dictionary.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.solroren.minidict.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/** Jobs 1, 8, 13 and 14: the start, the About screen and dialog, and the ad banner. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
    private static final File AR_EN = new File(AppHarness.SYSTEM_DATA, "databases/ar_en_dic.bin");
    private static final File EN_AR = new File(AppHarness.SYSTEM_DATA, "databases/en_ar_dic.bin");

    @Before
    public void setUp() throws Exception {
        AppHarness.newProcess();
    }

    @After
    public void tearDown() {
        AppHarness.removeCopiedData();
    }

    /**
     * A copied dictionary is expected to be the terms resource followed directly by the
     * definitions resource.
     */
    private static byte[] raw(String name) throws Exception {
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        joined.write(Files.readAllBytes(Paths.get("src/main/res/raw/dic_terms_" + name + "100.bin")));
        joined.write(Files.readAllBytes(Paths.get("src/main/res/raw/dic_defs_" + name + "100.bin")));
        return joined.toByteArray();
    }

    @Test
    public void firstStartCopiesBothDictionariesAndALaterStartCopiesNothing() throws Exception {
        ActivityController<Main> app = AppHarness.startFromLauncher();
        assertArrayEquals(raw("ar_en"), Files.readAllBytes(AR_EN.toPath()));
        assertArrayEquals(raw("en_ar"), Files.readAllBytes(EN_AR.toPath()));
        UserSettings settings = UserSettings.getInstance(app.get());
        assertEquals(AR_EN.getPath(), settings.getArabicDictionary().getDataSource());
        assertEquals(EN_AR.getPath(), settings.getEnglishDictionary().getDataSource());
        assertEquals(AppHarness.wordList("english_arabic").subList(0, 10), AppHarness.items(app.get()));

        app.pause().stop().destroy();
        // The timestamp of 1000 serves as a marker: if the second start rewrote the file, the
        // marker would change.
        AR_EN.setLastModified(1000);
        AppHarness.newProcess();
        AppHarness.startFromLauncher();
        assertEquals(1000, AR_EN.lastModified());
    }

    @Test
    public void aDataFileWithAnotherVersionIsCopiedAgain() throws Exception {
        AppHarness.startFromLauncher().pause().stop().destroy();
        byte[] data = Files.readAllBytes(AR_EN.toPath());
        // The file begins with a 20-byte ASCII length, left-justified and padded with spaces,
        // followed by that many deflated bytes of header text. Everything after those bytes is
        // copied unchanged. For example, a deflated header of 312 bytes gives "312" followed by 17
        // spaces.
        int length = Integer.parseInt(new String(data, 0, 20, StandardCharsets.US_ASCII).trim());
        Inflater inflater = new Inflater();
        inflater.setInput(data, 20, length);
        byte[] header = new byte[4096];
        String text = new String(header, 0, inflater.inflate(header), StandardCharsets.UTF_8);
        Deflater deflater = new Deflater();
        // Only the version field changes from 1.0 to 0.9. The header is then deflated again, and
        // its new length is written in the same 20-byte form.
        deflater.setInput(text.replace(";1.0SEP", ";0.9SEP").getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        int newLength = deflater.deflate(header);
        ByteArrayOutputStream older = new ByteArrayOutputStream();
        older.write(String.format("%-20d", newLength).getBytes(StandardCharsets.US_ASCII));
        older.write(header, 0, newLength);
        older.write(data, 20 + length, data.length - 20 - length);
        Files.write(AR_EN.toPath(), older.toByteArray());
        assertEquals("0.9", com.solroren.dictionary.retriever.Retriever.getDataVersion(AR_EN.getPath()));
        AppHarness.newProcess();
        AppHarness.startFromLauncher();
        assertArrayEquals(raw("ar_en"), Files.readAllBytes(AR_EN.toPath()));
    }

    @SuppressWarnings("deprecation")
    @Test
    public void aResourceReadInShortPiecesIsCopiedWhole() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();
        // Each read returns at most 500 bytes, so the copy matches only if it keeps reading until
        // the stream ends.
        Resources shortReads = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return new FilterInputStream(super.openRawResource(id)) {
                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        return super.read(b, off, Math.min(len, 500));
                    }
                };
            }
        };
        Context context = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return shortReads;
            }
        };
        assertEquals(DictionaryUtils.STATUS_OK, DictionaryUtils.getInstance().checkDicDataExistence(context,
                "AR_EN_DIC", "ar_en_dic.bin", R.raw.dic_terms_ar_en100, R.raw.dic_defs_ar_en100));
        assertArrayEquals(raw("ar_en"), Files.readAllBytes(AR_EN.toPath()));
    }

    @Test
    public void noFreeSpaceShowsTheMemoryToastAndFinishes() {
        // Registers the data directory with 100 blocks, none of them free or available. Only
        // create runs, so the failure must show during onCreate.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 0, 0);
        Main main = Robolectric.buildActivity(Main.class, new Intent(Intent.ACTION_MAIN)).create().get();
        assertEquals(main.getString(R.string.Toast_Memory_Error), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertFalse(AR_EN.exists());
    }

    @Test
    public void aMemoryCardThatIsNotReadyShowsTheWaitToastAndFinishes() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_CHECKING);
        Main main = Robolectric.buildActivity(Main.class, new Intent(Intent.ACTION_MAIN)).create().get();
        assertEquals(main.getString(R.string.Toast_SDCard_Wait), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutButtonOpensAboutWithTheVersion() {
        Main main = AppHarness.startFromLauncher().get();
        main.findViewById(R.id.AboutImageButton).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(About.class.getName(), started.getComponent().getClassName());
        About about = Robolectric.buildActivity(About.class, started).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.versionNumber)).getText().toString());
    }

    @Test
    public void theStartShowsTheAdBanner() {
        Main main = AppHarness.startFromLauncher().get();
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
    }

    @SuppressWarnings("deprecation")
    @Test
    public void aboutDialogShowsTheVersionAndOk() {
        Main main = AppHarness.startFromLauncher().get();
        // The dialog that id 3 opens is expected to show the version "1.0" in its body and an "OK"
        // positive button.
        main.showDialog(3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView body = dialog.findViewById(R.id.AboutDialog_TextBody);
        assertEquals(main.getString(R.string.About_Dialog_Body, "1.0"), body.getText().toString());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
