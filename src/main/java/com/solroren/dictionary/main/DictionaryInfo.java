/*
 * Holds the seven settings of one dictionary and turns them into a single string and back.
 * toString writes the fields in a fixed order, and the String[] constructor reads them by position
 * in that same order. Changing the order in one place requires the same change in the other.
 */
package com.solroren.dictionary.main;

/**
 * The settings of one dictionary, stored by {@link UserSettings} as the fields
 * name;term direction;definition direction;data source;current page;current window;definition separator
 */
public class DictionaryInfo {
    private static final String SEPARATOR = ";";
    private String dictionaryLanguageName;
    private String termDirection;
    private String definitionDirection;
    private String dataSource;
    private int currentPage;
    private int currentWindow;
    private String definitionSeparator;

    /**
     * The fields stay null, or 0 for the page and window, until set, and toString then writes
     * "null" for each string that was not set.
     */
    public DictionaryInfo() {
    }

    /**
     * @param fields the stored fields in the order that {@link #toString()} gives them
     */
    public DictionaryInfo(String[] fields) {
        dictionaryLanguageName = fields[0];
        termDirection = fields[1];
        definitionDirection = fields[2];
        dataSource = fields[3];
        currentPage = Integer.parseInt(fields[4]);
        currentWindow = Integer.parseInt(fields[5]);
        definitionSeparator = fields[6];
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getTermDirection() {
        return termDirection;
    }

    public String getDefinitionDirection() {
        return definitionDirection;
    }

    public String getDefinitionSeparator() {
        return definitionSeparator;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getCurrentWindow() {
        return currentWindow;
    }

    public void setDictionaryLanguageName(String dictionaryLanguageName) {
        this.dictionaryLanguageName = dictionaryLanguageName;
    }

    public void setTermDirection(String termDirection) {
        this.termDirection = termDirection;
    }

    public void setDefinitionDirection(String definitionDirection) {
        this.definitionDirection = definitionDirection;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setCurrentWindow(int currentWindow) {
        this.currentWindow = currentWindow;
    }

    /**
     * Takes a char but stores it as a one-character string, which is what the getter and the
     * String[] constructor use.
     */
    public void setDefinitionSeparator(char definitionSeparator) {
        this.definitionSeparator = String.valueOf(definitionSeparator);
    }

    /**
     * Joins the seven fields with ";". For example, page 2, window 5 and separator "|" give
     * "n;t;d;s;2;5;|" for the other values above.
     */
    @Override
    public String toString() {
        return dictionaryLanguageName + SEPARATOR + termDirection + SEPARATOR + definitionDirection + SEPARATOR
                + dataSource + SEPARATOR + currentPage + SEPARATOR + currentWindow + SEPARATOR + definitionSeparator;
    }
}
