package com.solroren.dictionary.control;

import android.content.Context;

import com.solroren.dictionary.main.DictionaryManager;
import com.solroren.dictionary.main.SearchUtils;
import com.solroren.dictionary.main.UserSettings;
import com.solroren.dictionary.retriever.Retriever;
import com.solroren.dictionary.retriever.pojo.DictionaryItem;
import com.solroren.dictionary.retriever.pojo.DictionaryPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Represents the controller for dictionary pages. This class is for internal use ONLY.
 */
public class Page implements Navigator {

	/**
	 * Pages are zero-based; LAST_PAGE is -1 when no retriever is available, so every page move
	 * then fails.
	 */
	public static final int FIRST_PAGE = 0;
	public int LAST_PAGE;
	/**
	 * the current page number which is the page under usage
	 */
	private int curPage = FIRST_PAGE;
	private DictionaryPage dictionaryPage;
	private Retriever mRetriever;
	private DictionaryManager mDictionaryManager;
	private SearchUtils mSearchUtils;

	
	/**
	 * Restores the page saved in the settings, falling back to the first page when the saved index
	 * is out of range. With no retriever no page is loaded and the current page stays null.
	 */
	public Page(Context context, UserSettings settings){
		mDictionaryManager = new DictionaryManager(context); mDictionaryManager.init(false);
		mSearchUtils = new SearchUtils(mDictionaryManager);
		mRetriever = mDictionaryManager.getRetriever();
		if (mRetriever != null) {
			LAST_PAGE = mRetriever.pageCount - 1;
			int lastpage = settings.getCurrentDictionary().getCurrentPage();
			if(lastpage > LAST_PAGE || lastpage < FIRST_PAGE){
				goTo(FIRST_PAGE);
			}else{
				goTo(lastpage);
			}
		}else{
			LAST_PAGE = -1;
		}
	}
	
	/**
	 * close the retrieval streams.
	 */
	public void closeRetrievers(){
		// Destroys every retriever the manager holds, not only the one this page reads from.
		for (Retriever retriever : mDictionaryManager.getRetrieversList()) {
			retriever.destroy();
		}
	}
	
    /**
     * get the alphabetical index of the current dictionary.
     * @return a map from each letter to its position.
     */
    public LinkedHashMap<String,Integer> getAlphabeticalIndex(){
    	return mDictionaryManager.getAlphabeticalIndex();
    }

	public List<DictionaryItem> getByLetter(String letter) {
		return mSearchUtils.listByLetter(letter);
	}

	/**
	 * @return the items of the current dictionary page.
	 */
	public List<DictionaryItem> getCurDictionaryPage() {
		return dictionaryPage;
	}
	
	/**
	 * @return the index of the current dictionary page.
	 */
	public int getCurPageIndex() {
		return curPage;
	}
	
	/**
	 * 
	 * @param letter
	 * @param isnext
	 * @return the next or previous dictionary letter that is available in the dictionary.
	 */
	public String getLetter(String letter, boolean isnext){
    	// Copies the index keys into a list so neighbours can be found by position.
    	Iterator<String> iter = mDictionaryManager.getAlphabeticalIndex().keySet().iterator();
    	ArrayList<String> letters = new ArrayList<String>();
    	String res = "";
    	while(iter.hasNext()){
    		letters.add(iter.next());
    	}
    	// An unknown letter gives indexOf -1, so "next" returns the first letter and "previous"
    	// falls out of range. Stepping past either end also falls out of range, and both cases
    	// return null.
    	try {
			if(isnext){
				res = letters.get(letters.indexOf(letter) + 1); 
			}else{
				res = letters.get(letters.indexOf(letter) - 1); 
			}
		} catch (Exception e) {

			return null;
		}
    	return res;
    }
	
	/**
	 * 
	 * @return the search utils class attached to this class
	 */
	public SearchUtils getSearchUtils(){
		return mSearchUtils;
	}
	
	/**
	 * Sets the current page to the next page if existed.
	 * @return true if the next page existed (and hence the current page is updated).
	 * or false if there is no next page.
	 */
	@Override
	public boolean goNext() {
		// Advances the page index only when a later page exists, so curPage never passes
		// LAST_PAGE.
		if((curPage + 1) <= LAST_PAGE){
			dictionaryPage = mRetriever.retrieveDictionaryPage(++curPage);
			return true;
		}
		return false;
	}

	/**
	 * Sets the current page to the previous page if existed.
	 * @return true if the previous page existed (and hence the current page is updated).
	 * or false if there is no previous page.
	 */
	@Override
	public boolean goPrevious() {
		if ((curPage - 1) >= FIRST_PAGE) {
			dictionaryPage = mRetriever.retrieveDictionaryPage(--curPage);
			return true;
		}
		return false;
	}

	/**
	 * chose the current page to the page with number N if existed.
	 * @param n the page number
	 * @return true if the page existed, or false if there is no such page number.
	 */
	@Override
	public boolean goTo(int n) {
		// Rejects indices outside 0..LAST_PAGE; when LAST_PAGE is -1 every index is rejected.
		if(n > LAST_PAGE || n < FIRST_PAGE){
			return false;
		}
		curPage = n;
		dictionaryPage = mRetriever.retrieveDictionaryPage(curPage);
		return true;
	}

	/**
	 * toggle the dictionary from AR-EN to EN-AR or vis versa.
	 * @return true if the toggle is done successfully.
	 */
	public boolean swapDictionary(){
		// Only adopts the manager's retriever if its term language differs from the current one,
		// or if the page has none; with no retriever to adopt it returns false.
		// The page index and the loaded items are left unchanged, so the caller has to reload a
		// page.
		Retriever newRet = mDictionaryManager.getRetriever();
		if(newRet == null){
			mDictionaryManager.init(false);
			newRet = mDictionaryManager.getRetriever();
		}
		if(newRet != null && (mRetriever == null || !newRet.getTermLanguage().equals(this.mRetriever.getTermLanguage()))){
			mRetriever = newRet;
			LAST_PAGE = mRetriever.pageCount - 1;
			return true;
		}
		return false;
    }
	

}
