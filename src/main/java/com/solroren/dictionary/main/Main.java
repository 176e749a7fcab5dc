/*
 * Hosts the dictionary browser: onCreate makes sure both dictionary data sets can be used,
 * finishing with a toast if either cannot, then builds the UI, sizes the page, creates the Window
 * that pages through dictionary items and wires the listeners. Typed text, buttons and search or
 * view intents move the Window's position, and updateWebView then renders the Window's HTML into
 * the WebView. The current language in mSettings decides which way next and previous move, and the
 * static Window.maxItemsPerWindow must be set before the Window is built. loadContentView replaces
 * every view, so linkListeners must always run after it; onStart and onConfigurationChanged repeat
 * that pair.
 */
package com.solroren.dictionary.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SearchRecentSuggestionsProvider;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.solroren.dictionary.control.Window;
import com.solroren.dictionary.helpers.Constants;
import com.solroren.dictionary.retriever.pojo.DictionaryItem;
import com.solroren.minidict.R;
import com.solroren.protection.ProtectionChecker;

import java.io.File;
import java.util.List;

/**
 * This activity controls input validation, extraction, etc.
 * for user input, used parameters, also displays the results
 * of this parameters to the activity UI.
 */
public class Main extends Activity {

    private static final String ENCODING = "UTF-8";
    private static final String MIME_TYPE = "text/html";
    /**
     * Static with -1 as the "not yet measured" mark, so the diagonal is computed once per process
     * and reused by every later instance of the activity.
     */
    private static double screenInches = -1;
    /**
     * Together with LARGEST_TABLET_INCHES this splits diagonals into three bands in
     * setItemsPerPage; a diagonal exactly equal to either bound matches no branch and leaves
     * maxItemsPerWindow unchanged.
     */
    private static final double SMALLEST_TABLET_INCHES = 5.5;
    private static final double LARGEST_TABLET_INCHES = 9.0;
    /**
     * Next and Prev are the direction flags passed to Window.goChar: true for Next, false for
     * Prev.
     */
    private boolean Next = true;
    private boolean Prev = false;
    private Window mWindow;
    private WebView mWebView;
    private SearchUtils mSearchUtils;
    private EditText mSearchText;
    private UserSettings mSettings;
    // Image Buttons
    private ImageButton mHomeImageButton;
    private ImageButton mPreviousImageButton;
    private ImageButton mNextImageButton;
    private ImageButton mAboutImageButton;
    private ImageButton mToggleDictionaryImgBtn;
    private ImageButton mNextFFImageButton;
    private ImageButton mPreviousFFImageButton;
    private ProtectionChecker mChecker;
    private Configuration config;
    /**
     * Dialog id that onCreateDialog builds and the dialog's OK button dismisses.
     */
    private final int Dialog_About = 3;
    private Drawable mSearchDrawable;
    /**
     * Stays null until registerExternalStorageListener runs, and the null check there keeps
     * onCreate and onResume from registering twice; onDestroy sets it back to null.
     */
    private BroadcastReceiver mUnmountReceiver = null;

