/*
 * Holds process-wide app state: onCreate stores the Application and its context in static fields,
 * opens one SharedPreferences file with a shared editor, splits option names out of a string
 * resource and fills two fixed-size SensorSample pools. Persisted settings go through getter and
 * setter pairs on those preferences, each setter committing at once, while everything else lives
 * in public mutable fields that other classes read and write. getOrientationMode folds the
 * rotation-related fields into a code of 1, 2 or 3, and getOrientationName turns that code into a
 * display string. prefs, prefsEditor, optionNames, instance and appContext stay null until
 * onCreate has run, so their users must run after it.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.location.Location;

import res.StringIds;
import model.SensorSample;
import util.Logger;

public class MainApplication extends Application {
    // Global
    public static MainApplication instance = null;
    /**
     * Set once in onCreate from getApplicationContext(); getAppContext and getOrientationName read
     * it.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        instance = this;

        // A single editor is kept for the app's lifetime; every setter below puts one value and
        // calls commit(), which writes synchronously on the calling thread.
        prefs = getSharedPreferences("MARU_PREF", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // String 리소스를 '|' 로 나누어 옵션 이름 배열로 저장
        String names = getString(StringIds.optionNames);
        // The pipe is escaped because split takes a regular expression; split also drops trailing
        // empty entries, so a resource of "a|b|" yields two names.
        optionNames = names.split("\\|");

        // poolSize is set before onCreate because field initializers run during construction; both
        // arrays are sized from it.
        for( int i = 0; i < poolSize; i++ ){
            // Both pools get poolSize (6) slots, each a new sample built with the accelerometer or
            // light sensor type and a second argument of 0.
            samplePoolA[i] = new SensorSample(Sensor.TYPE_ACCELEROMETER,0);
            samplePoolB[i] = new SensorSample(Sensor.TYPE_LIGHT,0);
        }
    }

    public static Context getAppContext(){
        return MainApplication.appContext;
    }

    //앱별 설명
    public String getAdUnitId(){
        return "";
    }

    /**
     * Returns null until onCreate has assigned instance.
     */
    public static MainApplication getInstance() { return instance;}

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public boolean isActive =false;
    public  int screenWidth = 0;
    public  int screenHeight = 0;
    public  int realScreenWidth = 0;
    public int realScreenHeight = 0;

    public float screenInches = 0;
    public int orientationCode = -1;
    public Bitmap iconA =null;
    public Bitmap iconB =null;
    public Bitmap iconC =null;
    public long lastTimeMs = 0;

    // config
    public boolean isMuted = false;
    public boolean hasSoftNavigationBar = true;
    public int columnCount = 3;
    public boolean ttsAvailable = false;    // text-to-speech took the device language
    public boolean isNeverAskAgain(){
        // Reads false when the key was never stored.
        return prefs.getBoolean("PREF_IS_NEVER_ASK_AGAIN", false);
    }
    public void setNeverAskAgain(boolean is) {
        prefsEditor.putBoolean("PREF_IS_NEVER_ASK_AGAIN", is);
        prefsEditor.commit();
    }

    public int getThemeMode(){
        // An unset theme reads as 2.
        return prefs.getInt("PREF_THEME", 2);
    }
    public void setThemeMode(int mode) {
        prefsEditor.putInt("PREF_THEME", mode);
        prefsEditor.commit();
    }

    public String getOrientationName(){
        String ret = "";
        // Any code other than 1, 2 or 3 would leave ret as the empty string.
        switch ( getOrientationMode() ){
            case 3:
                ret = appContext.getString(StringIds.orientationModeThree);
                break;
            case 2:
                ret = appContext.getString(StringIds.orientationModeTwo);
                break;
            case 1:
                ret = appContext.getString(StringIds.orientationModeOne);
                break;
        }

        return ret ;
    }
    public int counterW = 0;
    public int counterX = 0;
    public int counterY = 0;
    public int counterZ = 0;

    //앱별 태그라인
    public String getTagline(Context context){
        return "";
    }

    public Bitmap getBitmap(){
        return null;
    }

    public float density;
    public String[] optionNames; //옵션 이름 목록

    /**
     * Declared above both arrays because instance initializers run in textual order and each array
     * takes its length from this value.
     */
    int poolSize = 6;
    public SensorSample[] samplePoolA = new SensorSample[poolSize];
    public SensorSample[] samplePoolB = new SensorSample[poolSize];

    public boolean isAltSensor = false;
    public int modeA = 3;
    public int modeB = 3;
    public int modeC = 3;
    public boolean accRotSame = true;

    /**
     * Separate from the stored count that getRateCount and setRateCount use; this field starts at
     * -2 and those methods do not touch it.
     */
    public int rateCount = -2;
    public int stepCountA = 0;
    public int stepCountB = 0;

    /**
     * 회전 설정 조합에 따라 1, 2, 3 중 하나를 반환한다.
     * 두 설정이 모두 1보다 크면 어느 한쪽이라도 2일 때 2, 아니면 3이고, 그 외에는 1이다.
     */
    public int getOrientationMode(){
        // When accRotSame is false the result is 1 whatever the three modes hold, and a debug line
        // is logged.
        if(!accRotSame){
            Logger.d("isAccRotSame is not true");
            return 1;
        }
        int setterA = 1;
        // isAltSensor selects modeC instead of modeA as the first setting; the starting value of 1
        // is always overwritten.
        if(isAltSensor){
            setterA = this.modeC;
        }else{
            setterA = this.modeA;
        }
        int setterB = this.modeB;
        //회전 설정
        int orientation  = 3;
        // With the defaults modeA = modeB = 3, both are above 1 and neither is 2, so the result
        // stays 3; modeB = 2 gives 2; modeA = 1 or modeB = 0 gives 1.
        if(setterB >1 && setterA >1){
            if(setterB==2 || setterA==2){
                orientation = 2;
            }
        }else{
            orientation =  1;
        }
        return orientation;
    }

    public float uiScale = 1;

    public int getRateCount(){
        // Reads the stored value with a default of 0, not the rateCount field.
        return prefs.getInt("PREF_SHOW_RATE_COUNT",0);
    }
    public void setRateCount(int prm){
        prefsEditor.putInt("PREF_SHOW_RATE_COUNT", prm);
        prefsEditor.commit();
    }
    public int getMaxCount(){
        return 10;
    }
    public boolean isTtsOn(){
        // TTS reads as on when the key was never stored.
        return prefs.getBoolean("PREF_TTS_ON", true);
    }
    public void setTtsOn(boolean is) {
        prefsEditor.putBoolean("PREF_TTS_ON", is);
        prefsEditor.commit();
    }
    public boolean isLocked(){
        return false;
    }

    private float touchStartX = 0;
    private float touchStartY = 0;

    public boolean isCalibrating = false;

    public float accelX = 0;
    public float accelY = 0;
    public float accelZ = 0;

    public long lastSensorTime = 0;

    public Location lastLocation = null;
    public float velX =0;
    public float velY =0;
    public float velZ =0;

    public float gyroX = 0;
    public float gyroY = 0;
    public float gyroZ = 0;

    public float filterAlpha = 0.0f;

    private float prevAccelX = 0;
    private float prevAccelY = 0;
    private float prevAccelZ = 0;

    public float smoothX = 0;
    public float smoothY = 0;
    public float smoothZ = 0;

}
