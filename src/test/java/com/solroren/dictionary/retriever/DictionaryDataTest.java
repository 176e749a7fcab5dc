/*
 * Checks the shipped dictionary data against its plain word lists, through Retriever, through
 * Search layered on a Retriever, and through the TestIntegrity and TestRetriever programs. Each
 * test first rebuilds a complete data file in a temporary folder by joining the terms and
 * definitions resources, then opens that file or passes its path to a program whose console output
 * is captured and searched. The word lists hold one "term;definition[;definition...]" line per
 * item in page order, so a line's position i must match page i / 60 and index i % 60 in the data.
 */
package com.solroren.dictionary.retriever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solroren.dictionary.retriever.pojo.DictionaryItem;
import com.solroren.dictionary.retriever.pojo.SearchHit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shipped dictionary files, read by Retriever, Search and the two debugging programs. */
public class DictionaryDataTest {
    /**
     * The word lists hold one line per dictionary item, one list per direction, and are read as
     * UTF-8.
     */
    private static final String EN_AR_LIST = "src/main/dictionary/english_arabic.txt";
    private static final String AR_EN_LIST = "src/main/dictionary/arabic_english.txt";

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so rebuilt and edited
     * files never leak between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Joins the two raw parts as DictionaryUtils.doCopy does. */
    private String dictionary(String name) throws Exception {
        File file = folder.newFile(name + ".bin");
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        // The terms part must come first because it starts with the 20-byte length field and the
        // header that the readers find at offset 0, and aFileCutShortInItsHeaderHasNoVersion also
        // reads them there; the pages follow directly after.
        joined.write(Files.readAllBytes(Paths.get("src/main/res/raw/dic_terms_" + name + "100.bin")));
        joined.write(Files.readAllBytes(Paths.get("src/main/res/raw/dic_defs_" + name + "100.bin")));
        Files.write(file.toPath(), joined.toByteArray());
        return file.getPath();
    }

    /**
     * readAllLines fails on bytes that are not valid UTF-8, so a list saved in another encoding
     * stops the test instead of producing wrong comparisons.
     */
    private static List<String> lines(String list) throws Exception {
        return Files.readAllLines(Paths.get(list), StandardCharsets.UTF_8);
    }

