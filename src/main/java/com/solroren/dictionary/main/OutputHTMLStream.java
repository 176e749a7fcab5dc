package com.solroren.dictionary.main;

import android.content.Context;

import com.solroren.dictionary.retriever.pojo.DictionaryItem;
import com.solroren.minidict.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Convert the dictionary Item or items into HTML String
 * using HTML templates
 */
public class OutputHTMLStream {
    public String termDir;
    public String defDir;
    public String basicColor;
    public String alternateColor;
    public String usedColor;
    public String resultItemColor;
    /**
     * Static, so the result item is shared by every instance and set through setResultItem.
     */
    private static DictionaryItem resultItem = null;
    private Context context;
    private UserSettings mSettings;
    private String searchString;
    private final String HTML_PAGE_TEMPLATE;//Dictionary main template
    private final String HTML_ITEM_TEMPLATE;//Template That accept The normal item term & def
    private final String HTML_RESULT_ITEM_TEMPLATE;//Template That accept The result item term & def
    private final String HTML_DEFINITION_TEMPLATE;//Template That accept The Definition

    /**
     * When instantiate the object , it will be ready to inflate
     * the return HTML page
     *
     * @param con the application context
     * @see OutputHTMLStream
     */
    public OutputHTMLStream(Context con) {
        context = con;
        mSettings = UserSettings.getInstance(context);
        termDir = mSettings.getCurrentDictionary().getTermDirection();
        defDir = mSettings.getCurrentDictionary().getDefinitionDirection();
        // Templates are read once per instance and never modified; htmlStringFormat always gets a
        // fresh copy.
        HTML_PAGE_TEMPLATE = this.getRawString(R.raw.page_template);
        HTML_ITEM_TEMPLATE = this.getRawString(R.raw.item_template);
        HTML_RESULT_ITEM_TEMPLATE = this.getRawString(R.raw.resutl_item_template);
        HTML_DEFINITION_TEMPLATE = this.getRawString(R.raw.definition_template);
        basicColor = context.getResources().getString(R.string.Item_Color);
        alternateColor = context.getResources().getString(R.string.Item_Alternate_Color);
        resultItemColor = context.getResources().getString(R.string.Result_Item_Color);
    }

    /**
     * Return the HTML block for DictionaryItem using specific templates
     * format
     *
     * @param item DictionaryItem to convert to HTML block
     * @return STring Buffer containing the HTML block representing
     * the {@link DictionaryItem}
     * @see OutputHTMLStream
     * @see DictionaryItem
     */
    private StringBuffer getHTMLItem(DictionaryItem item) {
        // parse definitions
        StringBuffer sb = new StringBuffer();
        String[] defs = item.getDefinitions();
        int len = defs.length;
        for (int i = 0; i < len; i++) {
            sb.append(defs[i]);
            // The separator goes only between definitions, so {"x","y","z"} with "; " gives "x; y;
            // z".
            if (i != (len - 1)) {
                sb.append(mSettings.getCurrentDictionary().getDefinitionSeparator());
            }
        }
        String definitionsHTML = this.htmlStringFormat(new StringBuffer(HTML_DEFINITION_TEMPLATE), new String[]{sb.toString()}).toString();
        // Row colours alternate per item. usedColor persists between pages, so a page's first row
        // depends on how many rows came before.
        if ((usedColor != null) && usedColor.equals(basicColor))
            usedColor = alternateColor;
        else
            usedColor = basicColor;
        String term = item.getTerm();
        String compTerm = "";
        if ((searchString != null) && (!searchString.matches(""))) {
            // For the Arabic term direction only the first word is compared, and the whole word is
            // highlighted when it starts with the search string. Otherwise just the matching
            // prefix is highlighted.
            if (termDir.equalsIgnoreCase(mSettings.getArabicDictionary().getTermDirection())) {
                //We should compare only first word
                compTerm = term.split(" ")[0];
                String restOfTerm = term.substring(compTerm.length());
                if (compTerm.startsWith(searchString)) {
                    term = "<span style=\"color:blue\">" + compTerm + "</span>" + restOfTerm;
                } else {
                    term = item.getTerm();
                }
            } else {
                //term should start with search string without direction concerns
                if (term.startsWith(searchString)) {
                    compTerm = term;
                    term = "<span style=\"color:blue\">" + searchString + "</span>" + term.substring(searchString.length());
                }
            }
        }
        // The result template is used when the result item's term equals compTerm ignoring case.
        // compTerm is the first word or the matched term set above.
        if ((resultItem != null) && (resultItem.getTerm().equalsIgnoreCase(compTerm))) {
            // Placeholder order is colour, term direction, term, definition direction,
            // definitions.
            return this.htmlStringFormat(new StringBuffer(HTML_RESULT_ITEM_TEMPLATE)
                    , new String[]{resultItemColor, termDir, term, defDir, definitionsHTML});
        } else {
            return this.htmlStringFormat(new StringBuffer(HTML_ITEM_TEMPLATE)
                    , new String[]{usedColor, termDir, term, defDir, definitionsHTML});
        }
    }