    /**
     * Closes the Window's retrievers before finishing, so files on the removed storage are no
     * longer held, then tells the user why the activity is closing.
     */
    private void closeExternalStorageFiles() {
        mWindow.closeRetrievers();
        Toast.makeText(this, getResources().getString(R.string.SD_Removed_Dialog_Body),
                Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Runs a search for the typed text; only when SearchUtils says the result needs an update does
     * it switch the language from the first found term, reload the dictionary and move the Window
     * to that item. The view is refreshed and the query saved to recent suggestions only when goTo
     * succeeds.
     */
    private void doSearch(String searchStr) {
        boolean validResult = false;

        if (searchStr != null) {
            List<DictionaryItem> searchResult = mSearchUtils.doSearch(searchStr);
            // update the results
            if (mSearchUtils.requiresUpdate(searchResult)) {
                // The language has to change before updateCurrentDictionary so the Window loads
                // the dictionary that actually holds the found term.
                updateSwapSettings(searchResult.get(0).getTerm());
                mWindow.updateCurrentDictionary();
                if (mWindow.goTo(searchResult.get(0)))
                    validResult = true;
            }

        }

        // update web view
        if (validResult) {
            updateWebView();
            // Saves the query under the app's suggestions provider in queries mode, so only the
            // query text is kept, with no second line.
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this
                    , "com.solroren.provider.minidict", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
            suggestions.saveRecentQuery(searchStr, null);
        }
    }

    /**
     * Handles two intent forms. A suggestion carries a data string of two integers and a term
     * split by ';', e.g. "12;3;book" becomes goTo(12, 3, "book") with English chosen because 'b'
     * is a lowercase letter. Any other intent falls back to the SearchManager.QUERY extra and the
     * same search path as doSearch.
     */
    private void doSearchWithIntent(Intent intent) {
        boolean validResult = false;
        String t = intent.getDataString();//USED to support suggestions intent
        String str[] = null;
        if (t != null)
            if (!t.equals(""))
                str = t.split(";");

        // Only a split of exactly three parts counts as a suggestion; Integer.valueOf throws
        // NumberFormatException if either of the first two parts is not numeric.
        if ((str != null) && (str.length == 3)) {
            updateSwapSettings(str[2]);
            mWindow.updateCurrentDictionary();
            if (mWindow.goTo(Integer.valueOf(str[0]), Integer.valueOf(str[1]), str[2]))
                validResult = true;
        } else {
            t = intent.getStringExtra(SearchManager.QUERY);//real search intent
            if (t != null) {
                List<DictionaryItem> searchResult = mSearchUtils.doSearch(t);
                // update the results
                if (mSearchUtils.requiresUpdate(searchResult)) {
                    updateSwapSettings(searchResult.get(0).getTerm());
                    mWindow.updateCurrentDictionary();
                    if (mWindow.goTo(searchResult.get(0)))
                        validResult = true;
                }
            }
        }

        // update web view
        if (validResult) {
            updateWebView();
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this
                    , "com.solroren.provider.minidict", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
            // The saved query is the term from the suggestion data when present, otherwise the
            // typed query.
            suggestions.saveRecentQuery((str != null) ? str[2] : t, null);
        }
    }

    /**
     * Computes the diagonal in inches from pixels and dpi on each axis, e.g. 1080x1920 at 480 dpi
     * gives 2.25 and 4.0 inches, so sqrt(5.0625 + 16) is about 4.59.
     */
    private double getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        return Math.sqrt(x + y);
    }

    @SuppressWarnings("deprecation")
    private void linkListeners() {
        // These bindings point at the current views, so they must be redone whenever
        // loadContentView inflates new ones.
        mPreviousImageButton.setOnClickListener(this::onPreviousClick);
        mNextImageButton.setOnClickListener(this::onNextClick);
        mAboutImageButton.setOnClickListener(this::onAboutClick);
        mToggleDictionaryImgBtn.setOnClickListener(this::onToggleDictionaryClick);
        mHomeImageButton.setOnClickListener(this::onHomeClick);
        mNextFFImageButton.setOnClickListener(this::onNextFastClick);
        mPreviousFFImageButton.setOnClickListener(this::onPreviousFastClick);
        mSearchText.setOnTouchListener(this::onSearchTouch);
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Fires on every edit, including programmatic setText calls. The search string is
            // handed to the Window before searching so the highlight uses the new text, and when
            // there is no result item the view is left as it was.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mWindow.setSearchStr(mSearchText.getText().toString());//USED to draw search result string in figer color
                doSearch(mSearchText.getText().toString());
                if (mWindow.getResultItem() == null)
                    return;

                updateWebView();
            }
        });
        mSearchText.setOnKeyListener(this::onSearchKey);
    }

    /**
     * Inflates the layout afresh and reassigns every view field, so listeners bound to the old
     * views are lost until linkListeners runs again.
     */
    private void loadContentView() {
        // inflate main view and web view
        setContentView(R.layout.main);
        mWebView = findViewById(R.id.WebKit);
        WebSettings set = mWebView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        // load Image Buttons
        mHomeImageButton = findViewById(R.id.HomeImageButton);
        mPreviousImageButton = findViewById(R.id.PreviousImageButton);
        mNextImageButton = findViewById(R.id.NextImageButton);
        mToggleDictionaryImgBtn = findViewById(R.id.ToggleDictionary);
        mSearchText = findViewById(R.id.srh_text);

        // The toggle icon follows the current language: AR_EN_DIC shows ic_dictionary_en, anything
        // else shows ic_dictionary_ar; updateSwapSettings and onToggleDictionaryClick use the same
        // mapping.
        if (mSettings.getCurrentLang().equals("AR_EN_DIC"))
            mToggleDictionaryImgBtn.setImageResource(R.drawable.ic_dictionary_en);
        else
            mToggleDictionaryImgBtn.setImageResource(R.drawable.ic_dictionary_ar);
        mAboutImageButton = findViewById(R.id.AboutImageButton);
        mNextFFImageButton = findViewById(R.id.FFnext);
        mPreviousFFImageButton = findViewById(R.id.ff_previous);
        set.setSupportZoom(false);
        set.setUseWideViewPort(false);
        //Load Serach cross mark Button
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            mSearchDrawable = getDrawableAPIPre21(R.drawable.ic_search);
        else
            mSearchDrawable = getResources().getDrawable(R.drawable.ic_search, getApplicationContext().getTheme());
        // setCompoundDrawables draws a drawable at its own bounds, which start empty, so without
        // setBounds the search icon would not show.
        mSearchDrawable.setBounds(0, 0, mSearchDrawable.getIntrinsicWidth(), mSearchDrawable.getIntrinsicHeight());
        mSearchText.setCompoundDrawables(null, null, mSearchDrawable, null);
        //Add Admob
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // A new ad request is made every time the content view is loaded.
        mAdView.loadAd(adRequest);
    }

    /**
     * Must run after setItemsPerPage so the new Window sees the page size; SearchUtils is taken
     * from the Window rather than built separately.
     */
    private void loadDicDataRetriever() {
        mWindow = new Window(this);
        mSearchUtils = mWindow.getSearchUtils();
        updateWebView();
    }

    /**
     * In AR_EN_DIC the directions are swapped, so "next" calls goPrevious; previousPage mirrors
     * this. The result tells the caller whether to redraw.
     */
    private boolean nextPage() {
        boolean validResult = false;
        if (mSettings.getCurrentLang().equals("AR_EN_DIC"))
            validResult = mWindow.goPrevious();
        else
            validResult = mWindow.goNext();
        return validResult;
    }

    private boolean previousPage() {
        boolean validResult = false;
        if (mSettings.getCurrentLang().equals("AR_EN_DIC"))
            validResult = mWindow.goNext();
        else
            validResult = mWindow.goPrevious();
        return validResult;
    }


    /**
     * The receiver closes the files only on eject, and only when the current dictionary's data
     * source path starts with "/sdcard/"; mount broadcasts reach it but are ignored. The "file"
     * scheme is needed because media broadcasts carry a file URI, and a filter without it would
     * not match them.
     */
    private void registerExternalStorageListener() {
        if (mUnmountReceiver == null) {
            mUnmountReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals(Intent.ACTION_MEDIA_EJECT))
                        if (mSettings.getCurrentDictionary()
                                .getDataSource().startsWith(File.separator + "sdcard" + File.separator))
                            closeExternalStorageFiles();
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addDataScheme("file");
            registerReceiver(mUnmountReceiver, filter);
        }
    }

    /**
     * Picks rows per page from orientation and diagonal: under 5.5 inches gives 5 in landscape and
     * 10 in portrait, between 5.5 and 9.0 gives 10 and 15, above 9.0 gives 15 and 20. For example,
     * a 4.59 inch phone in portrait gets 10.
     */
    private void setItemsPerPage() {
        config = getResources().getConfiguration();
        if (screenInches == -1)
            screenInches = getScreenSize();
        Log.i("MiniDict", "Screen Size: " + screenInches);
        Log.d("MiniDict", "DEVICE \t" + Build.DEVICE + "\nMODEL \t" + Build.MODEL + "\nPRODUCT \t" + Build.PRODUCT);

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (screenInches < SMALLEST_TABLET_INCHES) {
                Window.maxItemsPerWindow = 5;
            } else if ((screenInches > SMALLEST_TABLET_INCHES) && (screenInches < LARGEST_TABLET_INCHES)) {
                Window.maxItemsPerWindow = 10;
            } else if (screenInches > LARGEST_TABLET_INCHES) {
                Window.maxItemsPerWindow = 15;
            }
        } else {
            if (screenInches < SMALLEST_TABLET_INCHES) {
                Window.maxItemsPerWindow = 10;
            } else if ((screenInches > SMALLEST_TABLET_INCHES) && (screenInches < LARGEST_TABLET_INCHES)) {
                Window.maxItemsPerWindow = 15;
            } else if (screenInches > LARGEST_TABLET_INCHES) {
                Window.maxItemsPerWindow = 20;
            }
        }
    }

    /**
     * A first character in ASCII a-z selects EN_AR_DIC, while anything else, including uppercase,
     * digits or Arabic letters, selects AR_EN_DIC; e.g. "apple" selects EN_AR_DIC. The toggle icon
     * is updated to match, and the previous language is returned. An empty term throws at
     * charAt(0).
     */
    private String updateSwapSettings(String term) {
        String oldLang = mSettings.getCurrentLang();
        String firstChar = term.charAt(0) + "";
        if (firstChar.matches("[a-z]")) {
            mSettings.setCurrentLang("EN_AR_DIC");
            mToggleDictionaryImgBtn.setImageResource(R.drawable.ic_dictionary_ar);
        } else {
            mSettings.setCurrentLang("AR_EN_DIC");
            mToggleDictionaryImgBtn.setImageResource(R.drawable.ic_dictionary_en);
        }

        return oldLang;
    }

    @SuppressWarnings("deprecation")
    void onPreviousClick(View arg0) {
        if (previousPage())
            updateWebView();
    }

    @SuppressWarnings("deprecation")
    void onNextClick(View arg0) {
        if (nextPage())
            updateWebView();
    }

    @SuppressWarnings("deprecation")
    void onAboutClick(View arg0) {
        Intent i = new Intent(getApplicationContext(), About.class);
        startActivity(i);
    }

    /**
     * Clearing the text first fires the TextWatcher, which searches with an empty string; the icon
     * and view change only when toggleDictionary reports success.
     */
    @SuppressWarnings("deprecation")
    void onToggleDictionaryClick(View arg0) {
        mSearchText.setText("");
        if (mWindow.toggleDictionary()) {
            if (mSettings.getCurrentLang().equals("AR_EN_DIC"))
                mToggleDictionaryImgBtn.setImageResource(R.drawable.ic_dictionary_en);
            else
                mToggleDictionaryImgBtn.setImageResource(R.drawable.ic_dictionary_ar);
            updateWebView();
        }
    }

    @SuppressWarnings("deprecation")
    void onHomeClick(View arg0) {
        if (mWindow.goHome())
            updateWebView();
    }

    /**
     * Jumps by letter with goChar; as with paging, AR_EN_DIC swaps the flag, and
     * onPreviousFastClick mirrors it. The view is redrawn whether or not the jump moved.
     */
    @SuppressWarnings("deprecation")
    void onNextFastClick(View v) {
        if (mSettings.getCurrentLang().equals("AR_EN_DIC"))
            mWindow.goChar(Prev);
        else
            mWindow.goChar(Next);
        updateWebView();
    }

    @SuppressWarnings("deprecation")
    void onPreviousFastClick(View v) {
        if (mSettings.getCurrentLang().equals("AR_EN_DIC"))
            mWindow.goChar(Next);
        else
            mWindow.goChar(Prev);
        updateWebView();
    }

    /**
     * When a touch ends over the right-hand search icon, the text is set to itself, which fires
     * the TextWatcher and reruns the search. It always returns false so the EditText still handles
     * the touch for the cursor and keyboard.
     */
    @SuppressWarnings("deprecation")
    boolean onSearchTouch(View v, MotionEvent event) {
        if (mSearchText.getCompoundDrawables()[2] == null)
            return false;
        if (event.getAction() != MotionEvent.ACTION_UP)
            return false;

        if (event.getX() > mSearchText.getWidth()
                - mSearchText.getPaddingRight()
                - mSearchDrawable.getIntrinsicWidth()) {
            mSearchText.setText(mSearchText.getText().toString());
        }
        return false;
    }

    /**
     * Enter hides the soft keyboard and is consumed on both down and up events, so no newline
     * reaches the field; other keys pass through.
     */
    @SuppressWarnings("deprecation")
    boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);

            return true;
        }

        return false;
    }

    /**
     * The text is read before loadContentView replaces the EditText. After the reload and redraw
     * it is restored trimmed, which searches again, but only if the Window holds a result;
     * otherwise the field is cleared.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setItemsPerPage();

        String oldStr = mSearchText.getText().toString();
        mWindow.reloadWindow();
        loadContentView();
        linkListeners();
        updateWebView();
        if (mWindow.containsResult())
            mSearchText.setText(oldStr.trim());
        else
            mSearchText.setTextKeepState("");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Checks the AR_EN data first, then the EN_AR data. CLOSE_DICTIONARY shows a memory error and
     * SD_STATUS_WAIT shows a wait message, and each finishes and returns before any UI is built.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before getInstance is called below.
        DictionaryUtils.init();
        String appId = getResources().getString(R.string.app_id);
        MobileAds.initialize(getApplicationContext(), appId);
        mSettings = UserSettings.getInstance(this);
        config = getResources().getConfiguration();
        DictionaryUtils dicUtils = DictionaryUtils.getInstance();
        // Checking for ar_en_dictionary
        int dictionaryStatus = dicUtils.checkDicDataExistence(this, "AR_EN_DIC", "ar_en_dic.bin",
                R.raw.dic_terms_ar_en100,
                R.raw.dic_defs_ar_en100);

        if (dictionaryStatus == DictionaryUtils.CLOSE_DICTIONARY) {
            Toast.makeText(this, getResources().getString(R.string.Toast_Memory_Error),
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else if (dictionaryStatus == DictionaryUtils.SD_STATUS_WAIT) {
            Toast.makeText(this, getResources().getString(R.string.Toast_SDCard_Wait),
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Checking for en_ar_dicttionary
        dictionaryStatus = dicUtils.checkDicDataExistence(this, "EN_AR_DIC", "en_ar_dic.bin",
                R.raw.dic_terms_en_ar100,
                R.raw.dic_defs_en_ar100);

        if (dictionaryStatus == DictionaryUtils.CLOSE_DICTIONARY) {
            Toast.makeText(this, getResources().getString(R.string.Toast_Memory_Error),
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else if (dictionaryStatus == DictionaryUtils.SD_STATUS_WAIT) {
            Toast.makeText(this, getResources().getString(R.string.Toast_SDCard_Wait),
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else {
            // Order matters here: the views exist before the page is sized, the page size is set
            // before the Window is built, and the listeners need both views and Window.
            registerExternalStorageListener();
            loadContentView();
            setItemsPerPage();
            loadDicDataRetriever();
            linkListeners();
            //detect user search or web suggestion
            Intent intent = getIntent();
            String action = intent.getAction();
            if (Intent.ACTION_SEARCH.equals(action)
                    || Intent.ACTION_VIEW.equals(action)) {
                doSearchWithIntent(intent);
            }
        }
    }

    /**
     * The about body is a format string filled with the app's version name, which stays empty if
     * the package lookup fails. OK dismisses the dialog by its id, and other ids go to the
     * superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {


        Dialog dialog;
        switch (id) {
            case Dialog_About:
                //Setting alert dialog builder
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String bodyTxt = getResources().getString(R.string.About_Dialog_Body);
                String versionName = "";
                try {
                    versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                bodyTxt = String.format(bodyTxt, versionName);
                //Link custom view to the alert dialog
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.about_dialog, null);
                TextView dialog_text = view.findViewById(R.id.AboutDialog_TextBody);
                dialog_text.setText(bodyTxt);
                builder.setView(view);
                //Add action after settings the alert dialog view
                builder.setPositiveButton(R.string.CopyingDicDialog_Ok_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dismissDialog(Dialog_About);
                            }
                        });
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    /**
     * The receiver is unregistered and cleared so a later registration starts fresh.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnmountReceiver != null) {
            unregisterReceiver(mUnmountReceiver);
            mUnmountReceiver = null;
        }
        try {
            this.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        if (Intent.ACTION_SEARCH.equals(action)
                || Intent.ACTION_VIEW.equals(action)) {
            doSearchWithIntent(intent);
        }
    }

    /**
     * The Window's updateSettings runs before the settings' updatePreference, so anything the
     * Window writes into settings is included when they are stored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mWindow.updateSettings();
        mSettings.updatePreference();
        mChecker.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerExternalStorageListener();
    }

    /**
     * The Window is reloaded only when the search field is empty. Otherwise the saved text is put
     * back into the newly inflated field at the end, which reruns the search. The license check
     * gets the main layout, and any exception from it is only logged.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onStart() {
        super.onStart();
        setItemsPerPage();
        if (mSearchText.getText().length() < 1 || mSearchText.getText() == null)
            mWindow.reloadWindow();

        String t = mSearchText.getText().toString();
        loadContentView();
        linkListeners();
        updateWebView();
        LinearLayout lLayout = findViewById(R.id.MainLinearLayout);
        try {
            mChecker = ProtectionChecker.getInstance(getApplicationContext(), this, lLayout, Constants.protectionData);
            mChecker.CheckLicense();
        } catch (Exception e) {
            Log.w("MiniDict", "Unknown License Error");
        }

        mSearchText.setText(t);
    }

    /**
     * A null or empty item list renders an empty string, which blanks the page; the HTML comes
     * from the Window and is loaded as UTF-8 text/html with no base URL.
     */
    protected void updateWebView() {
        String htmlStr = "";
        if ((mWindow.getDictionaryWindow() != null) && (!mWindow.getDictionaryWindow().isEmpty()))
            htmlStr = mWindow.toHTMLString();
        if (htmlStr != null)
            mWebView.loadDataWithBaseURL(null, htmlStr, MIME_TYPE, ENCODING, null);
    }

    @SuppressWarnings("deprecation")
    private Drawable getDrawableAPIPre21(int id) {
        return getResources().getDrawable(id);
    }
}
