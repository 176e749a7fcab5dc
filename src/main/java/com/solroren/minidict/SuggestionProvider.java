package com.solroren.minidict;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Keeps the recent search queries that Main saves at the authority com.solroren.provider.minidict.
 */
public class SuggestionProvider extends SearchRecentSuggestionsProvider {
    public static final String AUTHORITY = "com.solroren.provider.minidict";

    public SuggestionProvider() {
        // Keeps only the query text. The authority must match the one the tests query recent
        // searches from.
        setupSuggestions(AUTHORITY, DATABASE_MODE_QUERIES);
    }
}
