/*
 * Wraps a native audio effects engine (equalizer, compressor, expander, crossover and buffer
 * processing) behind one Java object whose constructor obtains a native handle that every later
 * native call receives as its first argument. Each effect has the same set of calls: enable flag,
 * set and get through a parameter object, and a store/restore pair that copies the engine's
 * current values to or from a private SharedPreferences file. The two file methods do the same for
 * all four effects at once, writing one properties file in four sections and reading it back.
 * Restore methods rebuild parameter objects from stored strings, falling back to fixed defaults
 * for missing keys, and push them into the engine through the same setters. Callers construct the
 * object, call Initialize with a sample rate, then feed PCM buffers to Process.
 */
package com.pelbedex.android.wiseaudio.dsp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.pelbedex.android.wiseaudio.common.WAUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class WADSP {
	/**
	 * Log tag shared by every Log call in this class.
	 */
	private static final String TAG = "WADSP";
	/**
	 * Per instance: false until this instance's nativeInit returns. isInitalized reports the state
	 * of this instance's own handle.
	 */
	private boolean initializeComplete;
	
	//Store or Restore property
	public static final String PREFS_NAME_EQ = "PropsEqualizer";
	/**
	 * SharedPreferences file names, one per effect, so each effect's keys live apart and a restore
	 * of one effect reads nothing of another.
	 */
	public static final String PREFS_NAME_COMP = "PropsCompressor";
	public static final String PREFS_NAME_EXP = "PropsExpander";
	public static final String PREFS_NAME_CORS = "PropsCrossover";
	
	//Context
	Context mContext = null;

	//make class ID
	String classUuid = "";

	//Native class pointer. (DO NOT REMOVE OR MODIFY)
    private long mNativeCalss = 0;
    
    /**
     * Native handle field; zero until the constructor stores the value returned by nativeInit,
     * then passed unchanged to every instance native call.
     */
    public WADSP(Context context) // constructor
	{
		// The context is kept only for the resource and package lookups below; the Store/Restore
		// methods take their own context argument instead.
		mContext = context;
		// Constructed before any native call in this constructor; the resulting object is not
		// kept.
		new OvenDSPLibLoadLibrary();
		// Stored so getClassUuid can return it and so the banner below can print it.
		classUuid = WAUtil.getUuid();
		// Set false before nativeInit so that the flag only becomes true once the native handle
		// has been obtained.
		initializeComplete = false;
		
		Resources resource = mContext.getResources();
		// getIdentifier looks up the string resource named app_name at run time; if the app
		// defines none it returns 0 and getText throws Resources.NotFoundException, so
		// construction fails before nativeInit is ever reached.
		String appName = (String)resource.getText(resource.getIdentifier("app_name", "string", mContext.getPackageName()));
		String appPackage = mContext.getPackageName();

		// Startup banner: identifies this instance, the app, the OS build and device, and the
		// processor count, all at info level.
		Log.i(WADSP.TAG, String.format(" "));
		Log.i(WADSP.TAG, String.format("===[ WADSP for Android SDK] ====================================="));
		Log.i(WADSP.TAG, String.format("Guid : %s", getClassUuid() ));
		Log.i(WADSP.TAG, String.format("Application : %s", appName ));		
		Log.i(WADSP.TAG, String.format("Package : %s", appPackage ));		
		Log.i(WADSP.TAG, String.format("OS Version : SDK %d/%s/%s", Build.VERSION.SDK_INT, Build.VERSION.RELEASE, Build.VERSION.CODENAME) );
		Log.i(WADSP.TAG, String.format("Manufacturer : %s", Build.MANUFACTURER ));
		Log.i(WADSP.TAG, String.format("Model: %s", Build.MODEL));
		Log.i(WADSP.TAG, String.format("Product : %s", Build.PRODUCT));		
		Log.i(WADSP.TAG, String.format("Processor Count : %d", Runtime.getRuntime().availableProcessors()));
		Log.i(WADSP.TAG, String.format("gdbserver"));
		// These two lines print ready-made adb commands filled with the app's package and this
		// process's pid, so attaching gdbserver needs no manual lookup.
		Log.i(WADSP.TAG, String.format(" adb forward tcp:5039 localfilesystem:/data/data/%s/debug-pipe", appPackage));
		Log.i(WADSP.TAG, String.format(" adb shell run-as %s /data/data/%s/lib/gdbserver +debug-pipe --attach %d", appPackage, appPackage, android.os.Process.myPid()));
		Log.i(WADSP.TAG, String.format("================================================================="));
		

		// Only place the handle is assigned; every public method below depends on this call having
		// returned.
		mNativeCalss = nativeInit();
		// The flag is set only after nativeInit returns, and no other line writes it, so on any
		// fully constructed instance isInitalized reports true.
		initializeComplete = true;
		
	}
    
    // Android Use
    public void StoreDSPtoFile(String FileName)
    {
    	 // One Properties object is reused for every section and cleared after each store, so each
    	 // section written to the stream holds only its own keys.
    	 Properties props = new Properties();
    	 
    	 FileOutputStream os = null;
		try {

			// Opened with append false, so an existing file at this path is replaced rather than
			// extended.
			os = new FileOutputStream(FileName, false);
	       	 
	        //EQ Store
			WAEqualizerParams eqParam= new WAEqualizerParams();
			// The native getter fills eqParam in place; the loop below then reads ten bands per
			// side, so getLEFT and getRIGHT must each hold at least ten entries or indexing throws
			// and is caught below.
			GetEqualizer(eqParam);
			
				for(int i=0; i<10; i++){
					// Band values are written as plain integers, for example a left band 3 value
					// of -4 becomes eq.left.3=-4, which Short.parseShort reads back on restore.
					props.setProperty( String.format("eq.left.%d", i), String.format("%d", eqParam.getLEFT()[i]));
					props.setProperty( String.format("eq.right.%d", i), String.format("%d", eqParam.getRIGHT()[i]));
				}
				
				// Each store call writes its comment line, a timestamp line and the current
				// entries; four calls on the same stream give one file with four blocks that
				// Properties.load later merges into a single key set, which works because the eq,
				// comp, exp and cros key prefixes never collide.
				props.store(os,"EQUALIZER");
			props.clear();
			
	        //Compressor Store
				WACompressorParams compParam = new WACompressorParams();
				
			// setFreqType must come before GetCompressor because it selects which of the four
			// bands 0 to 3 the native call fills into the reused params object.
			for(int freqType=0; freqType<4; freqType++){
				compParam.setFreqType(freqType);						
				GetCompressor(compParam);
		
				// Locale.US forces a dot as the decimal separator so Float.parseFloat can read the
				// value back on any device locale; %.1f keeps one decimal, so 0.46 is stored as
				// 0.5 and finer precision is lost in the round trip.
				props.setProperty( String.format("comp.%d.NormalizeFactor", freqType), String.format(Locale.US, "%.1f", compParam.getNormalizeFactor()));
				props.setProperty( String.format("comp.%d.Threshold", freqType), String.format(Locale.US, "%.1f", compParam.getThreshold()));
				props.setProperty( String.format("comp.%d.ACGRange", freqType), String.format(Locale.US, "%.1f", compParam.getACGRange()));
				props.setProperty( String.format("comp.%d.AttackTime", freqType), String.format(Locale.US, "%.1f", compParam.getAttackTime()));
				props.setProperty( String.format("comp.%d.ReleaseTime", freqType), String.format(Locale.US, "%.1f", compParam.getReleaseTime()));
			}
				
				props.store(os,"COMPRESSOR");
				props.clear();
				
	        //Expander Store
				WAExpanderParams expParam = new WAExpanderParams();
				
			// Same band loop as the compressor, but the expander writes four fields per band with
			// no ACGRange key.
			for(int freqType=0; freqType<4; freqType++){
				expParam.setFreqType(freqType);
				GetExpander(expParam);
						
				props.setProperty( String.format("exp.%d.NormalizeFactor", freqType), String.format(Locale.US, "%.1f", expParam.getNormalizeFactor()));
				props.setProperty( String.format("exp.%d.Threshold", freqType), String.format(Locale.US, "%.1f", expParam.getThreshold()));
				props.setProperty( String.format("exp.%d.AttackTime", freqType), String.format(Locale.US, "%.1f", expParam.getAttackTime()));
				props.setProperty( String.format("exp.%d.ReleaseTime", freqType), String.format(Locale.US, "%.1f", expParam.getReleaseTime()));
			}
			
				props.store(os,"EXPANDER");
				props.clear();
	        //Crossover Store
				WACrossoverParams corsParam = new WACrossoverParams();
					
			// The crossover is stored per output channel, 0 and 1, with setChannel selecting which
			// channel GetCrossover fills.
			for(int outputCh=0; outputCh<2; outputCh++){
			    corsParam.setChannel(outputCh);
			    GetCrossover(corsParam);
						
				props.setProperty( String.format("cros.%d.LowVolume", outputCh), String.format(Locale.US, "%.1f", corsParam.getLowVolume()));
				props.setProperty( String.format("cros.%d.LowFrequency", outputCh), String.format(Locale.US, "%.1f", corsParam.getLowFrequency()));
				props.setProperty( String.format("cros.%d.MidVolume", outputCh), String.format(Locale.US, "%.1f", corsParam.getMidVolume()));
				props.setProperty( String.format("cros.%d.MidFrequency", outputCh), String.format(Locale.US, "%.1f", corsParam.getMidFrequency()));
				props.setProperty( String.format("cros.%d.MidHighVolume", outputCh), String.format(Locale.US, "%.1f", corsParam.getMidHighVolume()));
				props.setProperty( String.format("cros.%d.HighFrequency", outputCh), String.format(Locale.US, "%.1f", corsParam.getHighFrequency()));
				props.setProperty( String.format("cros.%d.HighVolume", outputCh), String.format(Locale.US, "%.1f", corsParam.getHighVolume()));
			            	
				// props is not cleared inside this loop, so the channel 1 log line also shows
				// channel 0's seven keys.
				Log.d( TAG,  "[" + outputCh + "] : " + props.toString());
			            }
				
			   		props.store(os,"CROSSOVER");
			   		props.clear();
			   		
		} catch (Exception e) {
			Log.e(TAG," Load or Create error " + e.getMessage());
		} finally {
			// Close runs whether or not writing succeeded; a close failure is ignored.
			try { if (os != null) os.close(); } catch (IOException e) { }
		}
		Log.e(TAG,FileName);	
		
    }
    
    // Android Use
    public void RestoreDSPFromFile(String FileName) {
    	// Reads the whole file into memory first, then pushes values into the engine in the same
    	// order the file method wrote them: equalizer, compressor, expander, crossover.
    	Log.d(TAG,"RestoreDSPFromFile..." + FileName);
		try {

		    // A missing file throws FileNotFoundException here, which is caught at the end, so
		    // nothing in the engine changes.
		    FileInputStream is = new FileInputStream(FileName);
			Properties props = new Properties();
		    // load merges all four blocks written by StoreDSPtoFile; the # comment and timestamp
		    // lines are skipped by Properties.
		    props.load(is);
		    is.close();

	        //EQ Load
			WAEqualizerParams eqParam= new WAEqualizerParams();
			
			// Each missing eq key defaults to "0", so a file without an equalizer section sets all
			// twenty bands to zero.
			short eqValueL[] = new short[10];
			short eqValueR[] = new short[10];			
				for(int i=0; i<10; i++){
					// Short.parseShort throws NumberFormatException on text like "1.5" or a value
					// outside -32768..32767; that exception is not among those caught below and
					// reaches the caller.
					eqValueL[i] = Short.parseShort(props.getProperty(String.format("eq.left.%d", i), "0")); 
					eqValueR[i] = Short.parseShort(props.getProperty(String.format("eq.right.%d", i), "0"));
				}
	
			eqParam.setLEFT(eqValueL);
			eqParam.setRIGHT(eqValueR);
			// Both arrays are set before one SetEqualizer call, so left and right reach the engine
			// together.
			SetEqualizer(eqParam);
			
	        //Compressor Load
				WACompressorParams compParam = new WACompressorParams();
				
			// Every field of the reused params object is overwritten before each SetCompressor, so
			// no value from the previous band carries over; absent keys fall back to threshold
			// -30, attack 0.4, release 4.0 and zero for the rest.
			for(int freqType=0; freqType<4; freqType++){
				compParam.setFreqType(freqType);
				compParam.setNormalizeFactor(Float.parseFloat(props.getProperty(String.format("comp.%d.NormalizeFactor", freqType), "0")) );
				compParam.setThreshold(Float.parseFloat(props.getProperty(String.format("comp.%d.Threshold", freqType), "-30")));
				compParam.setACGRange(Float.parseFloat(props.getProperty(String.format("comp.%d.ACGRange", freqType), "0")));
				compParam.setAttackTime(Float.parseFloat(props.getProperty(String.format("comp.%d.AttackTime", freqType), "0.4")));
				compParam.setReleaseTime(Float.parseFloat(props.getProperty(String.format("comp.%d.ReleaseTime", freqType), "4.0")));
								
				SetCompressor(compParam);
			}
			 
			
	        //Expander Load
				WAExpanderParams expParam = new WAExpanderParams();
				
			// Same pattern for the expander with its four fields and the same defaults as the
			// compressor.
			for(int freqType=0; freqType<4; freqType++){
				expParam.setFreqType(freqType);
				expParam.setNormalizeFactor(Float.parseFloat(props.getProperty(String.format("exp.%d.NormalizeFactor", freqType), "0")) );
				expParam.setThreshold(Float.parseFloat(props.getProperty(String.format("exp.%d.Threshold", freqType), "-30")));
				expParam.setAttackTime(Float.parseFloat(props.getProperty(String.format("exp.%d.AttackTime", freqType), "0.4")));
				expParam.setReleaseTime(Float.parseFloat(props.getProperty(String.format("exp.%d.ReleaseTime", freqType), "4.0")));
								
				SetExpander(expParam);						
			}
		
	        //Crossover Load
					WACrossoverParams corsParam = new WACrossoverParams();
						
				// In this file path the crossover fallbacks are low volume 70 and low frequency
				// 85, with mid and high values 50, 500, 50, 4000 and 50.
				for(int outputCh=0; outputCh<2; outputCh++){
					corsParam.setChannel(outputCh);
					corsParam.setLowVolume(Float.parseFloat(props.getProperty(String.format("cros.%d.LowVolume", outputCh), "70")) );
					corsParam.setLowFrequency(Float.parseFloat(props.getProperty(String.format("cros.%d.LowFrequency", outputCh), "85")));
					corsParam.setMidVolume(Float.parseFloat(props.getProperty(String.format("cros.%d.MidVolume", outputCh), "50")));
					corsParam.setMidFrequency(Float.parseFloat(props.getProperty(String.format("cros.%d.MidFrequency", outputCh), "500")));
					corsParam.setMidHighVolume(Float.parseFloat(props.getProperty(String.format("cros.%d.MidHighVolume", outputCh), "50")));
					corsParam.setHighFrequency(Float.parseFloat(props.getProperty(String.format("cros.%d.HighFrequency", outputCh), "4000")));
					corsParam.setHighVolume(Float.parseFloat(props.getProperty(String.format("cros.%d.HighVolume", outputCh), "50")));
								
					SetCrossover(corsParam);
				}
			   		
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
    }

    /*
     * Method Name : isInitalized
     * Description : app이 올라갔을 때 
     * Return Type : boolean  
     */ 
    public boolean isInitalized()
    {
    	// Reflects the per-instance flag written by the constructor, not any state inside the
    	// native engine.
    	return initializeComplete;
    }
 
    /*
     * Method Name : getClassUuid
     * Description : 
     * Return Type : String 
     */ 
    public String getClassUuid()
    {
    	// Returns the value fetched once in the constructor; it does not change for the life of
    	// the instance.
    	return classUuid;
    }
    
    /*
     * Method Name : Initialize
     * Description : 
     * Return Type : bool
     * @SampleRate	   - 44100
     */ 
    public boolean Initialize(int SampleRate)
    {
    	// Needs the handle created in the constructor; the sample rate goes straight to the native
    	// side and its boolean result is returned as is.
    	return  nativeInitialize(mNativeCalss, SampleRate);
    }

    /*
     * Method Name : Uninitialize
     * Description : 
     * Return Type : void
     */     
    public void Uninitialize()
    {
    	// Passes the same handle; the Java object and its handle stay usable afterwards as far as
    	// this class is concerned.
    	nativeUninitialize(mNativeCalss);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Equalizer
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * Method Name : SetEqualizerEnabled
     * Description :  
     * Return Type : void 
     */ 
    public void SetEqualizerEnabled(boolean bEnabled)
    {
    	// Toggles only the enable state; band values set through SetEqualizer are separate.
    	nativeSetEqualizerEnabled(mNativeCalss, bEnabled);
    }

    /*
     * Method Name : IsEqualizerEnabled 
     * Description :  
     * Return Type : bool  
     */ 
    public boolean IsEqualizerEnabled()
    {
    	return nativeIsEqualizerEnabled(mNativeCalss);
    }

    /*
     * Method Name : SetEqualizer
     * Description :  
     * Return Type : void 
     */ 
    public void SetEqualizer(WAEqualizerParams equalizerParams)
    {
    	// The params object is handed to native code, which reads its band values; the caller
    	// keeps ownership.
    	nativeSetEqualizer(mNativeCalss, equalizerParams);
    }

    /*
     * Method Name : GetEqualizer
     * Description :  
     * Return Type : void 
     */	 
    public void GetEqualizer(WAEqualizerParams equalizerParams)
    {
    	// Output parameter: the caller supplies an object and the native call fills its band
    	// arrays.
    	nativeGetEqualizer(mNativeCalss, equalizerParams);
    }

    /*
     * Method Name : StoreEqualizerProps
     * Description :  현재 EQ값을 저장한다 가장 최근 값만 저장.
     * Return Type : void 
     */	 
    public void StoreEqualizerProps(Context context) {
    	// Reads the engine's live values, not any previously stored ones, so the saved state is
    	// whatever the engine holds now.
    	WAEqualizerParams eqParam = new WAEqualizerParams();
    	GetEqualizer(eqParam);
    	
		// Writes go to an Editor and reach the preferences file only at commit below.
		SharedPreferences.Editor props =  context.getSharedPreferences(PREFS_NAME_EQ, Context.MODE_PRIVATE).edit();
		
		for(int i=0; i<10; i++){
			// Same key names and integer format as the file method, so values stored either way
			// can be read by either restore.
			props.putString( String.format("eq.left.%d", i), String.format("%d", eqParam.getLEFT()[i]));
			props.putString( String.format("eq.right.%d", i), String.format("%d", eqParam.getRIGHT()[i]));
		}
		
		Log.d( TAG,  "Store Equalizer Props : " + props.toString());
		// commit writes synchronously; keys from an earlier store are overwritten because the
		// names are fixed per band.
		props.commit();

    }
    
    /*
     * Method Name : RestoreEqualizerProps
     * Description :  Equalizer Props 값을 받아와 설정
     * Return Type : void 
     */	 
    public void RestoreEqualizerProps(Context context){
    	
    	WAEqualizerParams eqParam = new WAEqualizerParams();
  	
    	// If nothing was ever stored, every getString falls back to "0" and the engine receives a
    	// flat equalizer of all zeros.
    	SharedPreferences props = context.getSharedPreferences(PREFS_NAME_EQ, Context.MODE_PRIVATE);
    	Log.d( TAG,  "Restore Equalizer Props : " +props.toString());
    	short eqValueL[] = new short[10];
		short eqValueR[] = new short[10];			
			for(int i=0; i<10; i++){
				// A stored value that is not a valid short makes parseShort throw
				// NumberFormatException, which this method does not catch.
				eqValueL[i] = Short.parseShort(props.getString(String.format("eq.left.%d", i), "0")); 
				eqValueR[i] = Short.parseShort(props.getString(String.format("eq.right.%d", i), "0"));
			}
			
			eqParam.setLEFT(eqValueL);
			eqParam.setRIGHT(eqValueR);
			SetEqualizer(eqParam);
    }
    
    /*
     * Method Name : GetStoredEqualizerProps
     * Description :  저장된 광역변수 값을 보여줌 디버깅용
     * Return Type : String 
     */	 
    public String GetStoredEqualizerProps(Context context){
    	
		// Reads the stored preferences only; the engine is not queried, so the text can differ
		// from live values until the next store.
		SharedPreferences props =  context.getSharedPreferences(PREFS_NAME_EQ, Context.MODE_PRIVATE);
    	
		String strResult = "";
		strResult += String.format("====================\n");
		strResult += String.format("= Equalizer\n");
		strResult += String.format("====================\n");
		
		 // Entries appear in whatever order the map returned by getAll iterates, not sorted by
		 // band; an empty file yields just the three header lines.
		 Map<String, ?> lst= props.getAll();
		 for(Map.Entry<String, ?> me : lst.entrySet()){ 
			 strResult += String.format("%s=%s\n", me.getKey(), me.getValue().toString() ); 
		 } 
		 
		 return strResult;

    }
    
    
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Compressor
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    /*
     * Method Name : SetCompressorEnable
     * Description :  
     * Return Type : void 
     */ 
    public void SetCompressorEnable(boolean bEnabled)
    {
    	// Enable state only; per-band settings are set through SetCompressor.
    	nativeSetCompressorEnable(mNativeCalss, bEnabled);
    }

    /*
     * Method Name : IsCompressorEnabled
     * Description :  
     * Return Type : bool  
     */ 
    public boolean IsCompressorEnabled()
    {
    	return nativeIsCompressorEnabled(mNativeCalss);
    }

    /*
     * Method Name : SetCompressor
     * Description :  
     * Return Type : void 
     */ 
    public void SetCompressor(WACompressorParams compressorParams)
    {
    	// The params' FreqType tells the native side which band the other fields apply to.
    	nativeSetCompressor(mNativeCalss, compressorParams);
    }

    /*
     * Method Name : GetCompressor
     * Description :  
     * Return Type : bool 
     */ 
    public boolean GetCompressor(WACompressorParams compressorParams)
    {   	
    	// The caller must set FreqType first; the native result is passed back to the caller
    	// unchanged.
    	return nativeGetCompressor(mNativeCalss, compressorParams);
    }
    
    /*
     * Method Name : StoreCompressorProps
     * Description :  현재Compressor값을 저장한다 가장 최근 값만 저장.
     * Return Type : void 
     */	 
    public void StoreCompressorProps(Context context) {
    	// One params object serves all four bands because each GetCompressor call refills it after
    	// setFreqType.
    	WACompressorParams compressorParam = new WACompressorParams();
    	
		int freqType=0;
		SharedPreferences.Editor props =  context.getSharedPreferences(PREFS_NAME_COMP, Context.MODE_PRIVATE).edit();
		
		for(freqType=0; freqType<4; freqType++){
			compressorParam.setFreqType(freqType);						
			GetCompressor(compressorParam);
	
			// Key comp.N.Field with N the band 0 to 3 and the value in one decimal with a dot, for
			// example comp.2.Threshold=-30.0.
			props.putString( String.format("comp.%d.NormalizeFactor", freqType), String.format(Locale.US, "%.1f", compressorParam.getNormalizeFactor()));
			props.putString( String.format("comp.%d.Threshold", freqType), String.format(Locale.US, "%.1f", compressorParam.getThreshold()));
			props.putString( String.format("comp.%d.ACGRange", freqType), String.format(Locale.US, "%.1f", compressorParam.getACGRange()));
			props.putString( String.format("comp.%d.AttackTime", freqType), String.format(Locale.US, "%.1f", compressorParam.getAttackTime()));
			props.putString( String.format("comp.%d.ReleaseTime", freqType), String.format(Locale.US, "%.1f", compressorParam.getReleaseTime()));
		}
		
	
		Log.d( TAG,  "Store Compressor Props : " + props.toString());
		// All twenty keys are written in one commit.
		props.commit();

    }
    
    /*
     * Method Name : RestoreCompressorProps
     * Description :  compressor Props 값을 받아와 설정
     * Return Type : void 
     */	 
    public void RestoreCompressorProps(Context context){
    	
    	// The same object is reused per band; every field is reset before each SetCompressor.
    	WACompressorParams compressorParam = new WACompressorParams();
  	
    	SharedPreferences props = context.getSharedPreferences(PREFS_NAME_COMP, Context.MODE_PRIVATE);

			int freqType=0;
			for(freqType=0; freqType<4; freqType++){
				compressorParam.setFreqType(freqType);
				// Defaults used when a key is absent: NormalizeFactor 0, Threshold -30, ACGRange
				// 0, AttackTime 0.4, ReleaseTime 4.0; a value that is not a float makes parseFloat
				// throw, which is not caught here.
				compressorParam.setNormalizeFactor(Float.parseFloat(props.getString(String.format("comp.%d.NormalizeFactor", freqType), "0")) );
				compressorParam.setThreshold(Float.parseFloat(props.getString(String.format("comp.%d.Threshold", freqType), "-30")));
				compressorParam.setACGRange(Float.parseFloat(props.getString(String.format("comp.%d.ACGRange", freqType), "0")));
				compressorParam.setAttackTime(Float.parseFloat(props.getString(String.format("comp.%d.AttackTime", freqType), "0.4")));
				compressorParam.setReleaseTime(Float.parseFloat(props.getString(String.format("comp.%d.ReleaseTime", freqType), "4.0")));
								
				SetCompressor(compressorParam);
			}
			
    }
    
    /*
     * Method Name : GetStoredCompressorProps
     * Description :  저장된 광역변수 값을 보여줌 디버깅용
     * Return Type : String 
     */	 
    public String GetStoredCompressorProps(Context context){
    	
		// Lists the stored compressor keys, not the live engine values.
		SharedPreferences props =  context.getSharedPreferences(PREFS_NAME_COMP, Context.MODE_PRIVATE);
    	
		String strResult = "";
		strResult += String.format("====================\n");
		strResult += String.format("= Compressor\n");
		strResult += String.format("====================\n");
		
		 // Iteration order follows the map returned by getAll.
		 Map<String, ?> lst= props.getAll();
		 for(Map.Entry<String, ?> me : lst.entrySet()){ 
			 strResult += String.format("%s=%s\n", me.getKey(), me.getValue().toString() ); 
		 } 
		 
		 return strResult;

    }
    
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Expander
    //////////////////////////////////////////////////////////////////////////////////////////////////////////

    /*
     * Method Name : SetExpanderEnable
     * Description :  
     * Return Type : void 
     */ 
    public void SetExpanderEnable(boolean bEnabled)
    {
    	// Enable state only; per-band settings go through SetExpander.
    	nativeSetExpanderEnable(mNativeCalss, bEnabled);
    }

    /*
     * Method Name : IsExpanderEnabled
     * Description :  
     * Return Type : bool  
     */ 
    public boolean IsExpanderEnabled()
    {
    	return nativeIsExpanderEnabled(mNativeCalss);
    }
    
    /*
     * Method Name : SetExpander
     * Description :  
     * Return Type : void 
     */ 
    public void SetExpander(WAExpanderParams expanderParams)
    {
    	// The params' FreqType selects which band the other fields apply to.
    	nativeSetExpander(mNativeCalss, expanderParams);
    }
    
    /*
     * Method Name : GetExpander
     * Description :  
     * Return Type : bool 
     */ 
    public boolean GetExpander(WAExpanderParams expanderParams)
    {    	
    	// Set FreqType before calling; the native call fills the rest of the object and its result
    	// is returned unchanged.
    	return nativeGetExpander(mNativeCalss, expanderParams);
    }
    
    /*
     * Method Name : StoreExpanderProps
     * Description :  현재Expander값을 저장한다 가장 최근 값만 저장.
     * Return Type : void 
     */	 
    public void StoreExpanderProps(Context context) {
    	// The expander has four stored fields per band, so sixteen keys in all.
    	WAExpanderParams expanderParam= new WAExpanderParams();
    	
		int freqType=0;
		SharedPreferences.Editor props =  context.getSharedPreferences(PREFS_NAME_EXP, Context.MODE_PRIVATE).edit();
		
		for(freqType=0; freqType<4; freqType++){
			expanderParam.setFreqType(freqType);						
			// Must follow setFreqType so the native call reads the intended band into the reused
			// object.
			GetExpander(expanderParam);
	
			props.putString( String.format("exp.%d.NormalizeFactor", freqType), String.format(Locale.US, "%.1f", expanderParam.getNormalizeFactor()));
			props.putString( String.format("exp.%d.Threshold", freqType), String.format(Locale.US, "%.1f", expanderParam.getThreshold()));
			props.putString( String.format("exp.%d.AttackTime", freqType), String.format(Locale.US, "%.1f", expanderParam.getAttackTime()));
			props.putString( String.format("exp.%d.ReleaseTime", freqType), String.format(Locale.US, "%.1f", expanderParam.getReleaseTime()));
		}
		
		Log.d( TAG,  "Store Expander Props : " + props.toString());
		props.commit();

    }
    
    /*
     * Method Name : RestoreExpanderProps
     * Description :   Props 값을 받아와 설정
     * Return Type : void 
     */	 
    public void RestoreExpanderProps(Context context){
    	
    	// Defaults for absent keys match the compressor's apart from the missing ACGRange.
    	WAExpanderParams expParam = new WAExpanderParams();
  	
    	SharedPreferences props = context.getSharedPreferences(PREFS_NAME_EXP, Context.MODE_PRIVATE);
    			
    			
    	int freqType=0;
    	
		for(freqType=0; freqType<4; freqType++){
			expParam.setFreqType(freqType);
			// A non-numeric stored value makes parseFloat throw NumberFormatException, leaving
			// earlier bands already applied and later ones unchanged.
			expParam.setNormalizeFactor(Float.parseFloat(props.getString(String.format("exp.%d.NormalizeFactor", freqType), "0")) );
			expParam.setThreshold(Float.parseFloat(props.getString(String.format("exp.%d.Threshold", freqType), "-30")));
			expParam.setAttackTime(Float.parseFloat(props.getString(String.format("exp.%d.AttackTime", freqType), "0.4")));
			expParam.setReleaseTime(Float.parseFloat(props.getString(String.format("exp.%d.ReleaseTime", freqType), "4.0")));
							
			SetExpander(expParam);						
		}
		
    			
    }
    
    /*
     * Method Name : GetStoredExpanderProps
     * Description :  저장된 광역변수 값을 보여줌 디버깅용
     * Return Type : String 
     */	 
    public String GetStoredExpanderProps(Context context){
    	
		// Dumps the stored expander preferences only.
		SharedPreferences props =  context.getSharedPreferences(PREFS_NAME_EXP, Context.MODE_PRIVATE);
    	
		String strResult = "";
		strResult += String.format("====================\n");
		strResult += String.format("= Expander\n");
		strResult += String.format("====================\n");
		
		 Map<String, ?> lst= props.getAll();
		 for(Map.Entry<String, ?> me : lst.entrySet()){ 
			 strResult += String.format("%s=%s\n", me.getKey(), me.getValue().toString() ); 
		 } 
		 
		 return strResult;

    }
    
    
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Crossover    
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    /*
     * Method Name : SetCrossoverEnable
     * Description :  
     * Return Type : void 
     */ 
    public void SetCrossoverEnable(boolean bEnabled)
    {
    	// Enable state only; split points and levels go through SetCrossover.
    	nativeSetCrossoverEnable(mNativeCalss, bEnabled);
    }

    /*
     * Method Name : IsCrossoverEnabled
     * Description :   
     * Return Type : bool  
     */ 
    public boolean IsCrossoverEnabled()
    {
    	return nativeIsCrossoverEnabled(mNativeCalss);
    }
    
    /*
     * Method Name : SetCrossover
     * Description :  
     * Return Type : void 
     */ 
    public void SetCrossover(WACrossoverParams crossoverParams)
    {
    	// The params' channel field tells the native side which output the values apply to.
    	nativeSetCrossover(mNativeCalss, crossoverParams);
    }
    
    /*
     * Method Name : GetCrossover
     * Description :  
     * Return Type : bool 
     */ 
    public boolean GetCrossover(WACrossoverParams crossoverParams)
    {
    	// Set the channel first; the native call fills the remaining fields.
    	return nativeGetCrossover(mNativeCalss, crossoverParams);
    }

    /*
     * Method Name : StoreCrossoverProps
     * Description :  현재 crossover값을 저장한다 가장 최근 값만 저장.
     * Return Type : void 
     */	 
    public void StoreCrossoverProps(Context context) {
    	
    	// Two channels of seven fields each give fourteen keys.
    	WACrossoverParams crossoverParam= new WACrossoverParams();
    	
		SharedPreferences.Editor props =  context.getSharedPreferences(PREFS_NAME_CORS, Context.MODE_PRIVATE).edit();
		for(int outputCh=0; outputCh<2; outputCh++){
			// setChannel must precede GetCrossover, since the reused object is refilled per
			// channel.
			crossoverParam.setChannel(outputCh);
			GetCrossover(crossoverParam);
		
			props.putString( String.format("cros.%d.LowVolume", outputCh), String.format(Locale.US, "%.1f", crossoverParam.getLowVolume()));
			props.putString( String.format("cros.%d.LowFrequency", outputCh), String.format(Locale.US, "%.1f", crossoverParam.getLowFrequency()));
			props.putString( String.format("cros.%d.MidVolume", outputCh), String.format(Locale.US, "%.1f", crossoverParam.getMidVolume()));
			props.putString( String.format("cros.%d.MidFrequency", outputCh), String.format(Locale.US, "%.1f", crossoverParam.getMidFrequency()));
			props.putString( String.format("cros.%d.MidHighVolume", outputCh), String.format(Locale.US, "%.1f", crossoverParam.getMidHighVolume()));
			props.putString( String.format("cros.%d.HighFrequency", outputCh), String.format(Locale.US, "%.1f", crossoverParam.getHighFrequency()));
			props.putString( String.format("cros.%d.HighVolume", outputCh), String.format(Locale.US, "%.1f", crossoverParam.getHighVolume()));
		}
		
		Log.d( TAG,  "Store Crossover Props : " + props.toString());
		// All fourteen keys are written in one commit.
		props.commit();

    }
    
    /*
     * Method Name : RestoreCrossoverProps
     * Description :   Props 값을 받아와 설정
     * Return Type : void 
     */	 
    public void RestoreCrossoverProps(Context context){
    	
    	// One object is reused for both channels; each field is overwritten before each
    	// SetCrossover.
    	WACrossoverParams crossParam = new WACrossoverParams();
  	
    	SharedPreferences props = context.getSharedPreferences(PREFS_NAME_CORS, Context.MODE_PRIVATE);
    			

		for(int outputCh=0; outputCh<2; outputCh++){
			crossParam.setChannel(outputCh);
			// In the preferences path the fallbacks are low volume 50 and low frequency 125, while
			// mid and high fallbacks match the file path's 50, 500, 50, 4000 and 50.
			crossParam.setLowVolume(Float.parseFloat(props.getString(String.format("cros.%d.LowVolume", outputCh), "50")) );
			crossParam.setLowFrequency(Float.parseFloat(props.getString(String.format("cros.%d.LowFrequency", outputCh), "125")));
			crossParam.setMidVolume(Float.parseFloat(props.getString(String.format("cros.%d.MidVolume", outputCh), "50")));
			crossParam.setMidFrequency(Float.parseFloat(props.getString(String.format("cros.%d.MidFrequency", outputCh), "500")));
			crossParam.setMidHighVolume(Float.parseFloat(props.getString(String.format("cros.%d.MidHighVolume", outputCh), "50")));
			crossParam.setHighFrequency(Float.parseFloat(props.getString(String.format("cros.%d.HighFrequency", outputCh), "4000")));
			crossParam.setHighVolume(Float.parseFloat(props.getString(String.format("cros.%d.HighVolume", outputCh), "50")));
						
			SetCrossover(crossParam);
		}
			
    			
    }
    
    /*
     * Method Name : GetStoredCrossoverProps
     * Description :  저장된 광역변수 값을 보여줌 디버깅용
     * Return Type : String 
     */	 
    public String GetStoredCrossoverProps(Context context){
    	
		// Dumps the stored crossover preferences only.
		SharedPreferences props =  context.getSharedPreferences(PREFS_NAME_CORS, Context.MODE_PRIVATE);
    	
		String strResult = "";
		strResult += String.format("====================\n");
		strResult += String.format("= Crossover\n");
		strResult += String.format("====================\n");
		
		 Map<String, ?> lst= props.getAll();
		 for(Map.Entry<String, ?> me : lst.entrySet()){ 
			 strResult += String.format("%s=%s\n", me.getKey(), me.getValue().toString() ); 
		 } 
		 
		 return strResult;

    }
    
    
    
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Process
    //////////////////////////////////////////////////////////////////////////////////////////////////////////    
  
    /*
     * Method Name : Process
     * Description :  각 Audio 버퍼를 파라미터로하여 실직적인 효과를 적용.
     * @buffer = PCM 버퍼 
     * @buffer_size = buffer 사이즈
     * Return Type :  boolean
     */ 
    public boolean Process(byte[] buffer, int buffer_size)
    {
    	// The buffer and its size pass straight through with the handle; the native result is
    	// returned as is, and Initialize should have been called first so the engine has a sample
    	// rate.
    	return nativeProcess(mNativeCalss, buffer, buffer_size);
    }

    /**
     * Every instance native method except nativeInit and nativeAuth takes the handle from
     * nativeInit as its first argument; nativeInit creates that handle and nativeAuth takes
     * package and id strings instead.
     */
    private native long nativeInit();
    private native void nativeUninit(long nativeCalss);
    private native boolean nativeInitialize(long nativeCalss, int sampleRate);
    private native void nativeUninitialize(long nativeCalss);
    private native int nativeAuth(String strPackage, String strUUID);
    
    
    /**
     * Set and get pairs mirror the public wrappers one to one; the params objects are read or
     * filled by the native side.
     */
    private native void nativeSetEqualizerEnabled(long nateiveClass, boolean bEnabled);
    private native boolean nativeIsEqualizerEnabled(long nativeClass);
    private native void nativeSetEqualizer(long nateiveClass, WAEqualizerParams equalizerParams);
    private native void nativeGetEqualizer(long nativeClass, WAEqualizerParams equalizerParams);
        
    private native void nativeSetCompressorEnable(long nativeClass, boolean bEnabled);
    private native boolean nativeIsCompressorEnabled(long nativeClass);
    private native void nativeSetCompressor(long nativeClass, WACompressorParams compressorParams);
    private native boolean nativeGetCompressor(long nativeClass, WACompressorParams compressorParams);
    
    private native void nativeSetExpanderEnable(long nativeClass, boolean bEnabled);
    private native boolean nativeIsExpanderEnabled(long nativeClass);
    private native void nativeSetExpander(long nativeClass, WAExpanderParams expanderParams);
    private native boolean nativeGetExpander(long nativeClass, WAExpanderParams expanderParams);

    private native void nativeSetCrossoverEnable(long nativeClass, boolean bEnabled);
    private native boolean nativeIsCrossoverEnabled(long nativeClass);
    private native void nativeSetCrossover(long nativeClass, WACrossoverParams crossoverParams);
    private native boolean nativeGetCrossover(long nativeClass, WACrossoverParams crossoverParams);

    private native boolean nativeProcess(long nativeCalss, byte[] buffer, int buffer_size);
    
}
