package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AdLoadTask;
import app.ui.BaseScreenView;
import app.ui.ValueListView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.ads.l11;
import com.google.android.gms.internal.ads.yl;
import com.soltavan.core.widget.NavigationBar;
import com.soltavan.core.widget.ShadowButton;
import com.soltavan.core.widget.TitleBar;
import com.soltavan.core.widget.TitleTextView;
import com.soltavan.voicetotext.R;
import permission.PermissionRequest;
import res.AdState;
import screen.ResultScreen;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    public static class A extends BaseActivity {
        static Consumer<A> flags;
        StringBuilder log = new StringBuilder();

        @Override
        protected void onCreate(Bundle b) {
            super.onCreate(b);
            rootLayout = new RelativeLayout(this);
            setContentView(rootLayout);
            flags.accept(this);
            initHelpers();
        }

        @Override
        public void onButtonClick(View v) {
            if (v.getId() == R.id.btn_sort) log.append('C');
            super.onButtonClick(v);
        }

        public void onDelayedStartup() { log.append('S'); }
        public void onWritePermissionGranted() { log.append(0); }
        public void onLocationPermissionGranted() { log.append(1); }
        public void onStoragePermissionGranted() { log.append(2); }
        public void onPhonePermissionGranted() { log.append(4); }
        public void onContactsPermissionGranted() { log.append(5); }
    }

    static ActivityController<A> go(Consumer<A> flags) {
        A.flags = flags;
        return Robolectric.buildActivity(A.class).setup();
    }

    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static boolean logged(String tag, String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.tag.equals(tag) && l.msg.contains(text));
    }

    @Test
    public void interstitialLoadsShowsAndClears() {
        ActivityController<A> c = go(x -> { x.useInterstitial = true; x.pushViewById(AdState.AD_LOADING); });
        A a = c.get();
        // loaded during setup, before the window had focus: kept unshown
        InterstitialAd ad = a.interstitialManager.interstitialAd;
        assertNotNull(ad);
        assertEquals(AdState.AD_LOADING, a.getTopViewId());
        later(100);
        assertEquals(0, a.getViewCount());
        assertEquals("", a.log.toString());
        a.pushViewById(AdState.homeScreen);
        a.removeCurrentView();
        assertNull(a.interstitialManager.interstitialAd);
        assertEquals("S", a.log.toString());
        // an ad already shown fails to show again
        a.interstitialManager.interstitialAd = ad;
        a.pushViewById(AdState.homeScreen);
        a.removeCurrentView();
        assertNull(a.interstitialManager.interstitialAd);
        assertEquals("SS", a.log.toString());
        c.windowFocusChanged(true);
        a.interstitialManager = new InterstitialManager(a);
        later(0);
        assertNull(a.interstitialManager.interstitialAd);
        assertEquals("SSS", a.log.toString());
    }

    @Test
    @Config(application = MainApplication.class) // its getAdUnitId() gives no ad unit
    public void interstitialLoadFailureGoesOnWithoutAd() {
        A a = go(x -> { x.useInterstitial = true; x.pushViewById(AdState.AD_LOADING); }).get();
        later(100);
        a.interstitialManager.showAd();
        assertNull(a.interstitialManager.interstitialAd);
        assertEquals(0, a.getViewCount());
        assertEquals("S", a.log.toString());
        assertTrue(logged("VoiceToText", "onAdFailedToLoad"));
    }

    @Test
    public void adControllerForwardsLifecycle() throws Exception {
        ActivityController<A> c = go(x -> x.useAdController = true);
        StringBuilder s = new StringBuilder();
        Field f = AdController.class.getDeclaredField("ad");
        f.setAccessible(true);
        f.set(c.get().adController, new BaseAdView() {
            public void pause() { s.append('p'); }
            public void resume() { s.append('r'); }
            public void destroy() { s.append('d'); }
        });
        c.pause().resume().pause().stop().destroy();
        assertEquals("prpd", s.toString());
    }

    @Test
    public void appOpenAdLoadsAtRunTime() {
        int[] made = {0};
        Object[] got = {null};
        AdRequest request = new AdRequest() {
            public l11 a() {
                if (made[0]++ > 0) throw new IllegalStateException("used");
                return super.a();
            }
        };
        AdLoadTask t = new AdLoadTask(RuntimeEnvironment.getApplication(), "unit", request, 1, ad -> got[0] = ad);
        assertEquals(0, made[0]);
        t.run();
        assertTrue(got[0] instanceof yl);
        t.run();
        assertTrue(logged("AppOpenAd.load", "used"));
    }

    @Test
    public void billingUnsupportedShowsItsScreen() {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "B"), new Binder());
        A a = go(x -> x.useServiceHelper = true).get();
        assertEquals(0, a.getViewCount());
        later(100);
        assertEquals(AdState.BILLING_FAILED, a.getTopViewId());
        assertEquals(a.getString(R.string.billing_failed), ((TextView) a.findViewById(AdState.description)).getText().toString());
        assertFalse(a.appSettings.isActive);
    }

    @Test
    public void textToSpeechInit() {
        ActivityController<A> c = go(x -> x.useTextToSpeech = true);
        A a = c.get();
        int[] ready = {0};
        for (int i = 0; i < 2; i++)
            a.rootLayout.addView(new BaseScreenView(a) {
                public void onTextToSpeechReady() { ready[0]++; }
            });
        TextToSpeech.OnInitListener init = shadowOf(a.textToSpeech).getOnInitListener();
        a.appSettings.ttsAvailable = true;
        init.onInit(TextToSpeech.SUCCESS);
        assertFalse(a.appSettings.ttsAvailable);
        assertFalse(a.appSettings.isTtsOn());
        a.appSettings.setTtsOn(true);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        init.onInit(TextToSpeech.SUCCESS);
        assertTrue(a.appSettings.ttsAvailable);
        assertTrue(a.appSettings.isTtsOn());
        init.onInit(TextToSpeech.ERROR);
        assertFalse(a.appSettings.ttsAvailable);
        assertEquals(6, ready[0]);
        c.destroy();
        assertTrue(shadowOf(a.textToSpeech).isShutdown());
    }

    @Test
    public void permissionRequestsAndResults() {
        A a = go(x -> x.useWritePermission = x.useWriteOrCodeOne = x.useStoragePermission = x.useCameraPermission
                = x.usePhonePermission = x.useContactsPermission = true).get();
        PermissionRequest[] p = {a.writePermission, a.locationPermission, a.storagePermission,
                a.cameraPermission, a.phonePermission, a.contactsPermission};
        String[] perm = {"x"};
        for (int i = 0; i < 6; i++) {
            p[i].request();
            assertEquals(i, shadowOf(a).getLastRequestedPermission().requestCode);
            a.onRequestPermissionsResult(i, perm, new int[]{-1});
        }
        assertEquals("", a.log.toString());
        assertTrue(a.isFinishing());
        assertTrue(a.appSettings.isNeverAskAgain());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(a.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS");
        for (int i = 0; i < 6; i++)
            a.onRequestPermissionsResult(i, perm, new int[]{0});
        a.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertEquals("01245", a.log.toString());
    }

    static void dayAway(ActivityController<A> c) {
        c.pause();
        // System.currentTimeMillis() does not follow Robolectric's clock
        c.get().appSettings.lastSensorTime -= 86400001;
        c.resume();
    }

    @Test
    public void rateScreenADayAfterPause() {
        ActivityController<A> c = go(x -> { x.checkRateOnResume = true; x.pushViewById(AdState.homeScreen); });
        A a = c.get();
        c.pause().resume();
        assertEquals(1, a.getViewCount());
        a.appSettings.isActive = true;
        dayAway(c);
        assertEquals(1, a.getViewCount());
        a.appSettings.isActive = false;
        dayAway(c);
        dayAway(c);
        assertEquals(2, a.getViewCount());
        assertTrue(a.getTopView() instanceof ResultScreen);
        a.findViewById(AdState.rate).performClick();
        assertEquals(-1, a.appSettings.getRateCount());
        a.onActivityResult(1001, -1, new Intent().putExtra("INAPP_PURCHASE_DATA", "{productId:premium}"));
        assertTrue(a.appSettings.isActive);
        assertEquals(1, a.getViewCount());
        a.appSettings.isActive = false;
        dayAway(c);
        a.processBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(1, a.getViewCount());
    }

    @Test
    public void choiceRowPushesDetail() {
        A a = go(x -> { }).get();
        BaseScreenView s = (BaseScreenView) a.pushViewById(AdState.detailScreen);
        LinearLayout body = s.findViewById(R.id.layout_body);
        View row = LayoutInflater.from(a).inflate(R.layout.layout_setting_value, body, false);
        body.addView(row);
        ((TextView) row.findViewById(AdState.title)).setText("Row");
        String[] text = {a.getString(R.string.first_choice_description), a.getString(R.string.second_choice_description), ""};
        for (int i = 0; i < 3; i++) {
            row.setTag(i);
            row.performClick();
            BaseScreenView top = a.getTopView();
            assertEquals(AdState.detailScreen, top.getId());
            assertEquals("Row", ((TitleTextView) top.findViewById(AdState.title)).getText());
            assertEquals(text[i], ((TextView) top.findViewById(AdState.description)).getText().toString());
            a.removeTopView();
        }
        row.setTag(-1);
        row.performClick();
        row.setTag("0");
        row.performClick();
        assertEquals(1, a.getViewCount());
    }

    @Test
    public void valueListRows() {
        A a = go(x -> { }).get();
        boolean[] on = {false};
        ValueListView v = new ValueListView(a) {
            public boolean onButtonClick(View view) { return false; }
            public boolean getBooleanValue(int i) { return on[0]; }
            public String getStringValue(int i) { return "v" + i + on[0]; }
        };
        LinearLayout body = v.findViewById(R.id.layout_body);
        v.addItem(body, R.layout.layout_setting_value, 7, R.string.menu, R.string.setting, -1);
        v.addItem(body, R.layout.layout_setting_check, 8, R.string.sort, R.string.setting, -1);
        View text = body.getChildAt(0), check = body.getChildAt(1);
        assertEquals("Menu", ((TextView) text.findViewById(AdState.title)).getText().toString());
        assertEquals("Sort", ((TextView) check.findViewById(AdState.title)).getText().toString());
        assertEquals("Settings", ((TextView) check.findViewById(AdState.value)).getText().toString());
        on[0] = true;
        v.refreshItem(7);
        v.refreshItem(8);
        v.refreshItem(9);
        assertEquals("v7true", ((TextView) text.findViewById(AdState.value)).getText().toString());
        assertTrue(((CheckBox) check.findViewById(AdState.checkbox)).isChecked());
    }

    @Test
    public void titleBarAndNavigationBar() {
        A a = go(x -> { }).get();
        TitleBar t = ((BaseScreenView) a.pushViewById(AdState.homeScreen)).titleBar;
        RelativeLayout bar = t.findViewById(AdState.titleBarLayoutId);
        EditText edit = t.findViewById(AdState.editTextId);
        assertEquals(0xFF1565C0, ((ColorDrawable) bar.getBackground()).getColor());
        t.setEditMode(true);
        assertEquals(View.INVISIBLE, t.findViewById(AdState.titleTextId).getVisibility());
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(Color.WHITE, edit.getCurrentTextColor());
        int[] ids = {0, 1, 2, 3, 4, R.id.btn_sort, R.id.btn_find, R.id.btn_new, R.id.btn_copy, R.id.btn_ok_by_text,
                R.id.btn_edit_by_text, R.id.btn_add_by_text, R.id.btn_select_speech_language};
        for (int id : ids) {
            t.addButton(id);
            ShadowButton b = (ShadowButton) bar.getChildAt(bar.getChildCount() - 1);
            assertTrue(b.getId() != View.NO_ID && (b.text != null || b.getBackground() != null));
            assertEquals(Color.WHITE, b.textPaint.getColor());
        }
        bar.findViewById(R.id.btn_sort).performClick();
        assertEquals("C", a.log.toString());
        t.clearButtons();
        assertEquals(3, bar.getChildCount());
        t.addButton(4);
        later(0);
        assertEquals(a.appSettings.screenWidth - 76, t.findViewById(AdState.titleTextId).getLayoutParams().width);
        t.setTheme(1);
        t.setEditMode(false);
        assertEquals(Color.WHITE, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(View.INVISIBLE, edit.getVisibility());
        assertEquals(Color.BLACK, edit.getCurrentTextColor());
        t.addButton(R.id.btn_sort);
        assertEquals(0xFF212121, ((ShadowButton) bar.findViewById(R.id.btn_sort)).textPaint.getColor());
        t.setTheme(3);
        assertEquals(0xFF555555, ((ColorDrawable) bar.getBackground()).getColor());
        View divider = t.findViewById(AdState.dividerId);
        t.applyBoardBackground();
        assertEquals(AdState.dividerAltId, divider.getId());
        assertNotNull(divider.getBackground());
        t.applyBoardBackground();
        NavigationBar n = new NavigationBar(a, null);
        assertEquals(AdState.navigationBarId, n.getId());
        assertEquals(1, n.getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shadowButtonShapes() {
        A a = go(x -> { }).get();
        String[] shape = {"oval", "rectangle", "bar"};
        int[] colour = {0xFF1565C0, 0xFFD6D9DE, Color.WHITE};
        for (int s = 0; s < 3; s++) {
            ShadowButton b = new ShadowButton(a, Robolectric.buildAttributeSet().addAttribute(R.attr.shape, shape[s]).build());
            assertEquals(s, b.shape);
            b.layout(0, 0, 60, 60);
            Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            b.draw(new Canvas(bitmap));
            assertEquals(colour[s], bitmap.getPixel(30, 30));
        }
        assertEquals(0, new ShadowButton(a, Robolectric.buildAttributeSet().build()).shape);
        assertEquals(1, new ShadowButton(a).shape);
    }
}
