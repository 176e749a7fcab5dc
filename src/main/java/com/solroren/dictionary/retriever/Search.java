package com.solroren.dictionary.retriever;

import com.solroren.dictionary.retriever.pojo.DictionaryItem;
import com.solroren.dictionary.retriever.pojo.SearchHit;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class Search implements SearchI {
  /**
   * the raw dictionary file handler, opened and initialized by retriever
   */
  private RandomAccessFile mDicFileHandler;
  /**
   * the retriever for the current dictionary
   */
  private Retriever mRetriever;

  /**
   * returns the unsigned little-endian int made of the first len bytes of the array
   * 
   * @param b
   *          - byte array
   * @param len
   *          - number of bytes to read
   * @return the unsigned int equivalent of the bytes
   */
  static int byteArrayToInt(byte[] b, int len) {
    int value = 0;
    int pow = 0;

    for (int ndx = 0; ndx < len; ndx++) {
      int shift = (int) Math.pow(256, pow);
      value += (b[ndx] & 0x000000FF) * shift;
      pow++;
    }
    return value;
  }

  /**
   * 
   * Searches for matches in an already available list of dictionary items to provide a list of items that match the
   * provided search term.
   * 
   * @param previousHit
   *          - the most recent hit
   * @param term
   *          - the new term to find the matches to
   * @return the search hit holding the matching dictionary items
   */
  @Override
  public SearchHit binarySearch(SearchHit previousHit, String term) {
    // Assumes the list is sorted by term; the binary search compares only the first term.length()
    // characters.
    List<DictionaryItem> list = previousHit.getDictionaryItems();
    // binary search for an item whose term starts with the given term
    int lowIndex = 0;
    boolean found = false;
    int highIndex = list.size() - 1;
    int index;
    int indexOffset;
    SearchHit newHit = new SearchHit();
    List<DictionaryItem> resultsList = new ArrayList<DictionaryItem>();
    // This list is replaced at the end, so an empty result is returned when nothing matches.
    newHit.setDictionaryItems(list);
    while ((lowIndex <= highIndex) && !found) {
      index = (lowIndex + highIndex) / 2;
      String currentTerm = list.get(index).getTerm();
      if ((currentTerm.length() >= term.length())
          && currentTerm.substring(0, term.length()).compareTo(term) == 0) {
        // a match is found, and the search space should be now narrowed to only those middle instances
        indexOffset = 0;
        // Scans forward from the hit while terms keep the prefix. The index stays in range because
        // currentTerm is only refreshed when the next index exists.
        while ((index + indexOffset < list.size()) && list.get(index + indexOffset) != null
            && (currentTerm.substring(0, currentTerm.length() >= term.length() ? term.length() : currentTerm
                .length())).compareTo(term) == 0 && ((index + indexOffset) < list.size())) {
          resultsList.add(list.get(index + indexOffset));
          indexOffset++;
          currentTerm = ((index + indexOffset) < list.size()) ? list.get(index + indexOffset).getTerm() : currentTerm;
        }
        if (index > 0) {
          indexOffset = 1;
          currentTerm = (list.get(index - 1)).getTerm();
          // Scans backward and prepends, so the results stay in list order.
          while ((index - indexOffset >= 0) && list.get(index - indexOffset) != null
              && (currentTerm.substring(0, (currentTerm.length() >= term.length()) ? term.length() : currentTerm.length())).compareTo(term) == 0
              && ((index - indexOffset) >= 0)) {
            resultsList.add(0, list.get(index - indexOffset));
            indexOffset++;
            currentTerm = ((index - indexOffset) >= 0) ? list.get(index - indexOffset).getTerm() : currentTerm;
          }
        }
        found = true;
      } else {
        // otherwise, if term doesn't fit in the index range, the range should be narrowed by discarding all indexes
        // that don't fit
        String middleTerm = list.get(index).getTerm();
        if (middleTerm.substring(0, middleTerm.length() >= term.length() ? term.length() : middleTerm.length()).compareTo(term) > 0) {
          highIndex = index - 1;
        } else {
          lowIndex = index + 1;
        }
      }
    }
    newHit.setDictionaryItems(resultsList);
    return newHit;
  }

  /**
   * initializes the search object, getting handles to the data file and the dictionary
   */
  @Override
  public void init(Retriever retriever) {
    mDicFileHandler = retriever.getRf();
    mRetriever = retriever;
  }

  /**
   * gets a list of terms starting with provided prefix
   * 
   * @param prefix
   * @param retrieveItems
   *          - set true to fill the items array in SearchHit
   * @return the search hit, or null if the prefix is not indexed
   */
  @Override
  public SearchHit listTermsStartWith(String prefix, boolean retrieveItems) {
    // Index keys are lowercase, so lookups are case-insensitive only for the prefix.
    prefix = prefix.toLowerCase();
    if (mRetriever.alphabeticalIndex.get(prefix) == null) {
      return null;
    }
    SearchHit hit = new SearchHit();
    // The index value is the last term index for this prefix.
    int lastIndex = mRetriever.alphabeticalIndex.get(prefix);
    boolean foundMatch = false;
    int firstIndex = 0;
    // Finds the start of the range from the nearest smaller sibling prefix in the index: for
    // "cat", it tries "cas", "car", and so on down to "ca"+'a', then moves to shorter prefixes.
    // The first index is that sibling's last index + 1, or 0 if none is found.
    for (int j = prefix.length() - 1; j >= 0; j--) {
      char point = prefix.charAt(j);
      // Only letters from 'a' upward are tried, so prefixes with characters outside that range
      // rely on shorter prefixes or fall back to 0.
      for (int i = ((int) point) - 1; i >= (int) 'a'; i--) {
        char pivot = (char) i;
        if (mRetriever.alphabeticalIndex.get(prefix.substring(0, j) + pivot) != null) {
          firstIndex = mRetriever.alphabeticalIndex.get(prefix.substring(0, j) + pivot) + 1;
          foundMatch = true;
          break;
        }
      }
      if (foundMatch) {
        break;
      }
    }
    if (retrieveItems) {
      StringBuffer term = null;
      int termPage = 0;
      int termIndex = 0;
      List<DictionaryItem> list = new ArrayList<DictionaryItem>();
      byte[] records = null;
      try {
        mDicFileHandler.seek(mRetriever.termsIndexStartPoint + (mRetriever.termEntrySize * firstIndex));
        // Reads the whole range in one disk read, even when terms are in memory. If the seek
        // fails, records stays null.
        records = new byte[mRetriever.termEntrySize * (lastIndex - firstIndex + 1)];

        mDicFileHandler.read(records);
      } catch (IOException e) {
        e.printStackTrace();
      }
      // Indexes run from firstIndex to lastIndex inclusive, so a range of 3..5 yields three items.
      for (int i = firstIndex; i <= lastIndex; i++) {
        if (!mRetriever.loadTermsInMemory) {// fill in the page index and the term index
          // read the term
          try {
            // Decodes only the term's maxTermLength bytes of the record.
            term = new StringBuffer(new String(records, (i - firstIndex) * mRetriever.termEntrySize, mRetriever.maxTermLength, mRetriever.termsEncoding));
            // get page index
            byte[] pageBytes = new byte[mRetriever.maxPageNameLength];
            System.arraycopy(records, ((i - firstIndex) * mRetriever.termEntrySize + mRetriever.maxTermLength), pageBytes, 0, mRetriever.maxPageNameLength);
            // get term index
            byte[] indexBytes = new byte[mRetriever.maxTermCountPerPageLength];
            System.arraycopy(records, ((i - firstIndex) * mRetriever.termEntrySize + mRetriever.maxTermLength + mRetriever.maxPageNameLength), indexBytes, 0,
                mRetriever.maxTermCountPerPageLength);
            // set term page
            termPage = byteArrayToInt(pageBytes, mRetriever.maxPageNameLength);
            termIndex = byteArrayToInt(indexBytes, mRetriever.maxTermCountPerPageLength);
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }
        } else {
          try {
            term = new StringBuffer(new String(mRetriever.termsContentAsBytes, mRetriever.termEntrySize * i, mRetriever.maxTermLength, mRetriever.termsEncoding));
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }
          // get page index
          byte[] pageBytes = new byte[mRetriever.maxPageNameLength];
          System.arraycopy(mRetriever.termsContentAsBytes, (mRetriever.termEntrySize * i + mRetriever.maxTermLength), pageBytes, 0, mRetriever.maxPageNameLength);
          // get term index
          byte[] indexBytes = new byte[mRetriever.maxTermCountPerPageLength];
          System.arraycopy(mRetriever.termsContentAsBytes, (mRetriever.termEntrySize * i + mRetriever.maxTermLength + mRetriever.maxPageNameLength), indexBytes,
              0, mRetriever.maxTermCountPerPageLength);

          termPage = byteArrayToInt(pageBytes, mRetriever.maxPageNameLength);
          termIndex = byteArrayToInt(indexBytes, mRetriever.maxTermCountPerPageLength);
        }
        // fill in the results object
        DictionaryItem item = new DictionaryItem();
        item.setTerm(term.toString().trim());
        item.setTermPage(termPage);
        item.setTermIndex(termIndex);
        list.add(item);
      }
      hit.setDictionaryItems(list);
    }
    return hit;
  }
}
