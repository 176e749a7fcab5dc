/*
 * Checked exception that carries no message or cause; its one constructor takes no arguments.
 */
package com.solroren.dictionary.retriever;

public class DataIntegrityException extends Exception {

	  private static final long serialVersionUID = 1L;

	  // Standard Java constructor
	  public DataIntegrityException() {
	    super();
	  }

}
