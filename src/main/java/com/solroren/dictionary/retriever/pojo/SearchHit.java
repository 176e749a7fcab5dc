package com.solroren.dictionary.retriever.pojo;

import java.util.List;

/**
 * This class represents a dictionary search result.
 * It contains a list of found dictionary items.
 */
public class SearchHit {
	
	private List<DictionaryItem> mDictionaryItems;
	
	/** 
	 * Gets a list of found dictionary items.
	 * This list could contain only one item. 
	 * @return A list of dictionary item.
	 */
	public List<DictionaryItem> getDictionaryItems() {
		// May be null if never set. Callers check for null and for an empty list before reading
		// the first item.
		return mDictionaryItems;
	}

	/**
	 * Sets a list of found dictionary items.
	 * This list could contain only one item. 
	 * @param dictionaryItems A list of dictionary item.
	 */
	public void setDictionaryItems(List<DictionaryItem> dictionaryItems) {
		// The list is kept by reference, not copied.
		this.mDictionaryItems = dictionaryItems;
	}
	
	
}
