package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Manages persistent storage for application settings
 * Handles saving and loading of time settings, application state, and user preferences
 */
public final class SettingsStore
{
	// Record store references for different types of settings
	private RecordStore settingsStore;  // Stores user settings
	private RecordStore lastDataStore;  // Stores last viewed data state
	private RecordStore timeStore;      // Stores time zone settings
	private RecordStore imageStore;     // Stores image references

	// Storage for application state
	private int lastFirst=0;       // First setting value
	private int lastThird=0;       // Third setting value
	private int lastFourth=0;      // Fourth setting value
	private int lastSecond=0;      // Second setting value

	// Saved cities, as indices into TimeZoneData.cityTimeZones
	public static int currentCityIndex=62;  // Current city
	/**
	 * These are first-run defaults; readTimeRecord in the constructor replaces them with the
	 * stored values.
	 */
	public static int secondCityIndex=81;  // Second city
	public static int firstCityIndex=48;  // First city

	/**
	 * Constructor initializes record stores and loads default settings
	 * @param parent Parent slide canvas (not used)
	 */
	public SettingsStore(SlideCanvas parent)
	{
		// Try to open or create all record stores
		try
		{
			settingsStore=RecordStore.openRecordStore("SettDetails11",true);
			lastDataStore=RecordStore.openRecordStore("LastData11",true);
			timeStore=RecordStore.openRecordStore("TimeDatabase11",true);
			imageStore=RecordStore.openRecordStore("ImageDetails1",true);
		}
		catch(Exception exception)
		{
			// Ignore initialization exceptions
		}

		// Initialize settings with default values if they don't exist
		if(!hasSettingRecords())
		{
			// Defaults are written only to an empty store, and before the reads below, so each
			// read finds one record.
			writeSettingRecord("Red","Orange","Spring Green","Black");
		}

		if(!hasLastRecords())
		{
			// The last-data fields are still 0 here, so the first record holds four zero bytes.
			writeLastRecord(lastFirst,lastSecond,lastThird,lastFourth);
		}

		if(!hasTimeRecords())
		{
			// The argument order current, first, second matches the byte order readTimeRecord
			// expects.
			writeTimeRecord(currentCityIndex,firstCityIndex,secondCityIndex);
		}

		if(!hasImageRecords())
		{
			writeImageRecord(0);
		}

		// Load existing settings
		readLastRecord();
		readSettingRecord();
		readTimeRecord();
	}

	/**
	 * Checks if image records exist
	 * @return true if records exist, false otherwise
	 */
	private boolean hasImageRecords()
	{
		try
		{
			// A RecordStoreException is printed and reported as no records, so the constructor
			// then writes defaults over the store. The three other checks behave the same way.
			if(imageStore.getNumRecords()>0) return true;
			else return false;
		}
		catch(RecordStoreException exception)
		{
			System.out.println(exception);
			exception.printStackTrace();
		}
		return false;
	}

	/**
	 * Checks if time records exist
	 * @return true if time records exist, false otherwise
	 */
	private boolean hasTimeRecords()
	{
		try
		{
			if(timeStore.getNumRecords()>0) return true;
			else return false;
		}
		catch(RecordStoreException exception)
		{
			System.out.println(exception);
			exception.printStackTrace();
		}
		return false;
	}

	/**
	 * Checks if setting records exist
	 * @return true if setting records exist, false otherwise
	 */
	private boolean hasSettingRecords()
	{
		try
		{
			if(settingsStore.getNumRecords()>0) return true;
			else return false;
		}
		catch(RecordStoreException exception)
		{
			System.out.println(exception);
			exception.printStackTrace();
		}
		return false;
	}

	/**
	 * Checks if last data records exist
	 * @return true if last data records exist, false otherwise
	 */
	private boolean hasLastRecords()
	{
		try
		{
			if(lastDataStore.getNumRecords()>0) return true;
			else return false;
		}
		catch(RecordStoreException exception)
		{
			System.out.println(exception);
			exception.printStackTrace();
		}
		return false;
	}

