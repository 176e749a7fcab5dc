package com.solroren.dictionary.control;

/**
 * Moves through numbered Windows; each method returns true only when the target exists and was
 * loaded.
 */
public interface Navigator {
	
	/**
	 * Load the next Window.
	 */
	public boolean goNext();
	
	/**
	 * Load the previous Window.
	 */
	public boolean goPrevious();
	
	/**
	 * Loads the Window with the index number.
	 * @param n
	 */
	public boolean goTo(int n);

}
