package com.solroren.dictionary.control;

import android.content.Context;

import com.solroren.dictionary.main.OutputHTMLStream;
import com.solroren.dictionary.main.SearchUtils;
import com.solroren.dictionary.main.UserSettings;
import com.solroren.dictionary.retriever.pojo.DictionaryItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents the controller of the dictionary windows. This class is a GUI focused class.
 * A page contains many windows.
 *
 */
public class Window implements Navigator {
	/**
	 * Windows are one-based within a page; window n covers items (n-1)*15 up to n*15 when
	 * maxItemsPerWindow is 15.
	 */
	public static final int FIRST_WINDOW = 1;
	public int LAST_WINDOW;
	public static int maxItemsPerWindow = 15;
	/**
	 * the current window number within the current page
	 */
	private int curWindow = FIRST_WINDOW;
	
	/**
	 * Item bounds use the same half-open range as the copy loops, [startItemIndex, endItemIndex).
	 */
	private int startItemIndex = 0, endItemIndex = curWindow * maxItemsPerWindow;
	private List<DictionaryItem> dictionaryWindow;
	private Page curPage;
	private String searchStr;
	private DictionaryItem resultItem;
	private Context mContext;
	private OutputHTMLStream htmlStream;
	private UserSettings mSettings;
	private String curLetter;
	
	public Window(Context context){
		mContext = context;  
		mSettings = UserSettings.getInstance(mContext);
		
		htmlStream = new OutputHTMLStream(context);
		
		curPage = new Page(context, mSettings); 
		// LAST_WINDOW has to be computed before goTo, which rejects any window above it.
		LAST_WINDOW = calculateLastWindow();
		int lastwin = mSettings.getCurrentDictionary().getCurrentWindow();
		if(lastwin > LAST_WINDOW || lastwin < FIRST_WINDOW){
			goTo(FIRST_WINDOW);
		}else{
			goTo(lastwin);
		}	
		if(dictionaryWindow != null && !(dictionaryWindow.isEmpty())){
			// The current letter is the first character of the window's first term; goChar steps
			// from it.
			curLetter = "" + dictionaryWindow.get(0).getTerm().charAt(0);
		}
		if ( curWindow == 0 ) curWindow = FIRST_WINDOW;
	}

	/**
	 * 
	 * @return the last windows number given based on the @maxItemsPerWindow, or -1 if there is no page.
	 */
	private int calculateLastWindow() {
		// Ceiling division: 31 items at 15 per window gives 2 with remainder 1, so 3 windows.
		if(curPage.LAST_PAGE != -1) {
			int  r = curPage.getCurDictionaryPage().size() / maxItemsPerWindow;
			if(curPage.getCurDictionaryPage().size() % maxItemsPerWindow != 0){
				r++;
			}
			return r;
		}
		else
			return -1;
	}

	/**
	 * Creates a dictionary window from a position between two windows at the same page window.
	 * @param page the dictionary page.
	 * @param i the position of the first item of the window
	 * @return true if it is created successfully, otherwise returns false.
	 */
	private boolean createWindowFromLetterPos(Page page, int i){
		// Builds a window starting at any item index rather than on a window boundary. If it runs
		// past the page end, the rest is taken from the start of the next page.
		dictionaryWindow = new ArrayList<DictionaryItem>(maxItemsPerWindow);
		int remainder;
		startItemIndex = i;
		endItemIndex = startItemIndex + maxItemsPerWindow;
		// Counts how many items overflow the page. For example, start 40 on a 45-item page gives
		// end 55 and a remainder of 10.
		remainder = endItemIndex - page.getCurDictionaryPage().size();
		if (page.getCurDictionaryPage() != null && !page.getCurDictionaryPage().isEmpty()) {
			if ( page.getCurDictionaryPage().size() < endItemIndex )
				endItemIndex = page.getCurDictionaryPage().size();
			List<DictionaryItem> items = page.getCurDictionaryPage();			
			for (int j = startItemIndex; j < endItemIndex; ++j) {
				dictionaryWindow.add(items.get(j));
			}
			
			// Window number of the starting item, e.g. term index 40 lies in window 3.
			curWindow = (items.get(i).getTermIndex() / maxItemsPerWindow) + 1;
			if(remainder > 0){
				// After moving to the next page, the window continues with its first items and
				// counts as window 1 of that page.
				if(curPage.getCurPageIndex() != curPage.LAST_PAGE){
					curPage.goNext();
					LAST_WINDOW = calculateLastWindow();
					curWindow = FIRST_WINDOW;
					for (int j = 0; j < remainder; ++j)
						dictionaryWindow.add(curPage.getCurDictionaryPage().get(j));
					startItemIndex = remainder;
				}
			}
		}
		if (dictionaryWindow.isEmpty()) {
			curWindow--; return false;
		}else
			curLetter = "" + dictionaryWindow.get(0).getTerm().charAt(0);
		return true;
	}

