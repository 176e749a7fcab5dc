/*
 * Provides prefix lookup over an English or Arabic dictionary for autocomplete, choosing the
 * dictionary from the first letter of the input. doSearch gets a Retriever from the
 * DictionaryManager and caches it, then initialises the shared Search with it. It then either
 * starts a fresh prefix listing or narrows the previous hit when the new input extends the
 * previous one. checkSpecialCharacters does the final binary search, merging spelling variants of
 * a final Arabic letter. The last input and its hit are kept between calls, so results depend on
 * call order.
 */
package com.solroren.dictionary.main;

import android.util.Log;

import com.solroren.dictionary.retriever.Retriever;
import com.solroren.dictionary.retriever.Search;
import com.solroren.dictionary.retriever.pojo.DictionaryItem;
import com.solroren.dictionary.retriever.pojo.SearchHit;

import java.util.LinkedHashMap;
import java.util.List;

public class SearchUtils {

    /**
     * Shared by every lookup; it is re-initialised with the chosen retriever before each search in
     * doSearch and listByLetter.
     */
    private Search mSearch = new Search();
    /**
     * Fetched from the manager on the first query starting with a Latin letter and reused
     * afterwards; the Arabic one below is fetched the same way for all other queries.
     */
    private Retriever mRetrieverEnglish = null;
    private Retriever mRetrieverArabic = null;
    /**
     * Last lowercased input and its result; doSearch narrows from the cached hit when the next
     * input starts with this text.
     */
    private String mSearchStringCache = "";
    private SearchHit mSearchHitCache;
    private DictionaryManager mDictionaryManager;

    private final int UC_YEH = 'ي';
    private final int UC_ALEF_MAKSURA = 'ى';
    private final int UC_WAW = 'و';
    private final int UC_HEH = 'ه';
    private final int UC_TEH_MARBUTA = 'ة';


    /**
     * Instantiates a new SearchUtils.
     *
     * @param manager the manager
     */
    public SearchUtils(DictionaryManager manager) {
        mDictionaryManager = manager;
    }

    /**
     * Binary-searches currentSearch within currentSearchHit. When the query ends in alef maksura
     * or yeh, or in heh or teh marbuta, both spellings of that last letter are searched and the
     * results are merged. currentSearch must be non-empty, since its last character is read.
     */
    private SearchHit checkSpecialCharacters(String currentSearch, SearchHit currentSearchHit) {
        char lastChar = currentSearch.charAt(currentSearch.length() - 1);
        // For a query ending in yeh, the switched spelling ends in alef maksura and the reverse;
        // either way alef maksura matches come first in the returned list and yeh matches are
        // appended after them.
        if (lastChar == UC_ALEF_MAKSURA || lastChar == UC_YEH) {
            char swtichedChar = (char) (currentSearch.charAt(currentSearch.length() - 1) == UC_ALEF_MAKSURA ? UC_YEH : UC_ALEF_MAKSURA);
            String searchString = currentSearch.substring(0, currentSearch.length() - 1) + swtichedChar;
            switch (swtichedChar) {
                case UC_ALEF_MAKSURA:
                    SearchHit mainSearchHit = mSearch.binarySearch(currentSearchHit, searchString);
                    List<DictionaryItem> lis1 = mainSearchHit.getDictionaryItems();
                    SearchHit swtichedCharSearchHit = mSearch.binarySearch(currentSearchHit, currentSearch);
                    // The second search's items are added into the list taken from the first hit,
                    // and that first hit is what gets returned.
                    lis1.addAll(swtichedCharSearchHit.getDictionaryItems());
                    currentSearchHit = mainSearchHit;
                    break;
                case UC_YEH:
                    SearchHit mainSearchHit1 = mSearch.binarySearch(currentSearchHit, currentSearch);
                    List<DictionaryItem> lis2 = mainSearchHit1.getDictionaryItems();
                    SearchHit swtichedCharSearchHit1 = mSearch.binarySearch(currentSearchHit, searchString);
                    lis2.addAll(swtichedCharSearchHit1.getDictionaryItems());
                    currentSearchHit = mainSearchHit1;
                    break;
            }
        } else if (lastChar == UC_HEH || lastChar == UC_TEH_MARBUTA) {
            char swtichedChar = (char) (currentSearch.charAt(currentSearch.length() - 1) == UC_HEH ? UC_TEH_MARBUTA : UC_HEH);
            String searchString = currentSearch.substring(0, currentSearch.length() - 1) + swtichedChar;
            switch (swtichedChar) {
                case UC_HEH:
                    SearchHit mainSearchHit = mSearch.binarySearch(currentSearchHit, currentSearch);
                    List<DictionaryItem> lis1 = mainSearchHit.getDictionaryItems();
                    SearchHit swtichedCharSearchHit = mSearch.binarySearch(currentSearchHit, searchString);
                    lis1.addAll(swtichedCharSearchHit.getDictionaryItems());
                    currentSearchHit = mainSearchHit;
                    break;
                case UC_TEH_MARBUTA:
                    SearchHit mainSearchHit1 = mSearch.binarySearch(currentSearchHit, searchString);
                    List<DictionaryItem> lis2 = mainSearchHit1.getDictionaryItems();
                    SearchHit swtichedCharSearchHit1 = mSearch.binarySearch(currentSearchHit, currentSearch);
                    lis2.addAll(swtichedCharSearchHit1.getDictionaryItems());
                    currentSearchHit = mainSearchHit1;
                    break;
            }
        } else {
            currentSearchHit = mSearch.binarySearch(currentSearchHit, currentSearch);
        }
        return currentSearchHit;
    }


