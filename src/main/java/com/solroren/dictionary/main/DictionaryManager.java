package com.solroren.dictionary.main;

import android.content.Context;

import com.solroren.dictionary.retriever.Retriever;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds one {@link Retriever} for each dictionary, opened on the data source that
 * {@link UserSettings} records for it.
 */
public class DictionaryManager {
    private UserSettings mSettings;
    private Retriever mEnglishDicRetriever;
    private Retriever mArabicDicRetriever;

    public DictionaryManager(Context context) {
        mSettings = UserSettings.getInstance(context);
    }

    /**
     * Opens each dictionary that is not open yet, or every one again when reload is true.
     */
    public void init(boolean reload) {
        // Without reload, an open retriever is kept even if the data source in the settings has
        // changed.
        if (mEnglishDicRetriever == null || reload)
            mEnglishDicRetriever = open(mSettings.getEnglishDictionary());
        if (mArabicDicRetriever == null || reload)
            mArabicDicRetriever = open(mSettings.getArabicDictionary());
    }

    private Retriever open(DictionaryInfo info) {
        Retriever retriever = new Retriever();
        retriever.init(info.getDataSource());
        // A retriever whose getRf() is null comes back as null, so callers must check the fields
        // for null.
        return retriever.getRf() != null ? retriever : null;
    }

    /**
     * @return the retriever of the current dictionary, or null if it is not open.
     */
    public Retriever getRetriever() {
        String lang = mSettings.getCurrentLang();
        if (UserSettings.ENGLISH_ARABIC_DICTIONARY.equals(lang))
            return mEnglishDicRetriever;
        else if (UserSettings.ARABIC_ENGLISH_DICTIONARY.equals(lang))
            return mArabicDicRetriever;
        // Any other current language, null included, gives null.
        return null;
    }

    public Retriever getEnglishDicRetriever() {
        return mEnglishDicRetriever;
    }

    public Retriever getArabicDicRetriever() {
        return mArabicDicRetriever;
    }

    /**
     * @return the retrievers that are open.
     */
    public Retriever[] getRetrieversList() {
        List<Retriever> list = new ArrayList<Retriever>();
        if (mEnglishDicRetriever != null)
            list.add(mEnglishDicRetriever);
        if (mArabicDicRetriever != null)
            list.add(mArabicDicRetriever);
        // Holds zero, one or two entries, English first. A dictionary that is not open is left out
        // rather than stored as null.
        return list.toArray(new Retriever[0]);
    }

    public LinkedHashMap<String, Integer> getAlphabeticalIndex() {
        Retriever retriever = getRetriever();
        // Null when the current dictionary is not open or the language is unknown.
        return retriever != null ? retriever.alphabeticalIndex : null;
    }
}