	public void closeRetrievers(){
		curPage.closeRetrievers();
	}

	/**
	 * @return true if this window contains the search result, false otherwise.
	 */
	public boolean containsResult() {
		if (resultItem == null) return false;
		// Compares the start of the current window with the start saved when goTo jumped to the
		// result.
		return ((curPage.getCurPageIndex() == resultItem.getTermPage()) && (resultWindowStart == startItemIndex )) ;   
	}
	int resultWindowStart = 0;
	/**
	 * Creates a dictionary window from a window number at page window.
	 * @param page the provided page.
	 * @param i the dictionary window number at the selected page.
	 * @return true if creates the selected window successfully, returns false otherwise.
	 */
	protected boolean createWindowFromPage(Page page, int i) {
		dictionaryWindow = new ArrayList<DictionaryItem>(maxItemsPerWindow);
		int remainder;
		// Window i spans items (i-1)*max up to i*max, clipped to the page size.
		endItemIndex = maxItemsPerWindow * i;
		startItemIndex = endItemIndex - maxItemsPerWindow;
		// number of items the window would need beyond the end of this page
		remainder = endItemIndex - page.getCurDictionaryPage().size();
		if (page.getCurDictionaryPage() != null && !page.getCurDictionaryPage().isEmpty()) {
			if ( page.getCurDictionaryPage().size() < endItemIndex )
				endItemIndex = page.getCurDictionaryPage().size();
			List<DictionaryItem> items = page.getCurDictionaryPage();
			for (int j = startItemIndex; j < endItemIndex; ++j) {
				dictionaryWindow.add(items.get(j));
			}
		}
		
		// On an empty window, curWindow is stepped back to undo the increment made by goNext.
		if (dictionaryWindow.isEmpty()) {
			curWindow--; return false;
		}else
			curLetter = "" + dictionaryWindow.get(0).getTerm().charAt(0);
		return true;
	}
	
	public List<DictionaryItem> getDictionaryWindow(){
		return dictionaryWindow;
	}
	
	/**
	 * @return the resultItem
	 */
	public DictionaryItem getResultItem() {
		return resultItem;
	}

	/**
	 * @return the searchStr
	 */
	public String getSearchStr() {
		return searchStr;
	}
	
	/**
	 * @return the search utils class attached to the current page
	 */
	public SearchUtils getSearchUtils(){
		return curPage.getSearchUtils();
		
	}
	
