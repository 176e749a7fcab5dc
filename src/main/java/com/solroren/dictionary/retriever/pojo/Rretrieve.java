package com.solroren.dictionary.retriever.pojo;

/**
 * A plain holder for a count, two language names, one page and one item. No field is checked or
 * derived from another.
 */
public class Rretrieve {
	
	
	private int tearmsCount;
	private String termLanguage;
	private DictionaryPage dictionarypage;
	private DictionaryItem dictionaryItem;
	private String definitionLanguage;
	
	public String getDefinitionLanguage() {
		return definitionLanguage;
	}
	public DictionaryItem getDictionaryItem() {
		return dictionaryItem;
	}
	public DictionaryPage getDictionarypage() {
		return dictionarypage;
	}
	public int getTearmsCount() {
		return tearmsCount;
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
	public void setDictionarypage(DictionaryPage dictionarypage) {
		this.dictionarypage = dictionarypage;
	}
	/**
	 * The count is stored as given and is not checked against the page size.
	 */
	public void setTearmsCount(int tearmsCount) {
		this.tearmsCount = tearmsCount;
	}
	public void setTermLanguage(String termLanguage) {
		this.termLanguage = termLanguage;
	}

}
