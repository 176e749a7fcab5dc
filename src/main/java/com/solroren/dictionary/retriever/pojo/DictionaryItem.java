package com.solroren.dictionary.retriever.pojo;

/**
 * Represent a Dictionary item contains to posible indexes<br>
 * the term's page index which term's apper in, and the term's index in that page<br>
 * It also contains the term's definitions 
 */
public class DictionaryItem {
	/**
	 * List of strings represent the definitions of the term
	 */
	private String[] definitions;
	/**
	 * The term self
	 */
	private String term;
	/**
	 * The term's index in the page
	 */
	private int termIndex;
	/**
	 * The index of the page which the term apper in 
	 */
	private int termPage;
	/**
	 * Gets the definitions of the dictionary term
	 * @return definitions
	 */
	public String[] getDefinitions() {
		// Returns the stored array itself, so changes made by a caller are seen by every holder of
		// this item.
		return definitions;
	}
	/**
	 * Gets the Dictionary term
	 * @return term
	 */
	public String getTerm() {
		return term;
	}
	/**
	 * Gets the index number of the term in the page
	 * @return term index
	 */
	public int getTermIndex() {
		// Together with termPage, this is the position that Retriever.retrieveDictionaryItem takes
		// to load the item again.
		return termIndex;
	}
	/**
	 * Gets the index of page that contians the term
	 * @return page index number
	 */
	public int getTermPage() {
		return termPage;
	}
	/**
	 * Sets the definitions of the dictionary term
	 * @param definitions list of definitions
	 */
	public void setDefinitions(String[] definitions) {
		// Keeps the array passed in without copying it.
		this.definitions = definitions;
	}
	/**
	 * Sets the Dictionary term
	 * @param term the term
	 */
	public void setTerm(String term) {
		this.term = term;
	}
	/**
	 * Sets the index number of the term in the page
	 * @param termIndex index in the page
	 */
	public void setTermIndex(int termIndex) {
		this.termIndex = termIndex;
	}
	/**
	 * Sets the index of page that contians the term
	 * @param termPage page index number
	 */
	public void setTermPage(int termPage) {
		this.termPage = termPage;
	}
	
}