    /**
     * Redirects System.out while the program runs and restores it in finally, so a program that
     * throws does not leave later tests writing into this buffer.
     */
    private static String output(Runnable program) {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            program.run();
        } finally {
            System.setOut(out);
        }
        return new String(captured.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * A Retriever is only used after init has been given the data file path.
     */
    private static Retriever open(String file) {
        Retriever retriever = new Retriever();
        retriever.init(file);
        return retriever;
    }

    @Test
    public void integrityCheckPassesForEachShippedDictionary() throws Exception {
        // Both directions are checked, and each data file is paired with its own list.
        String en = dictionary("en_ar"), ar = dictionary("ar_en");
        assertTrue(output(() -> TestIntegrity.mainTest(new String[]{en, EN_AR_LIST})).contains("DATA INTEGRITY IS VALIED"));
        assertTrue(output(() -> TestIntegrity.mainTest(new String[]{ar, AR_EN_LIST})).contains("DATA INTEGRITY IS VALIED"));
    }

    @Test(timeout = 10000)
    public void aFileCutShortInItsHeaderHasNoVersion() throws Exception {
        byte[] data = Files.readAllBytes(Paths.get(dictionary("ar_en")));
        // The first 20 bytes hold the compressed header length as space-padded ASCII digits, so
        // trimming and parsing them gives that length.
        int length = Integer.parseInt(new String(data, 0, 20, StandardCharsets.US_ASCII).trim());
        File cut = folder.newFile("cut.bin");
        // Keeping the length field and half of the header makes the header unreadable; the
        // 10-second timeout fails the test if reading this file never returns.
        Files.write(cut.toPath(), Arrays.copyOf(data, 20 + length / 2));
        assertEquals("", Retriever.getDataVersion(cut.getPath()));
    }

    @Test
    public void integrityCheckNamesTheTermWhoseDefinitionDiffers() throws Exception {
        String en = dictionary("en_ar");
        List<String> changed = new ArrayList<String>(lines(EN_AR_LIST));
        // indexOf returns -1 when the exact line is missing, and set then throws, so the list must
        // contain this line exactly.
        changed.set(changed.indexOf("book;كتاب"), "book;دفتر");
        File list = folder.newFile("changed.txt");
        Files.write(list.toPath(), changed, StandardCharsets.UTF_8);
        String out = output(() -> TestIntegrity.mainTest(new String[]{en, list.getPath()}));
        // The expected message names the term, the definition stored in the data, and the edited
        // definition taken from the list.
        assertTrue(out, out.contains("TERM: book DEFINITION: كتاب DOSE NOT MATCH دفتر"));
        assertFalse(out.contains("DATA INTEGRITY IS VALIED"));
    }

    @Test
    public void dumpListsEveryItemAndTheCount() throws Exception {
        String ar = dictionary("ar_en");
        String out = output(() -> TestRetriever.mainTest(new String[]{ar}));
        List<String> list = lines(AR_EN_LIST);
        // Item 0 sits at page 0, index 0, and its stored definition must be "coming".
        assertTrue(out.contains("(0,0){" + list.get(0).split(";")[0] + "}:{coming}"));
        // The last item, position 97, is printed as (1,37) because 97 = 60 + 37.
        assertTrue(out.contains("(1,37){" + list.get(97).split(";")[0] + "}:{"));
        assertTrue(out.contains("Tersms found = 98(98)"));
    }

    @Test
    public void pagesAndSingleItemsAgreeWithTheWordListAcrossThePageBoundary() throws Exception {
        for (String[] pair : new String[][]{{"en_ar", EN_AR_LIST}, {"ar_en", AR_EN_LIST}}) {
            Retriever retriever = open(dictionary(pair[0]));
            List<String> list = lines(pair[1]);
            // The result is copied into a new list so that the second page can be appended to it
            // in order.
            List<DictionaryItem> items = new ArrayList<DictionaryItem>(retriever.retrieveDictionaryPage(0));
            // A full first page holds 60 items; page 1 must hold exactly the rest of the list.
            assertEquals(60, items.size());
            items.addAll(retriever.retrieveDictionaryPage(1));
            assertEquals(list.size(), items.size());
            for (int i = 0; i < list.size(); i++) {
                DictionaryItem item = items.get(i);
                assertEquals(list.get(i), item.getTerm() + ";" + String.join(";", item.getDefinitions()));
                assertEquals(i / 60, item.getTermPage());
                assertEquals(i % 60, item.getTermIndex());
            }
            // Positions 59 and 60 lie on either side of the page boundary, at (0,59) and (1,0),
            // which checks single-item lookup at both ends.
            for (int i : new int[]{59, 60}) {
                DictionaryItem single = retriever.retrieveDictionaryItem(i / 60, i % 60);
                assertEquals(list.get(i), single.getTerm() + ";" + String.join(";", single.getDefinitions()));
            }
        }
    }

    private static List<String> terms(SearchHit hit) {
        List<String> terms = new ArrayList<String>();
        for (DictionaryItem item : hit.getDictionaryItems())
            terms.add(item.getTerm());
        return terms;
    }

    /**
     * A term counts when its whole line starts with the prefix, and it is kept in list order.
     */
    private static List<String> termsOfList(String list, String prefix) throws Exception {
        List<String> terms = new ArrayList<String>();
        for (String line : lines(list))
            if (line.startsWith(prefix))
                terms.add(line.split(";")[0]);
        return terms;
    }

    @Test
    public void listTermsStartWithGivesExactlyTheTermsOfALetter() throws Exception {
        Search en = new Search();
        en.init(open(dictionary("en_ar")));
        for (String letter : new String[]{"a", "m", "y"})
            assertEquals(termsOfList(EN_AR_LIST, letter), terms(en.listTermsStartWith(letter, true)));
        Search ar = new Search();
        ar.init(open(dictionary("ar_en")));
        for (String letter : new String[]{"آ", "س", "ي"})
            assertEquals(termsOfList(AR_EN_LIST, letter), terms(ar.listTermsStartWith(letter, true)));
        // No English term starts with "q", so the search gives null rather than an empty hit.
        assertEquals(null, en.listTermsStartWith("q", true));
    }

    @Test
    public void binarySearchNarrowsToThePrefixOrToNothing() throws Exception {
        Search ar = new Search();
        ar.init(open(dictionary("ar_en")));
        SearchHit letter = ar.listTermsStartWith("آ", true);
        // binarySearch works inside an existing letter hit and keeps only the terms with the
        // longer prefix.
        assertEquals(List.of("آثار"), terms(ar.binarySearch(letter, "آث")));
        Search en = new Search();
        en.init(open(dictionary("en_ar")));
        SearchHit b = en.listTermsStartWith("b", true);
        assertEquals(List.of("bread", "brother"), terms(en.binarySearch(b, "br")));
        // A prefix that matches no term gives an empty item list, not null.
        assertTrue(en.binarySearch(b, "bz").getDictionaryItems().isEmpty());
    }
}