    /**
     * Return the String Buffer representation for RAW resource ID
     *
     * @param resourceID the RAW resource ID
     * @return String Buffer for Raw Resource
     * @see OutputHTMLStream
     */
    private String getRawString(int resourceID) {
        InputStream input = context.getResources().openRawResource(resourceID);
        StringBuffer tmpStr = new StringBuffer(1024);
        byte[] stringArray = new byte[1024];
        int length = 0;
        try {
            while ((length = input.read(stringArray)) > 0) {
                tmpStr.ensureCapacity(length + 1);
                for (int i = 0; (i < length) && (i < stringArray.length); i++)
                    tmpStr.append((char) stringArray[i]);
            }
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tmpStr.toString();
    }

    /**
     * Return the formatted String buffer for place holders in the HTML
     * templates
     *
     * @param data         array of strings to replace the palce holders with
     * @param templateHTML the HTML String Buffer to replace the string place holders
     * @return StringBuffer containing the HTML block with data replace in the place holders
     * @see OutputHTMLStream
     */
    private StringBuffer htmlStringFormat(StringBuffer templateHTML, String[] data) {
        // Edits the given buffer in place, filling each %s in order. The search resumes after the
        // inserted text, so a %s inside the data is left as is. For example, "<b>%s</b>%s" with
        // {"a","bb"} gives "<b>a</b>bb".
        StringBuffer outputBuffer = templateHTML;
        final String search = "%s";
        int replacementIndex = 0;
        int replacementLength = search.length();

        for (String replacement : data) {
            replacementIndex = outputBuffer.indexOf(search, replacementIndex);
            outputBuffer.replace(replacementIndex, replacementIndex + replacementLength, replacement);
            replacementIndex += replacement.length();
        }
        return outputBuffer;
    }

    /**
     * static function to specify the result DictionaryItem
     *
     * @param item DictionaryItem representing the result item
     * @see OutputHTMLStream
     * @see DictionaryItem
     */
    public static void setResultItem(DictionaryItem item) {
        resultItem = item;
    }

    /**
     * @param items The DictionaryItem's List which will be converted to
     *              the HTML page
     * @return STring containing the result HTML page using Dictionaryitem List
     * @see OutputHTMLStream
     * @see DictionaryItem
     */
    public String getHTMLPage(List<DictionaryItem> items) {
        StringBuffer pageHTML = new StringBuffer();
        for (DictionaryItem i : items) {
            pageHTML.append(this.getHTMLItem(i));
        }
        //replace the inflated HTML page in the Main HTML page inflation
        return this.htmlStringFormat(new StringBuffer(HTML_PAGE_TEMPLATE), new String[]{pageHTML.toString()}).toString();
    }

    /**
     * Setter for search String property
     *
     * @param s the serach string
     * @see OutputHTMLStream
     */
    public void setSearchString(String s) {
        searchString = s;
    }
}
