/*
 * Holds the settings for the app's protection checks: which manufacturers and device names are
 * allowed, AirPush ad options, whether ads run and their AdWhirl key, the OEM check flag, which
 * market to check, and checkout item details. Every value is a public mutable field set once
 * through a constructor, with no validation. Arrays and nested objects are stored by reference, so
 * callers that share them see later changes.
 */
package com.solroren.protection.util;

public class ProtectionData {
	/**
	 * Class AirPushData
	 */
	public static class AirPushData {
		//
		// Constructor
		//
		public AirPushData(String appid, String apikey, boolean test_mode,
				boolean push_notification, boolean icon_adds) {
			this.appid = appid;
			this.apikey = apikey;
			this.test_mode = test_mode;
			this.push_notification = push_notification;
			this.icon_adds = icon_adds;
		}

		//
		// Fields
		//

		public String  appid; // String
		public String  apikey; // String
		public boolean test_mode; // bool
		public boolean push_notification; // bool
		public boolean icon_adds; // bool
	}

	/**
	 * Class Manufacturer
	 */
	public static class Manufacturer {
		//
		// Constructor
		//
		public Manufacturer(String name, String[] devices) {
			// These arguments replace the field defaults (an empty name and a one-element array
			// holding an empty string), so passing null leaves the field null.
			this.name = name;
			this.devices = devices;
		}

		//
		// Fields
		//

		/**
		* Name
		*/
		public String name = "";

		/**
		* List of Products
		*/
		public String[] devices = {""};
	}

	public static enum AppMarkets {
		NONE, ANDROID_MARKET, SAMSUNG_APPS, SOLROREN_CHECKOUT, IN_APP_BILLING
	};

	public Manufacturer[] mAllowedManufacturers;
	public boolean        mEnableAirPush;
	public AirPushData    mAirPushData;
	public boolean        mEnableAds;
	public String         mKeyAdWhirl;
	public boolean        mCheckOEM; // Check OEM whether start with Open Handset Alliance
	public AppMarkets     mCheckMarket;
	public String      	  mCheckoutItemName;
	public String      	  mCheckoutItemPageUrl;
	
	public ProtectionData (Manufacturer[] 	mAllowedManufacturers,
						boolean		  	mEnableAirPush,
						AirPushData		mAirPushData,
						boolean        	mEnableAds,
						String		   	mKeyAdWhirl,
						boolean			mCheckOEM, // Check OEM whether start with Open Handset Alliance
						AppMarkets 	  	mCheckMarket,
						String			mCheckoutItemName,
						String			mCheckoutItemPageUrl) {
		
		// No argument is checked here, so a null array, AirPushData or string passes straight
		// through.
		this.mAllowedManufacturers = mAllowedManufacturers;
		this.mEnableAirPush        = mEnableAirPush;
		this.mAirPushData          = mAirPushData;
		this.mEnableAds            = mEnableAds;
		this.mKeyAdWhirl           = mKeyAdWhirl;
		this.mCheckOEM			   = mCheckOEM; // Check OEM whether start with Open Handset Alliance
		this.mCheckMarket		   = mCheckMarket;
		this.mCheckoutItemName 	   = mCheckoutItemName;
		this.mCheckoutItemPageUrl  = mCheckoutItemPageUrl;
	}
}