	/**
	 * Jumps to the first window of the next or previous letter, wrapping around at the ends.
	 * @param isnext true to move to the next letter, false to the previous one.
	 * @return true if a window for the letter was loaded.
	 */
	public boolean goChar(boolean isnext){
		DictionaryItem firstItem = null;
		String letter = curPage.getLetter(curLetter, isnext);
		if(letter != null){
			// Skips this key and takes the letter after it in the same direction.
			if(letter.matches("\u00d9\u20ac")) letter = curPage.getLetter(letter, isnext);
			firstItem = curPage.getByLetter(letter).get(0); 
		}
		else{
			
			// No neighbouring letter exists, so it wraps to the first letter going forward or the
			// last going back.
			Iterator<String> it = curPage.getAlphabeticalIndex().keySet().iterator();
			if(isnext){
				firstItem = curPage.getByLetter(it.next()).get(0);
			}else{
				ArrayList<String> arr = new ArrayList<String>();
				while(it.hasNext()){
					arr.add(it.next());
				}
				 firstItem = curPage.getByLetter(arr.get(arr.size()-1)).get(0);
			}
				
		}
		
		if(firstItem != null){
			// Loads the page that holds the letter's first item before building a window from that
			// item.
			curPage.goTo(firstItem.getTermPage());
			createWindowFromLetterPos(curPage, firstItem.getTermIndex());
			LAST_WINDOW = calculateLastWindow();
			curLetter = "" + firstItem.getTerm().charAt(0);
			return true;
		}
		return false;
	}
	
	/**
	 * load the fist dictionary page and the first dictionary window.
	 * @return true if it loads successfully. false if any errors occurred.
	 */
	public boolean goHome(){
		if (curPage.goTo(Page.FIRST_PAGE)){
			LAST_WINDOW = calculateLastWindow();
			return goTo(FIRST_WINDOW);
		}
		return false;
	}
	/**
	 * Loads the next dictionary window. If the next window is available at the current page
	 * then the next window loaded regardless the next page if exists or not.
	 * @return true if any next page and next window is available.
	 */
	@Override
	public boolean goNext() {
		// Stays within the page while a later window exists; otherwise it moves to window 1 of the
		// next page.
		if((curWindow + 1) <= LAST_WINDOW){
			return createWindowFromPage(curPage, ++curWindow);
		}else{
			if(curPage.goNext()){
				LAST_WINDOW = calculateLastWindow();
				return goTo(FIRST_WINDOW);
			}else
				return false;
		}
	}

	/**
	 * Loads the previous dictionary window. If the previous window is available at the current page
	 * then the previous window loaded regardless the previous page if exists or not.
	 * @return true if any previous page and previous window is available.
	 */
	@Override
	public boolean goPrevious() {
		// Before the first window, it moves to the last window of the previous page.
		if ((curWindow - 1) >= FIRST_WINDOW ) {
			return createWindowFromPage(curPage, --curWindow);
		}else{
			if(curPage.goPrevious()){
				LAST_WINDOW = calculateLastWindow();
				return goTo(LAST_WINDOW);
			}else
				return false;
		}
	}

	/**
	 * Tries to change the window (if available).
	 * @param n the window index to jump to.
	 * @return true if the window changed successfully.
	 */
	@Override
	public boolean goTo(int n) {
		if(n > LAST_WINDOW || n < FIRST_WINDOW )
			return false;
		curWindow = n;
		return createWindowFromPage(curPage, curWindow);
	}
	
	

