/*
 * Mutable holder for a term count, the term and definition language strings, one whole page and
 * one item. Each field is read and written only through its own accessor, and nothing checks that
 * the fields agree.
 */
package com.solroren.dictionary.retriever.pojo;

public class RetrievalResult {
	
	
	private int termsCount;
	private String termLanguage;
	/**
	 * A DictionaryPage is an ArrayList of DictionaryItem, so this can carry a whole page.
	 */
	private DictionaryPage dictionaryPage;
	private DictionaryItem dictionaryItem;
	private String definitionLanguage;
	
	public String getDefinitionLanguage() {
		return definitionLanguage;
	}
	public DictionaryItem getDictionaryItem() {
		return dictionaryItem;
	}
	public DictionaryPage getDictionaryPage() {
		return dictionaryPage;
	}
	public int getTermsCount() {
		return termsCount;
	}
	public String getTermLanguage() {
		return termLanguage;
	}
	public void setDefinitionLanguage(String definitionLanguage) {
		this.definitionLanguage = definitionLanguage;
	}
	public void setDictionaryItem(DictionaryItem dictionaryItem) {
		this.dictionaryItem = dictionaryItem;
	}
	public void setDictionaryPage(DictionaryPage dictionaryPage) {
		this.dictionaryPage = dictionaryPage;
	}
	public void setTermsCount(int termsCount) {
		this.termsCount = termsCount;
	}
	public void setTermLanguage(String termLanguage) {
		this.termLanguage = termLanguage;
	}

}
