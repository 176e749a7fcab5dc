package com.solroren.dictionary.retriever;

import com.solroren.dictionary.retriever.pojo.SearchHit;

public interface SearchI {
  /**
   * Narrows the items of previousHit to those starting with term. The list must be sorted, and the
   * result is empty when nothing matches.
   */
  public SearchHit binarySearch(SearchHit previousHit, String term);

  /**
   * Must be given a retriever whose init already ran.
   */
  public void init(Retriever retriever);

  /**
   * gets a list of terms that start with the provided prefix
   * 
   * @param prefix
   *          - the prefix text
   * @param retrieveItems
   *          - set to true to retrieve items
   * @return a search hit whose items are filled only when retrieveItems is true, or null if the prefix is not indexed
   */
  public SearchHit listTermsStartWith(String prefix, boolean retrieveItems);
}
