package com.solroren.dictionary.main;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.solroren.dictionary.retriever.Retriever;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DictionaryUtils
{
	public final String DICTIONARY_DATA_SYSTEM_FILE = new StringBuilder()
							.append(File.separator).append("data")
							.append(File.separator).append("data")
							.append(File.separator).append("com.solroren.dictionary")
							.append(File.separator).append("databases")
							.append(File.separator).toString();
	public final String DICTIONARY_DATA_SDCARD = new StringBuilder()
							.append(File.separator).append("sdcard")
							.append(File.separator).append("Solroren")
							.append(File.separator).append("Data")
							.append(File.separator).append("Dictionary")
							.append(File.separator).toString();	

	private UserSettings userSettings;
	private int dataSize;
	private static DictionaryUtils sInstance = null;

	//constants
	/**
	 * Public constant equals to the integer value 1 that represents
	 * the SD Card is waiting to check the SD card status.
	 */
	public static final int SD_STATUS_WAIT = 1;

	/**
	 * Public constant equals to the integer value 2 that represents
	 * that the SD Card is accessible with read/write access
	 */
	public static final int SD_STATUS_READ_WRITE = 2;

	/**
	 * Public constant equals to the integer value 3 that represents
	 * that the SD Card has been removed from the device.
	 */
	public static final int SD_STATUS_REMOVED = 3;

	/**
	 * Public constant equals to the integer value 4 that represents
	 * the SD Card cannot be accessed, e.g. SD Card corrupted.
	 */
	public static final int SD_STATUS_CANNOT_ACCESS = 4;
	
	/**
	 * Public constant equals to the integer value 5 that represents
	 * the dictionary data file will be closed and located in the system File system.
	 */
	public static final int CLOSE_DICTIONARY = 5;

	/**
	 * Public constant equals to the integer value 6 that represents
	 * the dictionary data file is already located at the correct location and can be read directly.
	 */
	public static final int STATUS_OK = 6;

	/**
	 * Public constant equals to the integer value 7 that represents
	 * the dictionary data file is not located at the correct location and should be moved there.
	 */
	public static final int DIC_DATA_NOT_FOUND = 7;

	/**
	 * Public constant equals to the integer value 8 that represents
	 * the Sd card is mounted in read only mode - SD card cannot be written.
	 */
	public static final int SD_STATUS_READ_ONLY = 8;

	private boolean doCopy(Context c , String pFilePath, int version, int dictionary)
	{

		try {
			InputStream is = c.getResources().
			openRawResource(version);
			File createdFile = new File(pFilePath);
			// getParentFile() returns null for a path without a parent, and the resulting
			// NullPointerException is reported by the first catch block.
			createdFile.getParentFile().mkdirs();
			createdFile.createNewFile();
			OutputStream fos = new FileOutputStream(createdFile);

			//buffer array
			byte[] b = new byte[1024];

			//buffer length
			int i = 0;

			int counter = 0;
			boolean firstResource = true;
			// The copy stops once counter exceeds dataSize, the combined available() estimate from
			// hasFreeSize, so hasFreeSize must run before doCopy or dataSize is stale or zero;
			// with dataSize 0 only one 1024-byte chunk is written.
			while ( ((i = is.read(b)) > 0 || firstResource) && (counter <= dataSize)){
				if (i > 0) {
					fos.write(b,0,i);
					counter += i;
				}
				// the end of the first resource; continue with the second one
				else {
					is.close();
					is = c.getResources().
					openRawResource(dictionary);
					firstResource = false;
				}
			}
			//close stream
			is.close();
			// On an exception the streams are left open, and a partially written file remains at
			// pFilePath.
			fos.close();
		} catch (NullPointerException e) {
			File createdFile = new File(pFilePath);			
			Log.e("SolrorenMinDict", "DictionaryUtils: " +
					"doCopy(), Parent directory of file does not exist. May be one Parent directory has Null Value." +
					"\tFolderPath='" + createdFile.getParent()+"'" + 
					"\tFilePath='" + createdFile.getPath()+"'"+
					e.getMessage());
			return false;
		} catch (IOException e) {			
			File createdFile = new File(pFilePath);			
			Log.e("SolrorenMinDict", "DictionaryUtils: " +
					"doCopy(), Parent directory of file does not exist:" +					
					"\tFilePath='" + createdFile.getPath()+"'"+
					e.getMessage());
			return false;
		} catch(Exception ex) {
			Log.e("SolrorenMinDict", "DictionaryUtils: doCopy(), "+ex.getMessage());
			return false;
		}		
		return true;
	}

	private long getAvailableBlocksAPIPre18(StatFs statFs) {
		return statFs.getAvailableBlocks();

	}

	private long getBlockSizeAPIPre18(StatFs statFs) {
		return statFs.getBlockSize();
	}

	/**
	 * Gets the singleton instance
	 *
	 * @return Returns the instance of {@link DictionaryUtils}.
	 * If it is the first use of this method then a new instance is created
	 * and returned.
	 */
	public static DictionaryUtils getInstance()
	{
		// This is not synchronized, so concurrent first calls may each create an instance.
		if (sInstance == null)	
			init();	
		return sInstance;
	}

	private boolean hasFreeSize(String filePath, Context c, int version, int dictionary)
	{


		InputStream rawStream = c.getResources().openRawResource(version);
		BufferedInputStream bufferedStream = new BufferedInputStream(rawStream);
		try {
			// available() serves as the resource size here; if it throws, dataSize keeps its
			// earlier value and the free-space check still runs.
			dataSize = bufferedStream.available();
			bufferedStream.close();
			rawStream = c.getResources().openRawResource(dictionary);
			bufferedStream = new BufferedInputStream(rawStream);
			dataSize += bufferedStream.available();
			bufferedStream.close();
		} catch (IOException e) {

			e.printStackTrace();
		}

		StatFs stat = null;
		// Paths under /data/ are measured on the internal data partition and all others on
		// external storage, matching the two prefixes used by canRead.
		if (filePath.startsWith(new StringBuffer()
		.append(File.separator).append("data") 
		.append(File.separator).toString()))
			stat = new StatFs(Environment.getDataDirectory().getPath());
		else
			stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize;
		// The long-returning StatFs getters exist only from API 18, so older devices go through
		// the int-based helpers.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			blockSize = getBlockSizeAPIPre18(stat);
		} else {
			blockSize = stat.getBlockSizeLong();
		}
		// Rounds up, with 1024 bytes of slack; for example, dataSize 10000 with 4096-byte blocks
		// gives 3 blocks.
		long noOfBlocksNeeded = (dataSize + 1024 + blockSize - 1) / blockSize;
		long availableBlocks;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			availableBlocks = getAvailableBlocksAPIPre18(stat);
		} else {
			availableBlocks = stat.getAvailableBlocksLong();
		}
		return availableBlocks >= noOfBlocksNeeded;

	}	

	/**
	 * To create an instance of DictionaryUtils class
	 */
	public static void init()
	{
		Log.v("SolrorenMinDict", "DictionaryUtils: init(),");
		if(sInstance != null)
		{
			Log.i(UserSettings.TAG, "DictionaryUtils: init(), already initialized.");
		}
		// Calling init again replaces the existing instance, which discards its cached
		// userSettings and dataSize.
		sInstance = new DictionaryUtils();
	}

	private static boolean isFileExist(String filePath)
	{
		File createdFile = new File(filePath);
		return createdFile.exists();
	}	



	/**
	 * Checks the access permissions of the dictionary.
	 *
	 * @param filePath - where the dictionary data is located.
	 * @return {@link STATUS_OK} if the dictionary can be read. <br>
	 * {@link SD_STATUS_WAIT} if the dictionary resides in external storage and it is not ready.<br>
	 * {@link DIC_DATA_NOT_FOUND} if the dictionary data file not found.
	 * @see {@link DictionaryUtils}
	 */
	public int canRead(String filePath)
	{		
		if(filePath == null || filePath.equals(""))
			return DIC_DATA_NOT_FOUND;
		else if (filePath.startsWith(new StringBuffer()
		.append(File.separator).append("data") 
		.append(File.separator).toString()))
		{
			if(isFileExist(filePath))
				return STATUS_OK;
			else
				return DIC_DATA_NOT_FOUND;
		} else if (filePath.startsWith(new StringBuffer()
		.append(File.separator).append("sdcard") 
		.append(File.separator).toString())) {
			int sdStatus = checkSDCardAccess();
			// A read-only card is enough for reading, so it counts as available the same as
			// read/write.
			if (sdStatus == SD_STATUS_READ_WRITE || sdStatus == SD_STATUS_READ_ONLY)
			{
				if(isFileExist(filePath))
					return STATUS_OK;	
				else
					return DIC_DATA_NOT_FOUND;	
			} else if (sdStatus == SD_STATUS_WAIT){
				return SD_STATUS_WAIT;
			}
			
		}
		// Paths with neither prefix, and SD cards that are removed or cannot be accessed, are all
		// reported as missing data.
		return DIC_DATA_NOT_FOUND;

	}

	private static int checkSDCardAccess()
	{
		String SDCardStatus = Environment.getExternalStorageState();

		if(SDCardStatus.equals(Environment.MEDIA_MOUNTED))		
			return SD_STATUS_READ_WRITE;
		else if(SDCardStatus.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
			return SD_STATUS_READ_ONLY;
		else if(SDCardStatus.equals(Environment.MEDIA_CHECKING) || SDCardStatus.equals(Environment.MEDIA_UNMOUNTED) || SDCardStatus.equals(Environment.MEDIA_SHARED))
			return SD_STATUS_WAIT;
		else if(SDCardStatus.equals(Environment.MEDIA_NOFS)||SDCardStatus.equals(Environment.MEDIA_UNMOUNTABLE)|| SDCardStatus.equals(Environment.MEDIA_BAD_REMOVAL))
			return SD_STATUS_CANNOT_ACCESS;
		else
			return SD_STATUS_REMOVED;
	}

	/**
	 * Checks the status of the dictionary data.
	 *
	 * @param c - application context
	 * @param dictKey - the key of dictionary {@link PublicResources}
	 * @param path path of the dictionary data
	 * @param version resource id of the file which has the version of the dictionary data
	 * @param dictionary resource id of the dictionary data
	 * @return {@link STATUS_OK} if the dictionary can be read. <br>
	 * {@link SD_STATUS_WAIT} if the dictionary resides in external storage and it is not ready.<br>
	 * {@link CLOSE_DICTIONARY} if the dictionary data file not readable.<br>
	 * {@link DIC_DATA_NOT_FOUND} if the dictionary data file not found.
	 * @see {@link DictionaryUtils}
	 */
	public int checkDicDataExistence(Context c, String dictKey, String path, int version, int dictionary)
	{
		boolean canCompleteAfterSDCardReady = false;

		if(userSettings == null)
			userSettings = UserSettings.getInstance(c);

		String dictionaryFilePath = null;
		// Any other key leaves the path null, which canRead reports as DIC_DATA_NOT_FOUND.
		if (dictKey != null && dictKey.equals("EN_AR_DIC"))
		{
			dictionaryFilePath = userSettings.getEnglishDictionary().getDataSource();
		} else if (dictKey != null && dictKey.equals("AR_EN_DIC")) {
			dictionaryFilePath = userSettings.getArabicDictionary().getDataSource();
		}
		int canRead = canRead(dictionaryFilePath);		
		if (canRead == STATUS_OK) {
			String oldVersion = Retriever.getDataVersion(dictionaryFilePath);
			String newVersion = "";
			try {
				InputStream rawVersionInputStream = c.getResources().openRawResource(version);
				newVersion = Retriever.getDataVersion(rawVersionInputStream);
			} catch (Resources.NotFoundException e) {
				Log.e("SolrorenMinDict", "Retriever, getDataVersion(), resource error!!'"+e.getMessage());
			}			
			// A version mismatch is treated the same as a missing file, so the bundled data is
			// copied again over the old copy.
			if (!oldVersion.equalsIgnoreCase(newVersion)) {
				canRead = DIC_DATA_NOT_FOUND;
			}
		}		
		if (canRead == STATUS_OK)
		{
			return STATUS_OK;
		}else if(canRead == DIC_DATA_NOT_FOUND)
		{
			int SDCardState = checkSDCardAccess();
			boolean shouldMove = true;
			if(SDCardState == SD_STATUS_READ_WRITE )
			{
				boolean result = copyDicDataToSDCard(c, dictKey, path, version, dictionary);
				if(result)
				{
					return STATUS_OK;
				}
				else
					Log.e(UserSettings.TAG, "DictionaryUtils: checkDicDataExistence(), CopyFaild: Faild to copy dictionary data file to SD Card");

			}					
			else if(SDCardState == SD_STATUS_WAIT)
			{
				canCompleteAfterSDCardReady = true;
				shouldMove = false;
			}

			// The fallback to internal storage runs when the SD card is removed, when the SD copy
			// failed, or when the card is read-only or inaccessible; only the WAIT state skips it,
			// so the caller can retry once the card is ready.
			if(SDCardState == SD_STATUS_REMOVED || shouldMove)
			{
				boolean result = copyDicDataToFileSystem(c, dictKey, path, version, dictionary);
				if(result)
					return STATUS_OK;
				else
				{
					Log.e(UserSettings.TAG, "CopyFaild: Faild to copy dictionary data file to File System");
					return CLOSE_DICTIONARY;
				}
			}
		}
		// Reached after a WAIT status from either canRead or the SD card check; any other
		// unhandled state closes the dictionary.
		if(canRead == SD_STATUS_WAIT || canCompleteAfterSDCardReady)
			return SD_STATUS_WAIT;
		else
			return CLOSE_DICTIONARY;
	}

	/**
	 * Copies the dictionary data file to the system File system.
	 *
	 * @param c - application context
	 * @param dictKey - the key of dictionary {@link PublicResources}
	 * @param path path of the dictionary data
	 * @param version resource id of the file which has the version of the dictionary data
	 * @param dictionary resource id of the dictionary data
	 * @return {@link true} if the Dictionary data file is moved successfully.
	 * @see {@link DictionaryUtils}
	 */
	public boolean copyDicDataToFileSystem(Context c, String dictKey, String path, int version, int dictionary)
	{
		String filePath = DICTIONARY_DATA_SYSTEM_FILE + path;
		if(hasFreeSize(filePath, c, version, dictionary))
		{
			boolean result = doCopy(c, filePath, version, dictionary);
			if(result)
				return setDictionaryInfo(c, dictKey, filePath);
			else
				return false;
		}
		else
			return false;
	}	

	/**
	 * Copies the dictionary data file to the SD card.
	 *
	 * @param c - application context
	 * @param dictKey - the key of dictionary {@link PublicResources}
	 * @param path path of the dictionary data
	 * @param version resource id of the file which has the version of the dictionary data
	 * @param dictionary resource id of the dictionary data
	 * @return {@link true} if the Dictionary data file is moved successfully.
	 * @see {@link DictionaryUtils}
	 */
	public boolean copyDicDataToSDCard(Context c, String dictKey, String path, int version, int dictionary)
	{
		String filePath = DICTIONARY_DATA_SDCARD + path;
		if(hasFreeSize(filePath, c, version, dictionary))
		{
			boolean result = doCopy(c, filePath, version, dictionary);
			if(result)
				return setDictionaryInfo(c, dictKey, filePath);
			else
				return false;
		}
		else
			return false;
	}		
	/**
	 * To set the dictionary information in the User setting.
	 *
	 * @param c - application context
	 * @param dictKey - the key of dictionary {@link PublicResources}
	 * @param filePath path of the dictionary data
	 * @return {@link true} if the Dictionary information is set successfully.
	 * @see {@link DictionaryUtils}
	 */
	public boolean setDictionaryInfo(Context c, String dictKey, String filePath)
	{
		if(userSettings == null)
			userSettings = UserSettings.getInstance(c);

		DictionaryInfo dicInfo = new DictionaryInfo();

		Retriever r = new Retriever();
		r.init(filePath);
		dicInfo.setDictionaryLanguageName(r.getTermLanguage());
		dicInfo.setTermDirection(r.getTermLanguageDirection());
		dicInfo.setDefinitionDirection(r.getDefinitionLanguageDirection());
		dicInfo.setDefinitionSeparator(r.definitionSeparator);
		dicInfo.setDataSource(filePath);
		// A newly installed data file always starts at page 0, window 1.
		dicInfo.setCurrentPage(0);
		dicInfo.setCurrentWindow(1);
		userSettings.setCurrentLang(dictKey);
		userSettings.setCurrentDictionary(dicInfo);
		// The stored version comes from the copied file itself, so the next checkDicDataExistence
		// compares it against the bundled version resource.
		userSettings.setDataVersion(r.getDataVersion());
		return true;
	}

}
