package com.solroren.minidict;

public final class R {

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771974;
        public static final int circleCrop = 2130771973;
        public static final int colorScheme = 2130771975;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int scopeUris = 2130771976;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131099656;
        public static final int common_google_signin_btn_text_dark_default = 2131099648;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099649;
        public static final int common_google_signin_btn_text_dark_focused = 2131099650;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099651;
        public static final int common_google_signin_btn_text_light = 2131099657;
        public static final int common_google_signin_btn_text_light_default = 2131099652;
        public static final int common_google_signin_btn_text_light_disabled = 2131099653;
        public static final int common_google_signin_btn_text_light_focused = 2131099654;
        public static final int common_google_signin_btn_text_light_pressed = 2131099655;
        public static final int common_google_signin_btn_tint = 2131099658;
    }

    public static final class dimen {
        public static final int margin_1 = 2131165184;
        public static final int margin_2 = 2131165185;
    }

    public static final class drawable {
        public static final int app_logo = 2130837504;
        public static final int bar_background = 2130837505;
        public static final int bg_about = 2130837506;
        public static final int black_line = 2130837507;
        public static final int borders = 2130837508;
        public static final int btn_arrow_next = 2130837509;
        public static final int btn_arrow_next_default = 2130837510;
        public static final int btn_arrow_next_pressed = 2130837511;
        public static final int btn_arrow_prev = 2130837512;
        public static final int btn_arrow_prev_default = 2130837513;
        public static final int btn_arrow_prev_pressed = 2130837514;
        public static final int btn_home = 2130837515;
        public static final int btn_version_info = 2130837516;
        public static final int common_full_open_on_phone = 2130837517;
        public static final int common_google_signin_btn_icon_dark = 2130837518;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837519;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837520;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837521;
        public static final int common_google_signin_btn_icon_disabled = 2130837522;
        public static final int common_google_signin_btn_icon_light = 2130837523;
        public static final int common_google_signin_btn_icon_light_focused = 2130837524;
        public static final int common_google_signin_btn_icon_light_normal = 2130837525;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837526;
        public static final int common_google_signin_btn_text_dark = 2130837527;
        public static final int common_google_signin_btn_text_dark_focused = 2130837528;
        public static final int common_google_signin_btn_text_dark_normal = 2130837529;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837530;
        public static final int common_google_signin_btn_text_disabled = 2130837531;
        public static final int common_google_signin_btn_text_light = 2130837532;
        public static final int common_google_signin_btn_text_light_focused = 2130837533;
        public static final int common_google_signin_btn_text_light_normal = 2130837534;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837535;
        public static final int ff_next = 2130837536;
        public static final int ff_next_default = 2130837537;
        public static final int ff_next_pressed = 2130837538;
        public static final int ff_prev = 2130837539;
        public static final int ff_prev_default = 2130837540;
        public static final int ff_prev_pressed = 2130837541;
        public static final int googleg_disabled_color_18 = 2130837542;
        public static final int googleg_standard_color_18 = 2130837543;
        public static final int ic_about = 2130837544;
        public static final int ic_about_default = 2130837545;
        public static final int ic_about_pressed = 2130837546;
        public static final int ic_dictionary_ar = 2130837547;
        public static final int ic_dictionary_ar_default = 2130837548;
        public static final int ic_dictionary_ar_pressed = 2130837549;
        public static final int ic_dictionary_en = 2130837550;
        public static final int ic_dictionary_en_default = 2130837551;
        public static final int ic_dictionary_en_pressed = 2130837552;
        public static final int ic_home_default = 2130837553;
        public static final int ic_home_pressed = 2130837554;
        public static final int ic_search = 2130837555;
        public static final int ic_version_info_normal = 2130837556;
        public static final int ic_version_info_pressed = 2130837557;
        public static final int icon = 2130837558;
        public static final int lite = 2130837559;
        public static final int simple_line = 2130837560;
        public static final int tabs_drop_shadow = 2130837561;
    }

    public static final class id {
        public static final int AboutDialog_LinearLayout = 2131361809;
        public static final int AboutDialog_TextBody = 2131361811;
        public static final int AboutImageButton = 2131361820;
        public static final int Dictionary_Icon = 2131361810;
        public static final int FFnext = 2131361822;
        public static final int HomeImageButton = 2131361818;
        public static final int MainLinearLayout = 2131361813;
        public static final int NextImageButton = 2131361821;
        public static final int PreviousImageButton = 2131361817;
        public static final int ToggleDictionary = 2131361819;
        public static final int WebKit = 2131361815;
        public static final int adView = 2131361823;
        public static final int adjust_height = 2131361792;
        public static final int adjust_width = 2131361793;
        public static final int auto = 2131361798;
        public static final int btnVersionInfo = 2131361808;
        public static final int copyrights = 2131361807;
        public static final int dark = 2131361799;
        public static final int ff_previous = 2131361816;
        public static final int icon_only = 2131361795;
        public static final int light = 2131361800;
        public static final int liteLogo = 2131361801;
        public static final int linkToFullVersion = 2131361805;
        public static final int moreapps = 2131361806;
        public static final int none = 2131361794;
        public static final int rateit = 2131361804;
        public static final int srh_text = 2131361814;
        public static final int standard = 2131361796;
        public static final int txtAppName = 2131361802;
        public static final int versionNumber = 2131361803;
        public static final int webview = 2131361812;
        public static final int wide = 2131361797;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131230720;
    }

    public static final class layout {
        public static final int about = 2130903040;
        public static final int about_dialog = 2130903041;
        public static final int html_message = 2130903042;
        public static final int main = 2130903043;
    }

    public static final class raw {
        public static final int definition_template = 2130968576;
        public static final int dic_defs_ar_en100 = 2130968577;
        public static final int dic_defs_en_ar100 = 2130968578;
        public static final int dic_terms_ar_en100 = 2130968579;
        public static final int dic_terms_en_ar100 = 2130968580;
        public static final int item_template = 2130968581;
        public static final int page_template = 2130968582;
        public static final int paid_specs = 2130968583;
        public static final int resutl_item_template = 2130968584;
    }

    public static final class string {
        public static final int About_Dialog_Body = 2131034139;
        public static final int CopyingDicDialog_Ok_button = 2131034140;
        public static final int Item_Alternate_Color = 2131034141;
        public static final int Item_Color = 2131034142;
        public static final int Result_Item_Color = 2131034143;
        public static final int SD_Removed_Dialog_Body = 2131034144;
        public static final int Toast_Memory_Error = 2131034145;
        public static final int Toast_SDCard_Wait = 2131034146;
        public static final int accept = 2131034112;
        public static final int app_id = 2131034155;
        public static final int app_name = 2131034147;
        public static final int banner_ad_unit_id = 2131034156;
        public static final int btn_close = 2131034148;
        public static final int common_google_play_services_enable_button = 2131034113;
        public static final int common_google_play_services_enable_text = 2131034114;
        public static final int common_google_play_services_enable_title = 2131034115;
        public static final int common_google_play_services_install_button = 2131034116;
        public static final int common_google_play_services_install_text = 2131034117;
        public static final int common_google_play_services_install_title = 2131034118;
        public static final int common_google_play_services_notification_ticker = 2131034119;
        public static final int common_google_play_services_unknown_issue = 2131034120;
        public static final int common_google_play_services_unsupported_text = 2131034121;
        public static final int common_google_play_services_update_button = 2131034122;
        public static final int common_google_play_services_update_text = 2131034123;
        public static final int common_google_play_services_update_title = 2131034124;
        public static final int common_google_play_services_updating_text = 2131034125;
        public static final int common_google_play_services_wear_update_text = 2131034126;
        public static final int common_open_on_phone = 2131034127;
        public static final int common_signin_button_text = 2131034128;
        public static final int common_signin_button_text_long = 2131034129;
        public static final int copyrights = 2131034149;
        public static final int create_calendar_message = 2131034130;
        public static final int create_calendar_title = 2131034131;
        public static final int debug_menu_ad_information = 2131034132;
        public static final int debug_menu_creative_preview = 2131034133;
        public static final int debug_menu_title = 2131034134;
        public static final int debug_menu_troubleshooting = 2131034135;
        public static final int decline = 2131034136;
        public static final int default_web_client_id = 2131034157;
        public static final int firebase_database_url = 2131034158;
        public static final int gcm_defaultSenderId = 2131034159;
        public static final int google_api_key = 2131034160;
        public static final int google_app_id = 2131034161;
        public static final int google_crash_reporting_api_key = 2131034162;
        public static final int google_storage_bucket = 2131034163;
        public static final int linkToFullVersion = 2131034150;
        public static final int moreapp = 2131034151;
        public static final int rate = 2131034152;
        public static final int searchMarket = 2131034164;
        public static final int store_picture_message = 2131034137;
        public static final int store_picture_title = 2131034138;
        public static final int title_specs_dialog = 2131034153;
        public static final int version = 2131034154;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 2131296256;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int[] LoadingImageView = {R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
    }
}