    /**
     * Finds the dictionary items whose terms start with the given text.
     */
    public List<DictionaryItem> doSearch(String mAutoCompleteString) {
        // Returns null for null or empty input, when no retriever is available, or when nothing
        // matches, so callers never receive an empty list.
        SearchHit hit = null;
        if (mAutoCompleteString != null && !mAutoCompleteString.equals("")) {
            Retriever retriever = null;
            mAutoCompleteString = mAutoCompleteString.toLowerCase();
            /*
             * Check language to start search
             */
            if (mAutoCompleteString.substring(0, 1).matches("[a-z]")) {
                if (mRetrieverEnglish == null)
                    mRetrieverEnglish = mDictionaryManager.getEnglishDicRetriever();
                retriever = mRetrieverEnglish;
            } else {
                if (mRetrieverArabic == null)
                    mRetrieverArabic = mDictionaryManager.getArabicDicRetriever();
                retriever = mRetrieverArabic;
            }
            /* End Check for language */

            if (retriever != null) {
                mSearch.init(retriever);
                // A fresh listing is needed on the first call or when the input does not extend
                // the cached text, for example after a deletion or when a different word is typed.
                if (mSearchStringCache.equals("") || !mAutoCompleteString.startsWith(mSearchStringCache)) {
                    int seq = retriever.sequenceLength;
                    // The initial listing uses at most sequenceLength characters: with
                    // sequenceLength 3, "apple" lists terms starting with "app" and
                    // checkSpecialCharacters then narrows to "apple".
                    if (mAutoCompleteString.length() < retriever.sequenceLength)
                        seq = mAutoCompleteString.length();
                    hit = mSearch.listTermsStartWith(mAutoCompleteString.substring(0, seq), true);
                    if (hit != null) {
                        hit = checkSpecialCharacters(mAutoCompleteString, hit);
                    }
                } else if (mSearchHitCache != null)
                    hit = checkSpecialCharacters(mAutoCompleteString, mSearchHitCache);
                // The cache is updated even when hit is null, so longer inputs that extend this
                // one also return null until the input stops extending it.
                mSearchStringCache = mAutoCompleteString;
                mSearchHitCache = hit;
                if (hit != null && hit.getDictionaryItems() != null && !hit.getDictionaryItems().isEmpty()) {
                    return hit.getDictionaryItems();
                }
            } else {
                Log.e(UserSettings.TAG, "SerachUtils: doSerach(), " + "RetrieverError: Faild to Find Dictionary Data File");
            }
        }

        return null;
    }


    /**
     * Gets alphabetical index.
     *
     * @return the alphabetical index
     */
    public LinkedHashMap<String, Integer> getAlphabeticalIndex() {
        return mDictionaryManager.getAlphabeticalIndex();
    }


    /**
     * List by letter.
     *
     * @param letter the letter
     */
    public List<DictionaryItem> listByLetter(String letter) {
        // Uses the manager's general retriever rather than the language-specific ones cached by
        // doSearch, and returns the prefix listing without the binary-search narrowing step.
        mSearch.init(mDictionaryManager.getRetriever());
        return mSearch.listTermsStartWith(letter, true).getDictionaryItems();
    }


    /**
     * Requires update boolean.
     *
     * @param dictionaryItems the dictionary items
     * @return the boolean
     */
    public boolean requiresUpdate(List<DictionaryItem> dictionaryItems) {
        // True only for a non-null, non-empty list.
        return dictionaryItems != null && !dictionaryItems.isEmpty();
    }
}
