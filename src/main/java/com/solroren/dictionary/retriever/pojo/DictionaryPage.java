package com.solroren.dictionary.retriever.pojo;

import java.util.ArrayList;

/**
 * Represent a Dictionary Page, a list of dictionary items
 */
public class DictionaryPage extends ArrayList<DictionaryItem> {

	private static final long serialVersionUID = 1L;
	
	@Override
	public boolean add(DictionaryItem object) {
		// Adds nothing to ArrayList.add. Null and duplicate items are accepted.
		return super.add(object);
	}
	
	
	

}
