/*
 * Builds a dictionary data file from a "term;definitions" word list and writes it as two files,
 * the terms part and the definitions part. main sorts the lowercased terms, splits them into pages
 * of 60 and sizes the fixed-width term records from those counts. It then builds the first-letter
 * index, the term records and the separately deflated pages. The header is built last, because it
 * records the pages index and the compressed sizes of the other sections. The terms file holds a
 * 20-character length field, the deflated header, the letter index and the term records; the
 * definitions file holds the pages back to back.
 */
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.Deflater;

/**
 * Writes a dictionary data file in the format that Retriever reads, as the two raw resources that
 * DictionaryUtils joins: the terms part (length, header, alphabetical index, terms index) and the
 * definitions part (the pages). Not part of the app.
 *
 * java tools/MakeDictionary.java wordList termsOut defsOut termLanguage termDirection
 *      definitionLanguage definitionDirection termsEncoding loadTermsInMemory separator version
 */
public class MakeDictionary {
    static final int ITEMS_PER_PAGE = 60;
    static final int SEQUENCE_LENGTH = 1;

    public static void main(String[] a) throws IOException {
        String termsEncoding = a[7];
        boolean inMemory = Boolean.parseBoolean(a[8]);
        // The TreeMap sorts terms and keeps one entry per lowercased term, so a later line with
        // the same term in any case replaces the earlier definitions.
        TreeMap<String, String> words = new TreeMap<>();
        for (String line : Files.readAllLines(Paths.get(a[0]), StandardCharsets.UTF_8)) {
            if (line.isEmpty())
                continue;
            // Splits at the first ';' only, so further ';' stay inside the definitions; a line
            // with no ';' makes substring throw.
            int cut = line.indexOf(';');
            words.put(line.substring(0, cut).toLowerCase(), line.substring(cut + 1));
        }
        List<String> terms = new ArrayList<>(words.keySet());
        // This is ceiling division; 98 terms give (98 + 59) / 60 = 2 pages.
        int pageCount = (terms.size() + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE;
        int maxTermLength = 0;
        for (String term : terms)
            maxTermLength = Math.max(maxTermLength, term.getBytes(termsEncoding).length);
        // The record fields only need to hold the largest page number and the largest index; with
        // 2 pages, bytesFor(1) and bytesFor(59) are both 1.
        int pageNameLength = bytesFor(pageCount - 1);
        int indexLength = bytesFor(ITEMS_PER_PAGE - 1);

        Map<String, Integer> alphabet = new LinkedHashMap<>();
        ByteArrayOutputStream termsIndex = new ByteArrayOutputStream();
        for (int i = 0; i < terms.size(); i++) {
            String term = terms.get(i);
            // Each prefix keeps its first insertion position, so keys stay in sorted order, but
            // later puts overwrite the value; for terms a0, a1, b2 the index is a=1, b=2, the last
            // position with that letter.
            for (int n = 1; n <= Math.min(SEQUENCE_LENGTH, term.length()); n++)
                alphabet.put(term.substring(0, n), i);
            // Padding every term with spaces to the longest term's byte length makes every record
            // maxTermLength + pageNameLength + indexLength bytes long.
            byte[] padded = new byte[maxTermLength];
            java.util.Arrays.fill(padded, (byte) ' ');
            byte[] bytes = term.getBytes(termsEncoding);
            System.arraycopy(bytes, 0, padded, 0, bytes.length);
            termsIndex.write(padded);
            termsIndex.write(littleEndian(i / ITEMS_PER_PAGE, pageNameLength));
            termsIndex.write(littleEndian(i % ITEMS_PER_PAGE, indexLength));
        }
        StringBuilder index = new StringBuilder();
        for (Map.Entry<String, Integer> e : alphabet.entrySet())
            index.append(index.length() > 0 ? "\n" : "").append(e.getKey()).append('=').append(e.getValue());

        ByteArrayOutputStream pages = new ByteArrayOutputStream();
        StringBuilder pagesIndex = new StringBuilder();
        for (int p = 0; p < pageCount; p++) {
            List<String> lines = new ArrayList<>();
            int end = Math.min(terms.size(), (p + 1) * ITEMS_PER_PAGE);
            for (int i = p * ITEMS_PER_PAGE; i < end; i++)
                lines.add(words.get(terms.get(i)));
            byte[] page = deflate(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
            pages.write(page);
            // Each entry is "compressedLength,lineCount,end", where end counts the terms up to the
            // end of this page; 98 terms give "…,60,60;…,38,98".
            pagesIndex.append(p > 0 ? ";" : "").append(page.length).append(',').append(lines.size()).append(',').append(end);
        }

        byte[] alphabetBytes = deflate(index.toString().getBytes(StandardCharsets.UTF_8));
        // The term records are deflated only when they are to be loaded into memory; otherwise
        // they stay raw.
        byte[] termsBytes = inMemory ? deflate(termsIndex.toByteArray()) : termsIndex.toByteArray();
        String fields = String.join(";", a[3], a[4], a[5], a[6], "" + terms.size(), "" + maxTermLength,
                "" + pageCount, "" + pageNameLength, "" + indexLength, "" + SEQUENCE_LENGTH, termsEncoding,
                "UTF-8", "" + inMemory, a[9], a[10]);
        byte[] header = deflate((fields + "SEP" + pagesIndex + "SEP" + termsBytes.length + "SEP"
                + alphabetBytes.length).getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream first = new ByteArrayOutputStream();
        // The length is left-justified and padded to 20 characters, which readers trim before
        // parsing.
        first.write(String.format("%-20d", header.length).getBytes(StandardCharsets.US_ASCII));
        first.write(header);
        first.write(alphabetBytes);
        first.write(termsBytes);
        write(a[1], first.toByteArray());
        write(a[2], pages.toByteArray());
        System.out.println(terms.size() + " terms, " + pageCount + " pages");
    }

    /**
     * Counts the bytes an unsigned value needs by shifting out one byte at a time: 255 gives 1 and
     * 256 gives 2; zero or a negative value gives 1.
     */
    static int bytesFor(int value) {
        int n = 1;
        while (value > 255) {
            value >>= 8;
            n++;
        }
        return n;
    }

    /**
     * Writes the low byte first and keeps only length bytes, so 300 in two bytes becomes 0x2C,
     * 0x01.
     */
    static byte[] littleEndian(int value, int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++)
            b[i] = (byte) (value >> (8 * i));
        return b;
    }

    static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // finish has been called, so the loop drains all compressed output, 1024 bytes at a time,
        // until the zlib stream is complete.
        while (!deflater.finished())
            out.write(buffer, 0, deflater.deflate(buffer));
        return out.toByteArray();
    }

    static void write(String path, byte[] data) throws IOException {
        // Any existing file is overwritten, and try-with-resources closes the stream even if the
        // write fails.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }
}
