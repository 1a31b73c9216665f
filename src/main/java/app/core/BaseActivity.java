package app.core;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import screen.AboutScreen;
import screen.HelpScreen;
import screen.HomeScreen;
import screen.ListScreen;
import screen.ResultScreen;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import com.soltavan.voicetotext.R;
import com.soltavan.voicetotext.view.stack.AddWordView;
import com.soltavan.voicetotext.view.stack.DictionaryView;
import com.soltavan.voicetotext.view.stack.MainMenuView;
import com.soltavan.voicetotext.view.stack.NoteListView;
import com.soltavan.voicetotext.view.stack.NoteSearchView;
import com.soltavan.voicetotext.view.stack.OpenLastNoteView;
import com.soltavan.voicetotext.view.stack.PermissionView;
import com.soltavan.voicetotext.view.stack.SettingsPageView;
import com.soltavan.voicetotext.view.stack.SortByView;
import com.soltavan.voicetotext.view.stack.SpeechNoteView;
import com.soltavan.voicetotext.view.stack.SplashView;
import entity.DictionaryWord;
import permission.PermissionRequest;
import app.ui.BaseScreenView;
import util.Logger;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Counts ticks whose onTick finished without throwing, so a failing tick is not counted.
     */
    public int tickCount = 0;

    protected BackExitGuard backHandler;
    protected boolean useInterstitial = false;
    protected boolean timerEnabled = false;
    protected boolean checkRateOnResume = false;
    protected boolean hasResumeHook = false;
    protected boolean useServiceHelper = false;
    protected boolean useTextToSpeech = false;
    protected boolean useWritePermission = false;
    public boolean useWriteOrCodeOne = false;
    public boolean useStoragePermission = false;
    protected boolean useContactsPermission = false;
    protected boolean useCameraPermission = false;
    protected boolean usePhonePermission=false;
    protected boolean useAdController = false;
    protected boolean useBannerView=false;
    protected boolean showRateAfterDelay = false;
    protected boolean useFullscreen = false;
    protected boolean keepScreenOn = false;
    protected boolean hideActionBar = false;
    /**
     * Milliseconds between timer ticks, read each time startTimer schedules the timer.
     */
    protected int timerPeriod = 100;
    private Timer timer = null;
    public InterstitialManager interstitialManager;
    public RelativeLayout rootLayout;
    public AdController adController;
    public BillingConnector serviceHelper;
    public    widget.BannerView bannerView;
    public  PermissionRequest writePermission;
    public  PermissionRequest locationPermission;
    public  PermissionRequest storagePermission;
    public PermissionRequest contactsPermission;
    public PermissionRequest cameraPermission;
    public PermissionRequest phonePermission;
    public TextToSpeech textToSpeech;
    /**
     * Shared application object; screen metrics, rate state and feature flags written here are
     * visible to every activity that reads the same instance.
     */
    protected MainApplication appSettings;

    public BaseActivity() {
        appSettings = MainApplication.getInstance();

    }
    /**
     * Static bridge that lets the anonymous Runnable in startTimer reach the private onTimerTick.
     */
    static void dispatchTimerTick(BaseActivity featureActivity) {
        featureActivity.onTimerTick();
    }

    /**
     * Reuses one throwaway View carrying the given id for each of the count clicks, so the top
     * screen sees count clicks of that id.
     */
    private void repeatButtonClick(int count, int id) {
        View view = new View(this);

        for(int i=0;i<count;i++) {
            view.setId(id);
            onButtonClick(view);
        }
    }

    /**
     * Runs onDelayedStartup only if the main screen is still on top when the delayed check fires;
     * if another screen was pushed during the delay, nothing happens.
     */
    private void runDelayedCheck() {
        if (getTopViewId() == res.AdState.mainScreen) {
            onDelayedStartup();
        }
    }

    private void showToastResource(int resId, int duration) {
        Toast.makeText(this, resId, duration).show();
    }

    private void showToast(String text, int duration) {
        Toast.makeText(this, text, duration).show();
    }

    /**
     * Gives every stacked screen, not only the top one, its onDismiss call; used when the activity
     * is destroyed.
     */
    private void stopAllViews() {
        for (int i=0;i<rootLayout.getChildCount();i++) {
            View v = rootLayout.getChildAt(i);
            if(  v instanceof BaseScreenView) {
                ((BaseScreenView) v).onDismiss();
            }
        }
    }

    private void pauseTopView() {
        BaseScreenView view = getTopView();
        if(view!=null) {
            view.hide();
        }
    }

    private void resumeTopView() {
        BaseScreenView view = getTopView();
        if (view != null) {
            view.show();
        }
        Logger.verbose("onResume");
    }
    /**
     * Exceptions from onTick are logged instead of rethrown so one failing tick does not reach the
     * UI thread loop; tickCount is then left unchanged.
     */
    private void onTimerTick() {
        try {
            onTick();
            this.tickCount++;
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

    }





    /**
     * Pushes a screen with no owner; data is handed to createView, where a few screens cast it to
     * their own type.
     */
    public View pushView(int id, Object data) {
        return pushViewInternal(id, data,null);
    }

    

    /**
     * Builds the screen for id and adds it as the new top child; returns null and changes nothing
     * if createView knows no such id. Hiding the old top and showing the new one only while
     * RESUMED keeps the rule that the top view is shown exactly while the activity is resumed;
     * otherwise onResume's resumeTopView shows it later.
     */
    public BaseScreenView pushViewInternal(int id, Object data, Object owner) {
        BaseScreenView view = createView(id, data,owner);
        if (view != null) {
            // The view id doubles as the screen id, which getTopViewId and the id checks elsewhere
            // rely on.
            view.setId(id);

            if (this.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED &&this.getViewCount()!=0) {
                //previous active screen to be deactivated
                this.getTopView().hide();

            }
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The slide-in screen starts one real screen width to the left (translationX of
            // -realScreenWidth, since left is 0 before layout) and animates to 0 over 200 ms;
            // realScreenWidth must already be set by updateScreenMetrics.
            if (id == res.AdState.slideInScreen) {
                view.setX(-appSettings.realScreenWidth);
                rootLayout.addView(view,params);
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0);
                animator.setDuration(200);
                animator.start();
            } else {
                rootLayout.addView(view,params);
                Logger.debug("view added:%s",view.toString());
            }
            if (this.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {

                //new screen to be activated
                view.show();
            }

        } else {
            view = null;
        }
        return view;
    }

    /**
     * Lets a toast be requested from any thread by posting the call to the UI thread.
     */
    public void showToastResourceAsync(final int resId, final int duration) {
         runOnUiThread(() -> showToastResource(resId, duration));
    }

    public void showToastAsync(final String text, final int duration) {
         runOnUiThread(() -> showToast(text,duration));
    }

    /**
     * Pops the top screen and then calls the interstitial manager, which exists only when
     * useInterstitial was set before initHelpers; any exception is logged.
     */
    public void removeCurrentView() {
        try {
            removeTopView();
            interstitialManager.showAd();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Stops any running timer first so only one timer ever ticks. The Timer thread runs the task,
     * which posts each tick to the UI thread; the first tick is scheduled with no delay, then
     * every timerPeriod ms.
     */
    public void startTimer() {
        stopTimer();
        TimerTask tickTask = new TimerTask() {

            public void run() {
                BaseActivity.this.runOnUiThread(new Runnable() {

                    public void run() {
                        BaseActivity.dispatchTimerTick(BaseActivity.this);
                    }
                });
            }
        };
        this.timer = new Timer();
        this.timer.schedule(tickTask, 0, this.timerPeriod);
    }

    /**
     * cancel and purge discard pending tasks; nulling the field lets startTimer and the null check
     * tell whether a timer is running.
     */
    public void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }




    /**
     * Hides the old top view at once, calls hide only while resumed to match its earlier show,
     * dismisses and removes it, then shows the newly exposed top view if resumed. On an empty
     * stack getTopView returns null and the exception is logged, leaving the stack untouched.
     */
    public void removeTopView() {
        try {
            BaseScreenView oldTopView = getTopView();
            oldTopView.setVisibility(View.INVISIBLE);
            if(getLifecycle().getCurrentState()==Lifecycle.State.RESUMED) {
                oldTopView.hide();
            }
            oldTopView.onDismiss();
            rootLayout.removeView(oldTopView);
            Logger.debug("view remove:%s",oldTopView.toString());

            if(getViewCount()!=0 && this.getLifecycle().getCurrentState()==Lifecycle.State.RESUMED) {
                getTopView().show();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * lastSensorTime is set in onPause, so 0 means the activity has not been paused yet. Example:
     * paused at T and resumed at T + 90,000,000 ms gives a gap above 86400000; when isActive is
     * false, the result screen is pushed.
     */
    public void checkRateDialog() {
        try {
            if (appSettings.lastSensorTime != 0) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - appSettings.lastSensorTime > 86400000 && !appSettings.isActive) {
                    showRateView();
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public void onResumeHook() {

    }

    /**
     * Maps a screen id to a new screen instance. ListScreen expects data to be an ArrayList and
     * owner a BaseScreenView, and AddWordView expects a DictionaryWord; the homeScreen, AD_LOADING
     * and BILLING_FAILED ids all build HomeScreen, which receives the id. Unknown ids return null.
     */
    public BaseScreenView createView(int id, Object data, Object owner) {
        if (id == res.AdState.listScreen) {
            return new ListScreen(this,(ArrayList)data,(BaseScreenView)owner);
        } else if (id == res.AdState.homeScreen || id == res.AdState.AD_LOADING || id == res.AdState.BILLING_FAILED) {
            return new HomeScreen(this, id);
        } else if (id == res.AdState.mainScreen) {
            return new SpeechNoteView(this);
        }else if(id==res.AdState.optionsScreen){
            return new MainMenuView(this);
        } else if (id == res.AdState.settingsScreen) {
            return new OpenLastNoteView(this);
        } else if (id == res.AdState.detailScreen) {
            return new SettingsPageView(this);
        } else if (id == R.id.view_splash) {
            return new SplashView(this);
        } else if (id == R.id.view_permission) {
            return new PermissionView(this);
        } else if (id == R.id.view_list_main) {
            return new NoteListView(this);
        } else if (id == R.id.view_search) {
            return new NoteSearchView(this);
        } else if (id == R.id.view_sort_by) {
            return new SortByView(this);
        } else if (id == R.id.view_dictionary) {
            return new DictionaryView(this);
        } else if (id == R.id.view_add_dictionary) {
            return new AddWordView(this, (DictionaryWord) data);
        }  else if (id == res.AdState.aboutScreen) {
            return new AboutScreen(this);
        } else if (id == res.AdState.resultScreen) {
            return new ResultScreen(this);
        } else if (id == res.AdState.helpScreen) {
            return new HelpScreen(this);
        } else {
            return null;
        }
    }

    public void clickButton(int id) {
        clickButtonCount( id,1);
    }

    public void clickButtonCount(int id,int count) {
        clickButtonDelayed(id,count,0);
    }

    // id: button id, count: number of clicks, delayMillis: delay in milliseconds
    public void clickButtonDelayed(int id,int count,int delayMillis) {

        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, normally the UI thread.
        Handler handler = new Handler();

        handler.postDelayed(() -> repeatButtonClick(count,id), delayMillis);
    }

    // Maps the current display rotation to a screen orientation constant,
    // taking the device's natural orientation into account.
    public int getOrientationCode() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // A device is natural portrait when it is taller than wide at rotation 0 or 180, or wider
        // than tall at 90 or 270.
        boolean naturalPortrait = ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width)
                || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height);

        if (naturalPortrait) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case Surface.ROTATION_90:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case Surface.ROTATION_180:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                case Surface.ROTATION_270:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
        switch (rotation) {
            case Surface.ROTATION_0:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case Surface.ROTATION_90:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case Surface.ROTATION_180:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            case Surface.ROTATION_270:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            default:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * Every child of rootLayout counts as a stacked screen.
     */
    public int getViewCount() {
        return rootLayout.getChildCount();
    }

    /**
     * Casts the last child, so every child of rootLayout must be a BaseScreenView; returns null on
     * an empty stack.
     */
    public BaseScreenView getTopView() {
        if (getViewCount() > 0) {
            return (BaseScreenView) rootLayout.getChildAt(getViewCount() - 1);
        }
        return null;
    }
    /**
     * Returns 0 when the stack is empty, which matches no screen id used here.
     */
    public  int getTopViewId(){
        if (getViewCount() > 0) {
            return rootLayout.getChildAt(getViewCount() - 1).getId();
        }
        return 0;
    }

    /**
     * Returns true when Logger forces it or when the system resource is missing (id 0); otherwise
     * returns the resource's boolean value.
     */
    public boolean hasSoftNavigationBar() {
        boolean hasNaviBar = false;
        int hasNaviBarId = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        Logger.debug("hasSoftNaviBar:%d, %b", hasNaviBarId, hasNaviBarId <= 0 || getResources().getBoolean(hasNaviBarId));
        if (Logger.isNavigationBarForced()) {
            return true;
        }
        if (hasNaviBarId == 0) {
            Logger.debug("config_showNavigationBar not exist");
            return true;
        }
        if (getResources().getBoolean(hasNaviBarId)) {
            hasNaviBar = true;
        }
        return hasNaviBar;
    }

    /**
     * Must run after the subclass sets its flags and after rootLayout exists, because
     * showRateAfterDelay pushes the main screen straight away. Each helper is created only when
     * its flag is set, and later code that touches a helper relies on the same flag.
     */
    protected void initHelpers() {
        if (useFullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (hideActionBar) {
            getSupportActionBar().hide();
        }
        if (useServiceHelper) {
            this.serviceHelper = new BillingConnector(this);
        }
        if (useInterstitial) {
            this.interstitialManager = new InterstitialManager(this);
        }
        if (showRateAfterDelay) {
            pushViewById(res.AdState.mainScreen);
            Handler handler = new Handler();
            // Checks again 10000 ms later whether the main screen is still on top before calling
            // onDelayedStartup.
            handler.postDelayed(this::runDelayedCheck, 10000);
        }
        if (useAdController) {
            this.adController = new AdController(this);
        }
        if (useTextToSpeech) {
            this.textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

                // Whatever the status, ttsAvailable is set and every stacked screen is then told
                // that text-to-speech setup has finished; a missing or unsupported language also
                // switches the setting off.
                public void onInit(int status) {
                    if (status != TextToSpeech.ERROR) {
                        Locale locale = BaseActivity.this.getResources().getConfiguration().locale;
                        int result = BaseActivity.this.textToSpeech.setLanguage(locale);
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            BaseActivity.this.appSettings.ttsAvailable = false;
                            BaseActivity.this.appSettings.setTtsOn(false);
                        } else {
                            BaseActivity.this.appSettings.ttsAvailable = true;
                        }
                    } else {
                        BaseActivity.this.appSettings.ttsAvailable = false;
                    }
                    BaseActivity.this.resumeAllViews();
                }
            });
        }

        // Each PermissionRequest gets the request code that onRequestPermissionsResult switches
        // on, which pairs each code with its field.
        if(useWritePermission){
            writePermission=new PermissionRequest(this,0);
        }
        if(useWriteOrCodeOne){
            locationPermission=new PermissionRequest(this,1);
        }
        if(useContactsPermission){
            contactsPermission=new PermissionRequest(this,5);

        }
        if(useStoragePermission){
            storagePermission=new PermissionRequest(this,2);
        }
        if(useCameraPermission){
            cameraPermission=new PermissionRequest(this,3);
        }
        if(usePhonePermission){
            phonePermission=new PermissionRequest(this,4);
        }
        // The banner is looked up in the layout, so setContentView must have run before
        // initHelpers when useBannerView is set.
        if(useBannerView){
            this.bannerView =findViewById(res.AdState.bannerView);
        }
    }

    /**
     * Empty hook for subclasses, reached only through runDelayedCheck.
     */
    public void onDelayedStartup() {
    }

    public void onPhonePermissionGranted() {
        Logger.debug("onExecuteAfterPermissionWriteGranted");
    }
    public void onContactsPermissionGranted() {
        Logger.debug("onExecuteAfterPermissionReadContactGranted");
    }

    public void onStoragePermissionGranted() {
        Logger.debug("onExecuteAfterPermissionWriteGranted");
    }
    public void onLocationPermissionGranted() {
    }
    public void onWritePermissionGranted() {
        Logger.debug("onExecuteAfterPermissionWriteGranted");
    }

    /**
     * Despite its name, this calls onTextToSpeechReady on every stacked screen; it is triggered
     * only from the text-to-speech init callback.
     */
    protected void resumeAllViews() {
        for (int i=0;i<rootLayout.getChildCount();i++) {
            View v = rootLayout.getChildAt(i);
            if(  v instanceof BaseScreenView) {
                ((BaseScreenView) v).onTextToSpeechReady();
            }
        }
    }

    /**
     * For request 1001 the purchase counts only when resultCode is -1 (Activity.RESULT_OK) and
     * RESPONSE_CODE is 0; a matching premium productId sets isActive and pops the result screen if
     * it is on top. For request 2, a denied storage permission ends the activity. Any failure,
     * such as unparsable purchase JSON, is logged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 1001) {
                int i4 = data.getIntExtra("RESPONSE_CODE", 0);
                String stringExtra = data.getStringExtra("INAPP_PURCHASE_DATA");
                String stringExtra2 = data.getStringExtra("INAPP_DATA_SIGNATURE");
                Logger.info("responseCode:%d, purchaseData:%s, dataSignature:%s", i4, stringExtra, stringExtra2);
                if (resultCode == -1 && i4 == 0) {
                    String string = new JSONObject(stringExtra).getString("productId");
                    Logger.info("You have bought the " + string + ". Excellent choice,adventurer!");
                    if (string.equals(getString(res.StringIds.premiumProductId))) {
                        appSettings.isActive = true;
                        if (getTopViewId() == res.AdState.resultScreen) {
                            removeTopView();
                        }
                    }
                }
            }else{
                if(requestCode == 2) {//storage
                    if(!storagePermission.isGranted()) {
                        finish();
                    }else{
                        onStoragePermissionGranted();
                    }
                }
            }
        } catch (Exception e2) {
            Logger.info("Failed to parse purchase data.");
            e2.printStackTrace();
        }
    }

    /**
     * Back presses are turned into a posted click of the back button id, so the top screen decides
     * what back means.
     */
    public void onBackPressed() {
        clickButton(res.AdState.backButton);
    }

    /**
     * Routes a click only to the top screen; the screens below never receive it.
     */
    public void onButtonClick(View view) {
        BaseScreenView topView = getTopView();
        if (topView != null) {
            topView.onButtonClick(view);
        }
    }

    /**
     * Screen metrics are recomputed only when the orientation code actually changes, and the new
     * code is stored so the next change is compared against it.
     */
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Logger.error("onConfigurationChanged:%d", configuration.orientation);
        int orientationCode = getOrientationCode();
        if (orientationCode != appSettings.orientationCode) {
            updateScreenMetrics();
            appSettings.orientationCode = orientationCode;
        }
    }

    /**
     * updateScreenMetrics runs before anything else, so metrics are ready before any view is
     * pushed.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        updateScreenMetrics();
        appSettings.hasSoftNavigationBar = hasSoftNavigationBar();
        appSettings.density = Logger.getDensity();
        appSettings.isMuted = false;
        appSettings.orientationCode = getOrientationCode();
        this.backHandler = new BackExitGuard(this);

    }

    /**
     * stopAllViews runs first so screens are dismissed while the helpers they may use still exist;
     * helpers are released under the same flags that created them.
     */
    protected void onDestroy() {
        Logger.debug("CoreActivity onDestroy");
        stopAllViews();
        if (useServiceHelper) {
            serviceHelper.onStop();
        }
        if (useTextToSpeech) {
            textToSpeech.shutdown();
        }
        if (useAdController) {
            adController.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * The pause time stored here is what checkRateDialog measures against on the next resume.
     */
    protected void onPause() {
        super.onPause();
        Logger.debug("onPause sizeofview:%d", getViewCount());
        if (timerEnabled) {
            stopTimer();
        }
        pauseTopView();

        appSettings.lastSensorTime = System.currentTimeMillis();

        if (useAdController) {
            adController.onPause();
        }
    }

    /**
     * An empty permissions array comes from a cancelled request and is ignored. Requests 1 and 2
     * end the activity on denial; requests 0 and 4 hand denial to handleDenied; request 5 only
     * reacts to a grant. Exceptions are logged.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions == null||permissions.length==0) {
            return;
        }

        try {
            switch (requestCode) {
                case 0:
                    if(writePermission.isGranted()){
                        onWritePermissionGranted();
                    }else{
                        writePermission.handleDenied();
                    }
                    break;
                case 1:
                    if(locationPermission.shouldNeverAskAgain()) {
                        appSettings.setNeverAskAgain(true);
                    }
                    if(locationPermission.isGranted()) {
                        onLocationPermissionGranted();
                    }else{
                        finish();
                    }
                    break;
                case 2:
                    if(storagePermission.shouldNeverAskAgain()) {
                        appSettings.setNeverAskAgain(true);
                    }
                    if(storagePermission.isGranted()) {
                        onStoragePermissionGranted();
                    }else{
                        finish();
                    }
                    break;
                case 4:
                    if(phonePermission.isGranted()) {
                        onPhonePermissionGranted();
                    }else{
                        phonePermission.handleDenied();
                    }
                    break;
                case 5:
                    if(contactsPermission.shouldNeverAskAgain()) {
                        appSettings.setNeverAskAgain(true);
                    }
                    if(contactsPermission.isGranted()) {
                        onContactsPermissionGranted();
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

    }

    /**
     * Rate check and resume hook run before the top view is shown; the timer restarts only if
     * timerEnabled, mirroring onPause.
     */
    protected void onResume() {
        super.onResume();
        if (checkRateOnResume) {
            checkRateDialog();
        }
        if (hasResumeHook) {
            onResumeHook();
        }
        resumeTopView();
        if (timerEnabled) {
            startTimer();
        }
        if (useAdController) {
            adController.onResume();
        }
    }

    /**
     * postInvalidate queues the redraw on the UI thread, so this may be called from any thread.
     */
    public void invalidateViewById(int id) {
        View view= findViewById(id);
        if(view!=null){
            view.postInvalidate();
        }
    }

    /**
     * With more than one screen the top one is popped; with exactly one, BackExitGuard handles the
     * press. An empty stack also goes to removeTopStackView, which then does nothing.
     */
    public void processBackPressed() {
        Logger.debug("processActivityBackPressed");

        if (getViewCount() != 1) {
            removeTopStackView();
        } else {

            backHandler.onBackPressed();
        }
    }

    /**
     * Unlike onButtonClick, reports whether the top screen handled the click, and returns false
     * when there is no screen.
     */
    public boolean dispatchButtonClick(View view) {
        BaseScreenView topView = getTopView();
        if (topView != null) {
            return topView.onButtonClick(view);
        }
        return false;
    }

    /**
     * Both Rate now and Never store -1, the value that makes incrementRateCount stop counting;
     * Later changes nothing, so counting goes on. The dialog cannot be cancelled, so the user must
     * pick one of the three buttons.
     */
    protected void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(res.StringIds.rateTitle);
        builder.setMessage(res.StringIds.rateMessage);
        builder.setPositiveButton(res.StringIds.rateNow, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                BaseActivity.this.appSettings.setRateCount(-1);

                Logger.openRatePage(BaseActivity.this);
            }
        });
        builder.setNegativeButton(res.StringIds.rateNever, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                BaseActivity.this.appSettings.setRateCount(-1);
            }
        });
        builder.setNeutralButton(res.StringIds.rateLater, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setIcon(res.DrawableIds.rateIcon);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * When the result screen is on top, finish is called and the screen is still removed.
     */
    public void removeTopStackView() {

        Logger.info("removeTopStackView");
        if (getViewCount() > 0) {
            if (getTopViewId() == res.AdState.resultScreen) {
                finish();
            }
            removeTopView();
        }

    }

    /**
     * Empty hook called on the UI thread every timerPeriod ms while the timer runs.
     */
    protected void onTick() {
    }

    /**
     * Real size includes system decorations, while getMetrics gives the app's usable area.
     * Diagonal example: 1080 px at 400 xdpi is 2.7 in and 2160 px at 400 ydpi is 5.4 in, so
     * sqrt(7.29 + 29.16) ≈ 6.04 in.
     */
    public void updateScreenMetrics() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();

        Point point = new Point();
        defaultDisplay.getRealSize(point);
        appSettings.realScreenWidth = point.x;
        appSettings.realScreenHeight = point.y;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        appSettings.screenWidth = displayMetrics.widthPixels;
        appSettings.screenHeight = displayMetrics.heightPixels;


        DisplayMetrics realMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(realMetrics);
        double x = Math.pow(realMetrics.widthPixels / realMetrics.xdpi, 2);
        double y = Math.pow(realMetrics.heightPixels / realMetrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        appSettings.screenInches = (float) screenInches;

    }

    /**
     * Pushes the result screen only if it is not already on top, so repeated checks never stack
     * two copies.
     */
    public void showRateView() {
        int topViewId=getTopViewId();
        if(topViewId==res.AdState.resultScreen){
            return;
        }
        pushViewById(res.AdState.resultScreen);
    }

    /**
     * A stored -1 turns counting off for good. Otherwise the count goes up by one, and every time
     * it reaches a multiple of getMaxCount the dialog is posted 10 ms later; with a max of 5,
     * raising the count from 4 to 5 shows it.
     */
    public void incrementRateCount() {
        int rateCount = appSettings.getRateCount();
        Logger.debug("showRateCount:%d", rateCount);
        if (rateCount == -1) {
            return;
        }
        rateCount++;
        appSettings.setRateCount(rateCount);
        if (rateCount % appSettings.getMaxCount() == 0) {
            new Handler().postDelayed(new Runnable() {

                public void run() {
                    BaseActivity.this.showRateDialog();
                }
            }, 10);
        }
    }

    public View pushViewById(int id) {
        return pushViewInternal(id,null,null);
    }
}