	/**
	 * Writes image reference to storage
	 * @param defaultValue Not used; a zero byte is always written
	 */
	private void writeImageRecord(int defaultValue)
	{
		try
		{
			// Every read and write opens its store and closes it once at the end. MIDP closes a
			// store only after as many closes as opens, so each method's own calls balance.
			imageStore=RecordStore.openRecordStore("ImageDetails1",true);
			ByteArrayOutputStream byteStream=new ByteArrayOutputStream();
			DataOutputStream dataStream=new DataOutputStream(byteStream);

			dataStream.write(0);
			dataStream.flush();

			byte data[]=byteStream.toByteArray();

			// Overwrite the existing record rather than add one, so the store keeps a single
			// record. The enumeration has no comparator, so its order is unspecified, which does
			// not matter with one record.
			if(imageStore.getNumRecords()>0)
			{
				RecordEnumeration enumeration=imageStore.enumerateRecords(null,null,true);
				int recId=1;
				while(enumeration.hasNextElement())
				{
					recId=enumeration.nextRecordId();
				}
				imageStore.setRecord(recId,data,0,data.length);
			}
			else
			{
				imageStore.addRecord(data,0,data.length);
			}
			byteStream.reset();
			byteStream.close();
			dataStream.close();
			imageStore.closeRecordStore();
		}
		catch(Exception e)
		{
			System.out.println("Problen in Write image DB="+e);
		}
	}

	/**
	 * Reads image reference from storage
	 */
	public final void readImageRecord()
	{
		try
		{
			imageStore=RecordStore.openRecordStore("ImageDetails1",true);

			// Record IDs are taken to run from 1 to getNumRecords(); a missing ID throws and the
			// catch ends the read. Records longer than 50 bytes do not fit this buffer.
			byte data[]=new byte[50];
			ByteArrayInputStream inputStream=new ByteArrayInputStream(data);
			DataInputStream readStream=new DataInputStream(inputStream);

			for(int loopVar=1;loopVar<=imageStore.getNumRecords();loopVar++)
			{
				imageStore.getRecord(loopVar,data,0);
				readStream.read();
				// reset rewinds to offset 0, so each record is parsed from the start of the shared
				// buffer.
				inputStream.reset();
			}
			inputStream.close();
			readStream.close();
			imageStore.closeRecordStore();
		}
		catch(Exception exception)
		{
			System.out.println("Problen in Read image DB="+exception);
		}
	}

	/**
	 * Writes the saved cities to storage
	 * @param currentCity Current city
	 * @param firstCity First city
	 * @param secondCity Second city
	 */
	public final void writeTimeRecord(int currentCity,int firstCity,int secondCity)
	{
		try
		{
			timeStore=RecordStore.openRecordStore("TimeDatabase11",true);
			ByteArrayOutputStream byteStream=new ByteArrayOutputStream();
			DataOutputStream dataStream=new DataOutputStream(byteStream);

			// write keeps only the low 8 bits and read returns 0-255, so indices must stay within
			// 0-255. For example, 300 would read back as 44.
			dataStream.write(currentCity);
			dataStream.write(firstCity);
			dataStream.write(secondCity);
			dataStream.flush();

			byte data[]=byteStream.toByteArray();

			if(timeStore.getNumRecords()>0)
			{
				RecordEnumeration enumeration=timeStore.enumerateRecords(null,null,true);
				int recId=1;
				while(enumeration.hasNextElement())
				{
					recId=enumeration.nextRecordId();
				}
				timeStore.setRecord(recId,data,0,data.length);
			}
			else
			{
				timeStore.addRecord(data,0,data.length);
			}
			byteStream.reset();
			byteStream.close();
			dataStream.close();
			timeStore.closeRecordStore();
		}
		catch(Exception e)
		{
			System.out.println("Problen in Write time DB="+e);
		}
	}

	/**
	 * Reads the saved cities from storage
	 */
	public final void readTimeRecord()
	{
		try
		{
			timeStore=RecordStore.openRecordStore("TimeDatabase11",true);

			byte data[]=new byte[400];
			ByteArrayInputStream inputStream=new ByteArrayInputStream(data);
			DataInputStream readStream=new DataInputStream(inputStream);

			// With several records, the values of the last one read win.
			for(int loopVar=1;loopVar<=timeStore.getNumRecords();loopVar++)
			{
				timeStore.getRecord(loopVar,data,0);
				// The read order must match the write order in writeTimeRecord.
				currentCityIndex=readStream.read();
				firstCityIndex=readStream.read();
				secondCityIndex=readStream.read();
				inputStream.reset();
			}
			inputStream.close();
			readStream.close();
			timeStore.closeRecordStore();
		}
		catch(Exception e)
		{
			System.out.println("Problen in Read time DB="+e);
		}
	}

