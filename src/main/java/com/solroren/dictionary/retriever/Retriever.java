/*
 * Reads a dictionary file made of a 20-byte ASCII length prefix, a deflated header, a deflated
 * key=number index, a terms section and a run of deflated pages of definitions. init must run
 * first. It opens the RandomAccessFile kept in rf, parses the header fields, builds
 * alphabeticalIndex, optionally inflates the terms section into memory, and appends each page's
 * absolute file offset to pagesIndex. retrieveDictionaryItem and retrieveDictionaryPage then seek
 * to a page, inflate it and split it into lines of definitions, pairing each line with a
 * fixed-width term record decoded from disk or memory. destroy closes rf, and the static
 * getDataVersion methods read only the header.
 */
package com.solroren.dictionary.retriever;

import com.solroren.dictionary.retriever.pojo.DictionaryItem;
import com.solroren.dictionary.retriever.pojo.DictionaryPage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class Retriever implements RetrieverI {
  /**
   * The inflated header text is split on this marker: section 0 holds the fields, 1 the page
   * entries, 2 the terms section length and 3 the index section length.
   */
  private static final String HEADER_SECTIONS_SEPARATOR = "SEP";
  private static final String HEADER_SEPARATOR = ";";
  private static final String INDEX_SEPARATOR = "\n";
  private static final String ZIPENTRY_DEFINITION_SEPARATOR = ";";
  private static final String ZIPENTRY_TERM_DEFINITIONS_SEPARATOR = "\n";
  /**
   * Stays empty unless the header has a fifteenth field.
   */
  private String m_sDataVersion = "";
  // header data arrangement
  // 0- term language
  // 1- term language direction
  // 2- defsLangCode
  // 3- defsLangDirection
  // 4- termsCount
  // 5- maxTermLength
  // 6- pageCount
  // 7- maxPageNameLength
  // 8- maxTermCountPerPageLength
  // 9- sequenceLength
  // 10- termsEncoding
  // 11- definitionsEncoding
  // 12- loadTermsInMemory
  private String termLanguage;
  private String termLanguageDirection;
  private String definitionLanguage;
  private String definitionLanguageDirection;
  private Integer termsCount;
  public int maxTermLength;
  public int pageCount;
  public int maxPageNameLength;
  public int maxTermCountPerPageLength;
  /**
   * After init each entry reads blockSize,a,b,offset: the first three fields come from header
   * section 1, and init appends the page's absolute file offset.
   */
  public String[] pagesIndex;
  public Integer sequenceLength;
  public String termsEncoding;
  public String definitionsEncoding;
  public boolean loadTermsInMemory;
  // end - header data
  public int termEntrySize;
  /**
   * Taken from the first character of header field 13.
   */
  public char definitionSeparator;
  private RandomAccessFile rf;

  public StringBuffer termsContent;
  /**
   * Inflated terms section, filled only when loadTermsInMemory is true; record n starts at byte
   * termEntrySize * n.
   */
  public byte[] termsContentAsBytes;
  /**
   * Built from the index section's key=number lines in file order; a repeated key keeps its last
   * number.
   */
  public LinkedHashMap<String, Integer> alphabeticalIndex;
  /**
   * Absolute file offset of the terms section, which sits right after the prefix, the header and
   * the index section.
   */
  public int termsIndexStartPoint;
  public int termsIndexLength;

  /**
   * Reads the first len bytes as an unsigned little-endian number, so {0x01, 0x02} with len 2
   * gives 1 + 2*256 = 513.
   */
  static int byteArrayToInt(byte[] b, int len) {
    int value = 0;
    int pow = 0;

    for (int ndx = 0; ndx < len; ndx++) {
      int shift = ((int) Math.pow(256, pow));
      value += (b[ndx] & 0x000000FF) * shift;
      pow++;
    }
    return value;
  }

  /**
   * decompresses deflated content
   * 
   * 
   * @param contentBytes
   *          - content to decompress
   * @return the decompressed content
   * 
   * @throws DataFormatException
   * @throws IOException
   * 
   */
  private static byte[] decompress(byte[] contentBytes) throws DataFormatException, IOException {
    // Loops until the stream ends. Input that is cut short, so inflate returns 0 and wants more,
    // is reported as a format error.
    Inflater inflater = new Inflater();
    inflater.setInput(contentBytes);
    // The compressed length is only a starting capacity; the stream grows as the output exceeds
    // it.
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream(contentBytes.length);
    byte[] buffer = new byte[1024];
    while (!inflater.finished()) {
      int count = inflater.inflate(buffer);
      if (count == 0 && (inflater.needsInput() || inflater.needsDictionary()))
        throw new DataFormatException("the compressed data ends early");
      outputStream.write(buffer, 0, count);
    }
    // Frees the inflater's native memory once all output has been taken.
    inflater.end();
    outputStream.close();
    return outputStream.toByteArray();
  }

  /**
   * get data version from the given dictionary file input stream
   * @param dicFileStream
   */
  public static String getDataVersion(InputStream dicFileStream) {
    String version = "";
    try {
      byte[] buffer = new byte[20];
      DataInputStream in = new DataInputStream(dicFileStream);
      // readFully throws an EOFException if the stream ends before 20 bytes, and that lands in the
      // IOException handler.
      in.readFully(buffer, 0, 20);
      int headerLength = Integer.valueOf(new String(buffer).trim());
      byte[] headerBuffer = new byte[headerLength];
      in.readFully(headerBuffer, 0, headerLength);
      dicFileStream.close();
      byte[] bytes = decompress(headerBuffer);
      String[] parts = new String(bytes).split(HEADER_SECTIONS_SEPARATOR)[0].split(HEADER_SEPARATOR);
      if (parts.length > 14) {
        version = parts[14];
      }
    } catch (IOException e) {
      System.out.println("Retriever, getDataVersion(), io error!!'" + e.getMessage());
    } catch(IndexOutOfBoundsException e){
      System.out.println("Retriever, getDataVersion(), out of bound!!'" + e.getMessage());
    }catch(Exception e){
      System.out.println("Retriever, getDataVersion(), general error!!" + e.getMessage());
    }
    return version;
  }
  
  /**
   * Gives the same result as the stream version by seeking in the file. A non-numeric length
   * prefix throws NumberFormatException out of this method, because only IO errors are caught.
   */
  public static String getDataVersion(String filePath) {
    String version = "";
    try {

      byte[] buffer = new byte[20];
      RandomAccessFile f = new RandomAccessFile(filePath, "r");
      f.seek(0);
      f.read(buffer);
      int headerLength = Integer.valueOf(new String(buffer).trim());
      byte[] headerBuffer = new byte[headerLength];
      f.seek(20);
      f.read(headerBuffer);
      try {
        byte[] bytes = decompress(headerBuffer);
        String[] parts = new String(bytes).split(HEADER_SECTIONS_SEPARATOR)[0].split(HEADER_SEPARATOR);
        if (parts.length > 14) {
          version = parts[14];
        }
        f.close();
      } catch (DataFormatException e) {
        e.printStackTrace();
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return version;
  }
  @Override
  public void destroy() {
    try {
      rf.close();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  public String getDataVersion() {
    return m_sDataVersion;
  }

  @Override
  public String getDefinitionLanguage() {
    return definitionLanguage;
  }

  public String getDefinitionLanguageDirection() {
    return definitionLanguageDirection;
  }

  public RandomAccessFile getRf() {
    return rf;
  }

  @Override
  public String getTermLanguage() {
    return termLanguage;
  }

  public String getTermLanguageDirection() {
    return termLanguageDirection;
  }

  @Override
  public Integer getTermsCount() {
    return termsCount;
  }

  @Override
  public void init(String dictFilePath) {

    try {
      byte[] buffer = new byte[20];
      rf = new RandomAccessFile(dictFilePath, "r");
      rf.seek(0);
      rf.read(buffer);
      int headerLength = Integer.valueOf(new String(buffer).trim()); // This column has a fixed length of 20.
      byte[] headerBuffer = new byte[headerLength]; // Creating the compressed section of the buffer
      rf.seek(20); // The position is set at 20 to begin reading it.
      rf.read(headerBuffer);
      try {
        byte[] bytes = decompress(headerBuffer);
        String[] headerSections = new String(bytes).split(HEADER_SECTIONS_SEPARATOR);
        // header data
        String[] parts = headerSections[0].split(HEADER_SEPARATOR);
        // header data arrangement
        // 0- term language
        // 1- term language direction
        // 2- defsLangCode
        // 3- defsLangDirection
        // 4- termsCount
        // 5- maxTermLength
        // 6- pageCount
        // 7- maxPageNameLength
        // 8- maxTermCountPerPageLength
        // 9- sequenceLength
        // 10- termsEncoding
        // 11- defsEncoding
        // 12- loadTermsInMemory
        termLanguage = parts[0];
        termLanguageDirection = parts[1];
        definitionLanguage = parts[2];
        definitionLanguageDirection = parts[3];
        termsCount = Integer.valueOf(parts[4]);
        maxTermLength = Integer.valueOf(parts[5]);
        pageCount = Integer.valueOf(parts[6]);
        maxPageNameLength = Integer.valueOf(parts[7]);
        maxTermCountPerPageLength = Integer.valueOf(parts[8]);
        sequenceLength = Integer.valueOf(parts[9]);
        termsEncoding = parts[10];
        definitionsEncoding = parts[11];
        // Only the exact text true turns in-memory loading on.
        loadTermsInMemory = parts[12].equals("true");
        // An empty field 13 throws StringIndexOutOfBoundsException here.
        definitionSeparator = parts[13].charAt(0);
        if (parts.length > 14) {
          m_sDataVersion = parts[14];
        }
        // end - header data
        // indexes data
        int indexSectionStartPoint = 20 + headerLength;
        // The index section's compressed length comes from header section 3.
        int indexSectionZippedLength = Integer.valueOf(headerSections[3]);
        byte[] indexBuffer = new byte[indexSectionZippedLength];
        rf.seek(indexSectionStartPoint);
        rf.read(indexBuffer);
        bytes = decompress(indexBuffer);
        String[] indexParts = new String(bytes).split(INDEX_SEPARATOR);
        alphabeticalIndex = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < indexParts.length; i++) {
          // Each line has the form key=number; a line without '=' throws
          // ArrayIndexOutOfBoundsException out of init.
          alphabeticalIndex.put(indexParts[i].split("=")[0], Integer.valueOf(indexParts[i].split("=")[1]));
        }
        // The terms section follows the index section.
        termsIndexStartPoint = indexSectionStartPoint + indexBuffer.length;
        termsIndexLength = Integer.valueOf(headerSections[2]);
        // Without in-memory loading, term records are later read straight from the file at
        // termsIndexStartPoint.
        if (!loadTermsInMemory) {
          termsContent = null;
        } else {
          byte[] termsIndexBuffer = new byte[termsIndexLength];
          rf.seek(termsIndexStartPoint);
          rf.read(termsIndexBuffer);
          termsContentAsBytes = decompress(termsIndexBuffer);
        }
        // end - indexes data
        // header index data
        pagesIndex = headerSections[1].split(HEADER_SEPARATOR);
        int termCountAccumulator = 0;
        int i;
        // Pages begin after the prefix, header, index and terms sections.
        int pageStartPoint = 20 + headerLength + indexSectionZippedLength + termsIndexLength;
        for (i = 0; i < pagesIndex.length; i++) {
          if (i > 0) {
            // Sums the block sizes of all earlier pages, so with sizes 100 and 80, pages 0, 1 and
            // 2 start at P, P+100 and P+180. Field 0 still parses after the offset was appended to
            // the earlier entry.
            termCountAccumulator += Integer.valueOf(pagesIndex[i - 1].split(",")[0]);
          }
          pagesIndex[i] = pagesIndex[i] + "," + (pageStartPoint + termCountAccumulator);
        }
        // Fixed record width used by every term-record offset in the retrieval methods.
        termEntrySize = (maxTermLength + maxPageNameLength + maxTermCountPerPageLength);
        
      } catch (DataFormatException e) { // Exception when the file format is not valid.
        e.printStackTrace();
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public DictionaryItem retrieveDictionaryItem(int pageIndex, int itemIndex) {
    // Field 3 is the offset init appended. The difference of fields 2 and 1 gives the number of
    // the page's first term record.
    String[] parts = pagesIndex[pageIndex].split(",");
    int pageStartPoint = Integer.valueOf(parts[3]);
    int pageZipBlockSize = Integer.valueOf(parts[0]);
    int startDefinitionItemIndex = Integer.valueOf(parts[1]);
    int startTermItemIndex = Integer.valueOf(parts[2]);
    byte[] buffer = new byte[pageZipBlockSize];
    StringBuffer term = null;
    int termPage = 0;
    int termIndex = 0;
    DictionaryItem dicItem = null;
    try {
      rf.seek(pageStartPoint);
      rf.read(buffer);
      byte[] bytes = decompress(buffer);

      // Definitions are decoded with definitionsEncoding, and term records with termsEncoding.
      String pageContentAsString = new String(bytes, definitionsEncoding);
      // Each line of the page is one item, and its definitions are separated by ';'.
      String[] itemLines = pageContentAsString.split(ZIPENTRY_TERM_DEFINITIONS_SEPARATOR);
      dicItem = new DictionaryItem();
      dicItem.setDefinitions(itemLines[itemIndex].split(ZIPENTRY_DEFINITION_SEPARATOR));
      if (!loadTermsInMemory) {
        // The record number is (b - a) + itemIndex. With a=20, b=120, itemIndex 3 and
        // termEntrySize 40, this is record 103, at 4120 bytes past termsIndexStartPoint.
        rf.seek(termsIndexStartPoint  + termEntrySize	 *  ((startTermItemIndex - startDefinitionItemIndex) + itemIndex));
        byte[] termTemp = new byte[termEntrySize];
        rf.read(termTemp);
        // Only the term's maxTermLength bytes are decoded; the page and index bytes follow them.
        term = new StringBuffer(new String(termTemp, 0, maxTermLength, termsEncoding));
        byte[] pageBytes = new byte[maxPageNameLength];
        System.arraycopy(termTemp, maxTermLength, pageBytes, 0, maxPageNameLength);
        byte[] indexBytes = new byte[maxTermCountPerPageLength];
        System.arraycopy(termTemp, (maxTermLength + maxPageNameLength), indexBytes, 0, maxTermCountPerPageLength);
        // Page and index bytes decode as unsigned little-endian numbers.
        termPage = byteArrayToInt(pageBytes, maxPageNameLength);
        termIndex = byteArrayToInt(indexBytes, maxTermCountPerPageLength);
      } else {
        // read termsContentByte
        int offset = startTermItemIndex - startDefinitionItemIndex;
        // Uses the same record number as the disk branch, taken from the inflated buffer instead.
        int termEntryOffset = termEntrySize * (offset + itemIndex);
        term = new StringBuffer(new String(termsContentAsBytes, termEntryOffset, maxTermLength, termsEncoding));
        byte[] pageBytes = new byte[maxPageNameLength];
        System.arraycopy(termsContentAsBytes, (termEntryOffset + maxTermLength), pageBytes, 0, maxPageNameLength);
        byte[] indexBytes = new byte[maxTermCountPerPageLength];
        System.arraycopy(termsContentAsBytes, (termEntryOffset + maxTermLength + maxPageNameLength), indexBytes, 0, maxTermCountPerPageLength);
        termPage = byteArrayToInt(pageBytes, maxPageNameLength);
        termIndex = byteArrayToInt(indexBytes, maxTermCountPerPageLength);
      }
      // fill in the results object
      dicItem.setTerm(term.toString().trim());
      dicItem.setTermPage(termPage);
      dicItem.setTermIndex(termIndex);
    } catch (IOException e1) {
      e1.printStackTrace();
    } catch (DataFormatException e1) {
      e1.printStackTrace();
    }
    return dicItem;
  }

  @Override
  public DictionaryPage retrieveDictionaryPage(int pageIndex) {
    String[] parts = pagesIndex[pageIndex].split(",");
    int pageStartPoint = Integer.valueOf(parts[3]);
    int pageZipBlockSize = Integer.valueOf(parts[0]);
    int startDefinitionItemIndex = Integer.valueOf(parts[1]);
    int startTermItemIndex = Integer.valueOf(parts[2]);
    byte[] buffer = new byte[pageZipBlockSize];
    StringBuffer term = null;
    int termPage = 0;
    int termIndex = 0;
    byte[] pageBytes = null;
    byte[] indexBytes = null;
    String[] itemLines;
    DictionaryPage page = new DictionaryPage();
    try {
      rf.seek(pageStartPoint);
      rf.read(buffer);
      byte[] bytes = decompress(buffer);
      String pageContentAsString = new String(bytes, definitionsEncoding);
      itemLines = pageContentAsString.split(ZIPENTRY_TERM_DEFINITIONS_SEPARATOR);
      // Reads field 1's count of records in one read, starting at the page's first record. This
      // read happens even when terms are in memory, where only the else branch uses its data.
      rf.seek(termsIndexStartPoint +  (termEntrySize *  (startTermItemIndex - startDefinitionItemIndex)));
      byte[] termsBuffer = new byte[termEntrySize * startDefinitionItemIndex];
      rf.read(termsBuffer);
      for (int i = 0; i < itemLines.length; i++) {
        if (!loadTermsInMemory) {
          // Record i of the buffer starts at i * termEntrySize, so this branch needs the page to
          // have no more lines than field 1 counts.
          term = new StringBuffer(new String(termsBuffer, i * termEntrySize, maxTermLength, termsEncoding));
          // get page index
          pageBytes = new byte[maxPageNameLength];
          System.arraycopy(termsBuffer, (i * termEntrySize + maxTermLength), pageBytes, 0, maxPageNameLength);
          // get term index
          indexBytes = new byte[maxTermCountPerPageLength];
          System.arraycopy(termsBuffer, (i * termEntrySize + maxTermLength + maxPageNameLength), indexBytes, 0, maxTermCountPerPageLength);
          termPage = byteArrayToInt(pageBytes, maxPageNameLength);
          termIndex = byteArrayToInt(indexBytes, maxTermCountPerPageLength);
        } else {
          // read termsContentByte
          int offset = startTermItemIndex - startDefinitionItemIndex;
          // Uses the same record number as in retrieveDictionaryItem, with i in place of
          // itemIndex.
          int termEntryOffset = termEntrySize * (offset + i);
          term = new StringBuffer(new String(termsContentAsBytes, termEntryOffset, maxTermLength, termsEncoding));
          // get page index
          pageBytes = new byte[maxPageNameLength];
          System.arraycopy(termsContentAsBytes, (termEntryOffset + maxTermLength), pageBytes, 0, maxPageNameLength);
          // get term index
          indexBytes = new byte[maxTermCountPerPageLength];
          System.arraycopy(termsContentAsBytes, (termEntryOffset + maxTermLength + maxPageNameLength), indexBytes, 0, maxTermCountPerPageLength);
          termPage = byteArrayToInt(pageBytes, maxPageNameLength);
          termIndex = byteArrayToInt(indexBytes, maxTermCountPerPageLength);
        }
        // fill in the results object
        DictionaryItem item = new DictionaryItem();
        item.setDefinitions(itemLines[i].split(ZIPENTRY_DEFINITION_SEPARATOR));
        item.setTerm(term.toString().trim());
        item.setTermPage(termPage);
        item.setTermIndex(termIndex);
        page.add(item);
      }
    } catch (IOException e1) {
      e1.printStackTrace();
    } catch (DataFormatException e1) {
      e1.printStackTrace();
    }
    return page;
  }
}
