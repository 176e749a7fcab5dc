package com.solroren.dictionary.retriever;

import com.solroren.dictionary.retriever.pojo.DictionaryItem;
import com.solroren.dictionary.retriever.pojo.DictionaryPage;

public interface RetrieverI {

  /**
   * Destroys the current retriever object, closing all opened data streams.
   */
  public void destroy();

  public String getDefinitionLanguage();

  public String getTermLanguage();

  public Integer getTermsCount();

  /**
   * creates RandomAccess pointer, and reads
   * <ul>
   * <li>Header</li>
   * <li>Master Index</li>
   * <li>Inverted index of terms (if required to loadTermsInMemory)</li>
   * <li>Header index, which contains
   * <ol>
   * <li>start point</li>
   * <li>Page size</li>
   * </ol>
   * </li>
   * </ul>
   * 
   * @see #destroy()
   * @param dicFilePath
   *          The local phyical path of the dictionary file
   */
  public void init(String dicFilePath);

  /**
   * Retrieves the definition of a term that is contained in the dictionary page index provided
   * 
   * @param pageIndex
   *          - the page index
   * @param termIndex
   *          - the definition inside the page index provided
   * @return the dictionary item
   */
  public DictionaryItem retrieveDictionaryItem(int pageIndex, int termIndex);

  /**
   * Gets a dictionary page in the internal storage form
   * 
   * @param pageIndex
   *          - page index to retrieve
   * @return the dictionary page
   */
  public DictionaryPage retrieveDictionaryPage(int pageIndex);
}