	/**
	 * Writes application state to storage
	 * @param stateA First state value
	 * @param stateB Second state value
	 * @param stateC Third state value
	 * @param stateD Fourth state value
	 */
	private void writeLastRecord(int stateA,int stateB,int stateC,int stateD)
	{
		try
		{
			lastDataStore=RecordStore.openRecordStore("LastData11",true);

			ByteArrayOutputStream byteStream=new ByteArrayOutputStream();
			DataOutputStream dataStream=new DataOutputStream(byteStream);

			// Each value is stored as one byte and read back as 0-255, so -1 would return as 255.
			dataStream.write(stateA);
			dataStream.write(stateB);
			dataStream.write(stateC);
			dataStream.write(stateD);
			dataStream.flush();

			byte data[]=byteStream.toByteArray();

			if(lastDataStore.getNumRecords()>0)
			{
				RecordEnumeration enumeration=lastDataStore.enumerateRecords(null,null,true);
				int j=1;
				while(enumeration.hasNextElement())	j=enumeration.nextRecordId();
				lastDataStore.setRecord(j,data,0,data.length);
			}
			else
			{
				lastDataStore.addRecord(data,0,data.length);
			}
			byteStream.reset();
			byteStream.close();
			dataStream.close();
			lastDataStore.closeRecordStore();
		}
		catch(Exception e)
		{
			System.out.println("Problen in Write Last DB="+e);
		}
	}

	/**
	 * Reads application state from storage
	 */
	private void readLastRecord()
	{
		try
		{
			lastDataStore=RecordStore.openRecordStore("LastData11",true);

			byte data[]=new byte[400];
			ByteArrayInputStream inputStream=new ByteArrayInputStream(data);
			DataInputStream readStream=new DataInputStream(inputStream);

			for(int loopVar=1;loopVar<=lastDataStore.getNumRecords();loopVar++)
			{
				lastDataStore.getRecord(loopVar,data,0);
				lastFirst=readStream.read();
				lastSecond=readStream.read();
				lastThird=readStream.read();
				lastFourth=readStream.read();
				inputStream.reset();
			}
			inputStream.close();
			readStream.close();
			lastDataStore.closeRecordStore();
		}
		catch(Exception e)
		{
			System.out.println("Problen in Read Last DB="+e);
		}
	}

	/**
	 * Writes user settings to storage
	 * @param settingA First setting value
	 * @param settingB Second setting value
	 * @param settingC Third setting value
	 * @param settingD Fourth setting value
	 */
	private void writeSettingRecord(String settingA,String settingB,String settingC,String settingD)
	{
		try
		{
			settingsStore=RecordStore.openRecordStore("SettDetails11",true);

			ByteArrayOutputStream byteStream=new ByteArrayOutputStream();
			DataOutputStream dataStream=new DataOutputStream(byteStream);

			// writeUTF puts a 2-byte length before each string. The defaults take 5+8+14+7 = 34
			// bytes, within the 400-byte read buffer.
			dataStream.writeUTF(settingA);
			dataStream.writeUTF(settingB);
			dataStream.writeUTF(settingC);
			dataStream.writeUTF(settingD);
			dataStream.flush();

			byte data[]=byteStream.toByteArray();

			if(settingsStore.getNumRecords()>0)
			{
				RecordEnumeration enumeration=settingsStore.enumerateRecords(null,null,true);
				int j=1;
				while(enumeration.hasNextElement()) j=enumeration.nextRecordId();
				settingsStore.setRecord(j,data,0,data.length);
			}
			else
			{
				settingsStore.addRecord(data,0,data.length);
			}
			byteStream.reset();
			byteStream.close();
			dataStream.close();
			settingsStore.closeRecordStore();
		}
		catch(Exception e)
		{
			System.out.println("Problen in Write Setting DB="+e);
		}
	}

	/**
	 * Reads user settings from storage
	 */
	private void readSettingRecord()
	{
		try
		{
			settingsStore=RecordStore.openRecordStore("SettDetails11",true);

			// A record larger than 400 bytes makes getRecord throw, and the catch then abandons
			// the read.
			byte data[]=new byte[400];
			ByteArrayInputStream inputStream=new ByteArrayInputStream(data);
			DataInputStream readStream=new DataInputStream(inputStream);

			for(int loopVar=1;loopVar<=settingsStore.getNumRecords();loopVar++)
			{
				settingsStore.getRecord(loopVar,data,0);
				readStream.readUTF();
				readStream.readUTF();
				readStream.readUTF();
				readStream.readUTF();
				inputStream.reset();
			}
			inputStream.close();
			readStream.close();
			settingsStore.closeRecordStore();
		}
		catch(Exception e)
		{
			System.out.println("Problen in Read Setting DB="+e);
		}
	}
}