	/**
	 * Tries to jump to a specific page and specific window in that page.
	 * @param pageIndex the page index.
	 * @param winIndex the index of the item in the page.
	 * @param searchText the term of the result item.
	 * @return true if the window changed successfully.
	 */
	public boolean goTo(int pageIndex, int winIndex, String searchText){
		if (curPage.goTo(pageIndex)){
			LAST_WINDOW = calculateLastWindow();
			// winIndex is an item index inside the page, e.g. item 31 at 15 per window lands in
			// window 3.
			if(goTo((winIndex / maxItemsPerWindow) + 1)){
				DictionaryItem resultItem = new DictionaryItem();
				resultItem.setTermPage(pageIndex);
				resultItem.setTermIndex(winIndex);
				resultItem.setTerm(searchText);
				this.resultItem = resultItem;
				// Saves the window start so containsResult can recognise this window later.
				resultWindowStart = startItemIndex;
				OutputHTMLStream.setResultItem(resultItem);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Tries to jump to the specified dictionary item.
	 * @param res the destination dictionary item.
	 * @return true if the changing completed successfully.
	 */
	public boolean goTo(DictionaryItem res){
		return goTo(res.getTermPage(), res.getTermIndex(), res.getTerm());
	}
	
	/**
	 * Refresh the current window if exists.
	 * @return true if the refreshing is done successfully.
	 */
	public boolean reloadWindow(){
		if(curWindow <= LAST_WINDOW){
			dictionaryWindow = new ArrayList<DictionaryItem>();
			List<DictionaryItem> items = curPage.getCurDictionaryPage();
			int endIndex = startItemIndex + maxItemsPerWindow;
			if ( endIndex > items.size() ) {
				// When the window would run past the page end, it is pulled back to show the last
				// max items. It starts at 0 if the page is shorter than that.
				startItemIndex = items.size() - maxItemsPerWindow < 0 ?
								 0 : items.size() - maxItemsPerWindow;
				endIndex = items.size();
			}
			for (int j = startItemIndex; j < endIndex; ++j) {
				dictionaryWindow.add(items.get(j));
			}
			LAST_WINDOW = calculateLastWindow();
			curWindow = startItemIndex / maxItemsPerWindow;
			curWindow++;
			curLetter = "" + dictionaryWindow.get(0).getTerm().charAt(0);
			if (resultItem != null) { 
				// A term index of 0 is not used to override the window.
				if (resultItem.getTermIndex() > 0)
					curWindow = (resultItem.getTermIndex() / maxItemsPerWindow) + 1;
			}
			return true;
		}
		return false;
	}
	/**
	 * @param resultItem the resultItem to set
	 */
	public void setResultItem(DictionaryItem resultItem) {
		this.resultItem = resultItem;
	}
	/**
	 * @param searchStr the searchStr to set
	 */
	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}
	
	/**
	 * Renders the current window as an HTML page.
	 */
	public String toHTMLString(){
		htmlStream.setSearchString(searchStr);
		return htmlStream.getHTMLPage((ArrayList<DictionaryItem>)dictionaryWindow);
	}

	/**
	 * Encode the arabic text as UTF-8 HTML.
	 * @param src the original arabic text
	 * @return the new string which is the encoded one
	 */
	public String toUTF8HTMLString(String src){
		byte[] byteArray = null;
		try {
			byteArray = src.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(byteArray != null){
			final StringBuffer str = new StringBuffer(byteArray.length);
			// Each UTF-8 byte becomes one char from 0x00 to 0xFF.
			for(int i = 0, length = byteArray.length; i < length; i++){
				str.append((char)(byteArray[i] & 0xFF) );
			}
			src = str.toString();
		}
		return src;
	}
	
	/**
	 * toggle the dictionary language.
	 * @return true if no errors occurred.
	 */
	public boolean toggleDictionary(){
		// Saves the position in the dictionary being left before the language setting changes.
		updateSettings();
		String newLang = mSettings.getCurrentLang().equals("AR_EN_DIC") ?
						 "EN_AR_DIC" : "AR_EN_DIC";
		mSettings.setCurrentLang(newLang);
		if(curPage.swapDictionary()){
			htmlStream = new OutputHTMLStream(mContext);
			// Restores the saved page and window of the dictionary being switched to.
			if (curPage.goTo(mSettings.getCurrentDictionary().getCurrentPage())) {
				LAST_WINDOW = calculateLastWindow();
				return goTo(mSettings.getCurrentDictionary().getCurrentWindow());
			}
			return false;
		}
		return false;
	}
	
	/**
	 * in case of the retriever itself is toggled this function should be called to apply
	 * the change.
	 */
	public void updateCurrentDictionary(){
		if(curPage.swapDictionary()){
			htmlStream = new OutputHTMLStream(mContext);
			updateSettings();
		}
	}
	
	/**
	 * update the user settings for the current dictionary page and window.
	 */
	public void updateSettings(){
		mSettings.getCurrentDictionary().setCurrentPage(curPage.getCurPageIndex());
		mSettings.getCurrentDictionary().setCurrentWindow(curWindow);
	}
	
	

}
