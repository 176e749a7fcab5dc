/*
 * Holds the dictionary settings as a single process-wide instance backed by the private
 * SharedPreferences file Dictionary_Settings. getInstance creates it on the first call, opening
 * the preferences with that call's Context and loading the mode and the Arabic and English
 * DictionaryInfo records from semicolon-separated strings. Setters for the mode and the
 * dictionaries change memory only until updatePreference writes them back, while setDataVersion
 * saves at once.
 */
package com.solroren.dictionary.main;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSettings {
    public static final String Preferences_Name = "Dictionary_Settings";

    /**
     * The value stored under KEY_Mode is expected to be one of the two dictionary constants below;
     * getCurrentDictionary returns null for anything else.
     */
    public static final String KEY_Mode = "Mode";
    public static final String ENGLISH_ARABIC_DICTIONARY = "EN_AR_DIC";
    public static final String ARABIC_ENGLISH_DICTIONARY = "AR_EN_DIC";
    public static final String KEY_ARABIC = "Arabic";
    public static final String KEY_ENGLISH = "English";
    public static final String KEY_DATA_VERSION = "DataVesion";

    /**
     * Log tag, also used by SearchUtils.
     */
    public static final String TAG = "SolrorenMinDict";
    private static SharedPreferences sharedPreferences;
    private DictionaryInfo arabicDictionary, englishDictionary;
    private String m_sStrCurrentLang;
    private String m_sDataVersion = "";

    private static UserSettings userSettings = null;

    private UserSettings(Context context) {
        //Constructor for singleton
    }

    /**
     * Later calls ignore their Context and return the instance built on the first call.
     */
    public static UserSettings getInstance(Context context) {
        if (userSettings == null) {
            userSettings = new UserSettings(context);

            sharedPreferences = context.getSharedPreferences(Preferences_Name, Context.MODE_PRIVATE);
            userSettings.loadUserSetting();
        }
        return userSettings;
    }

    private void loadUserSetting() {
        if (sharedPreferences == null) {
            sharedPreferences.edit().apply();
        }

        // An absent mode reads as an empty string, so getCurrentDictionary returns null until
        // setCurrentLang is called.
        m_sStrCurrentLang = sharedPreferences.getString(KEY_Mode, "");

        // Stored values are split on ';' into the fields handed to DictionaryInfo; the default
        // strings are used when nothing is saved.
        arabicDictionary = new DictionaryInfo(sharedPreferences.getString(KEY_ARABIC, "Arabic;rtl;ltr;DataSource;0;1;,").split(";"));
        englishDictionary = new DictionaryInfo(sharedPreferences.getString(KEY_ENGLISH, "English;ltr;rtl;DataSource;0;1;\u060c").split(";"));

    }

    public DictionaryInfo getArabicDictionary() {
        return arabicDictionary;
    }

    public DictionaryInfo getCurrentDictionary() {
        if (m_sStrCurrentLang != null && m_sStrCurrentLang.equals(ENGLISH_ARABIC_DICTIONARY))
            return englishDictionary;
        else if (m_sStrCurrentLang != null && m_sStrCurrentLang.equals(ARABIC_ENGLISH_DICTIONARY))
            return arabicDictionary;
        return null;
    }

    public String getCurrentLang() {
        return m_sStrCurrentLang;
    }

    public String getDataVersion() {
        // Read lazily and cached; an empty stored value makes every call read the preferences
        // again, and a missing one yields 1.2.
        if(m_sDataVersion.length() == 0)
            m_sDataVersion = sharedPreferences.getString(KEY_DATA_VERSION, "1.2");
        return m_sDataVersion;
    }

    public DictionaryInfo getEnglishDictionary() {
        return englishDictionary;
    }

    /**
     * Replaces the record for the current mode; with any other mode the call does nothing.
     */
    public void setCurrentDictionary(DictionaryInfo dictionaryInfo) {
        if (m_sStrCurrentLang != null && m_sStrCurrentLang.equals(ENGLISH_ARABIC_DICTIONARY))
            englishDictionary = dictionaryInfo;
        else if (m_sStrCurrentLang != null && m_sStrCurrentLang.equals(ARABIC_ENGLISH_DICTIONARY))
            arabicDictionary = dictionaryInfo;
    }

    public void setCurrentLang(String lang) {
        m_sStrCurrentLang = lang;
    }

    public void setDataVersion(String dataVersion) {
        m_sDataVersion = dataVersion;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DATA_VERSION, m_sDataVersion);
        editor.apply();
    }

    /**
     * Writes both dictionary records via toString, which must keep the ';' layout that
     * loadUserSetting splits, plus the mode; apply saves asynchronously.
     */
    public void updatePreference() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_ARABIC, arabicDictionary.toString());
        editor.putString(KEY_ENGLISH, englishDictionary.toString());
        editor.putString(KEY_Mode, m_sStrCurrentLang);
        editor.apply();
    }
}
