/*
 * Application class that sets up process-wide services in onCreate and holds static state shared
 * across the app: the context, the dependency component, cached credentials, the UI mode, and
 * various screen and device flags. onCreate must set the context and build the component before
 * anything calls getContext or getApplicationComponent. It also wires a credentials-update
 * subscription and a foreground listener that either forces a logout or asks for the passcode.
 * setModeApp is the path for mode changes: it records the previous mode, updates the current one
 * and publishes it on observableModeApp, while logout resets the mode and replaces that subject.
 */
package com.welvalor.somfy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.components.DaggerApplicationComponent;
import com.welvalor.somfy.di.modules.ApplicationModule;
import com.welvalor.somfy.local.SomfyLocalDataSource;
import com.welvalor.somfy.utils.CodeMessage;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.RequestReviewManager;
import com.welvalor.somfy.view.landing.LandingActivity;
import com.welvalor.somfy.view.passcode.PasscodeActivity;
import com.jenzz.appstate.AppStateListener;
import com.jenzz.appstate.AppStateMonitor;
import com.pushwoosh.Pushwoosh;
import com.securepreferences.SecurePreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Locale;

public class SomfyApp extends MultiDexApplication {

    static {
        // Runs once when the class is loaded, ahead of onCreate and of any activity, so AppCompat
        // can inflate vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static final boolean IS_DEBUGG = false;
    public static final String PACKAGE_NAME = "com.myfox.android.mss";
    public static final String SSO_LINK_PRO = "https://accounts.example";
    public static final String SSO_LINK_DEV = "https://accounts.test.example";
    private static final String SSO_FORGOT_PASS_LINK_PRO = "https://accounts.example/resetting/request";
    private static final String SSO_FORGOT_PASS_LINK_DEV = "https://accounts.test.example/resetting/request";

    public static final String URL_PRIVACY = "https://protect.example/privacy-policy.html";
    public static final String URL_TERMS = "https://documents.example/credits-cgu-keys.html";
    public static final String URL_SHOP_READER = "https://shop.example/domotique/serrures-connectees.html";
    public static final String URL_SHOP_GATEWAY = "https://shop.example/domotique/serrures-connectees.html";
    public static final String URL_SHOP_KEYPAD = "https://shop.example/domotique/serrures-connectees.html";
    public static final String URL_SHOP_LOCK = "https://shop.example/domotique/serrures-connectees.html";
    public static final String URL_SHOP = "https://shop.example/domotique/serrures-connectees.html";

    /**
     * Delays in milliseconds; ONE_SEC and ONE_HALF_SEC are passed to Handler.postDelayed in this
     * class.
     */
    public static final int TEN_SEC = 10000;
    public static final int SEVEN_SEC = 7000;
    public static final int FIFTEEN_SEC = 15000;
    public static final int FIVE_SEC = 5000;
    public static final int FOUR_SEC = 4000;
    public static final int THREE_SEC = 3000;
    public static final int TWO_SEC = 2000;
    public static final int ONE_SEC = 1000;
    public static final int ONE_HALF_SEC = 500;
    public static final int NUMBER_OFFLINE_KEYS = 10;

    private static ApplicationComponent applicationComponent;
    private static Disposable internetDisposable;
    private static Context mContext;

    /**
     * While this is false, and likewise while backendUpAndFine is false, setModeApp switches to
     * MODE_NO_INTERNET whatever mode is requested.
     */
    public static boolean internetConnection = true;
    private static Credentials credentials = null;

    /**
     * Current UI mode, one of the MODE_ codes below; it starts as MODE_GUEST and logout resets it
     * to that value.
     */
    private static int modeApp = SomfyApp.MODE_GUEST;
    /**
     * Written only through setPreviousModeApp, which leaves it unchanged while the current mode is
     * offline, demo or guest without login.
     */
    private static int previousModeApp = SomfyApp.MODE_GUEST;
    /**
     * A PublishSubject gives subscribers only values emitted after they subscribe, so the current
     * mode has to be read with getModeApp. logout completes this instance and assigns a new one,
     * so subscribers must subscribe again after a logout.
     */
    public static PublishSubject<Integer> observableModeApp = PublishSubject.create();


    private static String pendingWidgetAction = null;
    private static String pendingSerialLockOCR = null;
    private static boolean passcodeScreenEnable = false;
    private static boolean widgetScreenEnable = false;
    private static boolean readerKeypadLinked = false;
    private static boolean readerLinked = false;
    private AppStateMonitor appStateMonitor;
    public static String siteIdSubAdmin;

    //==== UI MODES ====
    public static final int MODE_ADMIN = 2;
    public static final int MODE_GUEST = 1;
    public static final int MODE_DEMO_ADMIN = 3;
    public static final int MODE_DEMO_GUEST = 4;
    public static final int MODE_NO_INTERNET = 5;
    public static final int MODE_GUEST_NO_LOGIN = 6;
    public static final int MODE_SUB_ADMIN = 7;
    /**
     * When the mode is already MODE_ADMIN, setModeApp treats this code as a request: it re-emits
     * MODE_ADMIN and leaves the mode unchanged. From any other mode the value 8 is stored as is.
     */
    public static final int FORCE_MODE_ADMIN = 8;


    public static final String LASTNAME_KEYRING = ".";

    public static final int CURRENT_RELEASE = 126;
    public static final int RELEASE_13 = 13;
    public static final int RELEASE_N = 126;


    /**
     * Read in onCreate from secure preferences under RESTART_TYPE, defaulting to 2 when the key is
     * absent.
     */
    public static int environnement = 0;
    public static boolean backendUpAndFine = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because getContext is used a few lines below to open the secure preferences.
        mContext = this;

        CodeMessage.initialize(this);

        RequestReviewManager.sharedInstance().start(this);
        environnement = new SecurePreferences(getContext(), "SECURE_CREDENTIALS_PREF", getContext().getString(R.string.secure_pref_file)).getInt("RESTART_TYPE", 2);

        // Must run before anything calls getApplicationComponent, such as the delayed credentials
        // reload below or getCredentials.
        this.initializeInjector();
        ActiveAndroid.initialize(this);
        ActiveAndroid.setLoggingEnabled(false);

        // The subject is static, so this guard avoids adding a second subscriber when one is
        // already attached. A true value drops the cached credentials so the next getCredentials
        // reloads them; false reloads them after ONE_SEC.
        if (!Credentials.observableUpdateCreadentials.hasObservers()) {
            Credentials.observableUpdateCreadentials.subscribeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                Log.i("SomfyApp", "UPDATE CREDENTIALS");
                if (aBoolean) {
                    credentials = null;
                } else {
                    new Handler().postDelayed(() -> {
                        credentials = Credentials.getCredentials(getApplicationComponent().app());
                    }, ONE_SEC);
                }
            });
        }

        // The listener is attached now, but the monitor only starts after ONE_HALF_SEC on the main
        // looper, so the foreground check below begins after that delay.
        appStateMonitor = AppStateMonitor.create(this);
        appStateMonitor.addListener(new SampleAppStateListener());

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            appStateMonitor.start();
        }, ONE_HALF_SEC);

    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * Acts only when the app comes to the foreground; background transitions do nothing.
     */
    private class SampleAppStateListener implements AppStateListener {
        @Override
        public void onAppDidEnterForeground() {
            // A stored portal SID ends the session: guest mode is cleared, the user is logged out,
            // local data is wiped and the landing screen opens. Otherwise the passcode screen
            // opens when credentials exist with a pin code enabled, unless the passcode or widget
            // screen is flagged as already shown.
            if (Credentials.getSomfyPortalSID() != null) {
                Credentials.clearModeGuest();
                SomfyApp.logout();
                SomfyLocalDataSource.clearAllData();
                LandingActivity.start(getApplicationContext());
            } else {
                if (getCredentials() != null && getCredentials().isPincodeEnable() && !isPasscodeScreenEnable() && !isWidgetScreenEnable()) {
                    PasscodeActivity.start(getApplicationContext(), 2);
                }
            }
        }

        @Override
        public void onAppDidEnterBackground() {
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (internetDisposable != null && !internetDisposable.isDisposed()) {
            internetDisposable.dispose();
        }
        if (appStateMonitor != null) {
            appStateMonitor.stop();
        }
    }

    private void initializeInjector() {
        // Assigns the static field, so getApplicationComponent returns null until this has run
        // once.
        this.applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this)).build();
    }

    public static ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files as soon as the base context is attached, before onCreate,
        // so classes held in them can be resolved.
        MultiDex.install(this);
    }

    public static void stopReactiveNetwork() {
        // Disposes only a live subscription, so repeated calls do nothing.
        if (internetDisposable != null && !internetDisposable.isDisposed()) {
            internetDisposable.dispose();
        }
    }

    public static void startReactiveNetwork() {
    }

    public static void registerPush() {
        // Registration completes asynchronously; the callback logs the token on success and the
        // placeholder NADA otherwise.
        Pushwoosh.getInstance().registerForPushNotifications(result -> {
            Log.i("SomfyApp", "TOKEN PUSH: " + (result.isSuccess() ? result.getData() : "NADA"));
        });
    }

    public static Credentials getCredentials() {
        // Lazy cache. A null result from Credentials.getCredentials leaves the field null, so the
        // next call tries again.
        if (credentials == null) {
            credentials = Credentials.getCredentials(getApplicationComponent().app());
        }
        return credentials;
    }

    public static String getSiteIdSubAdmin() {
        return siteIdSubAdmin;
    }

    public static void setSiteIdSubAdmin(String siteIdSubAdmin) {
        SomfyApp.siteIdSubAdmin = siteIdSubAdmin;
    }

    public static String[] getPendingWidgetAction() {
        // Splits the stored action on '-', so "a-b" gives ["a", "b"]; String.split drops trailing
        // empty parts. Returns null when nothing is pending.
        return (pendingWidgetAction != null) ? pendingWidgetAction.split("-") : null;
    }

    public static void setPendingWidgetAction(String action) {
        pendingWidgetAction = action;
    }

    public static String getPendingSerialLockOCR() {
        return pendingSerialLockOCR;
    }

    public static void setPendingSerialLockOCR(String data) {
        pendingSerialLockOCR = data;
    }


    public static boolean isPasscodeScreenEnable() {
        return passcodeScreenEnable;
    }

    public static void setPasscodeScreenEnable(boolean enable) {
        passcodeScreenEnable = enable;
    }

    public static boolean isWidgetScreenEnable() {
        return widgetScreenEnable;
    }

    public static void setWidgetScreenEnable(boolean enable) {
        widgetScreenEnable = enable;
    }

    public static boolean isReaderKeypadLinked() {
        return readerKeypadLinked;
    }

    public static void setReaderKeypadLinked(boolean linked) {
        readerKeypadLinked = linked;
    }

    public static boolean isReaderLinked() {
        return readerLinked;
    }

    public static void setReaderLinked(boolean linked) {
        readerLinked = linked;
    }

    public static String getCurrentLang() {
        // Lowercase language code of the default locale, such as "en" for an English locale.
        return Locale.getDefault().getLanguage();
    }

    public static String getPushHardwareId(boolean force) {
        // Get HardwareID
        String hwid = Pushwoosh.getInstance().getHwid();

        Log.i("SomfyApp", "HWID: " + ((hwid != null) ? hwid : "NADA"));

        Credentials credentials = getCredentials();
        // Without credentials the id is returned; only an explicit opt-out hides it
        if (!force && credentials != null && !credentials.isNotificationsEnable()) {
            // Reached only when force is false and the stored credentials have notifications
            // turned off. With force true the id is returned as is, and it may itself be null.
            return null;
        }

        return hwid;
    }

    public static void logout() {
        // The mode is set directly, without being emitted. The subject is then completed and
        // replaced, so every current subscriber receives onComplete; previousModeApp keeps its old
        // value.
        modeApp = SomfyApp.MODE_GUEST;
        SomfyApp.observableModeApp.onComplete();
        SomfyApp.observableModeApp = PublishSubject.create();

        // Local data is wiped before the stored credentials are cleared.
        SomfyLocalDataSource.clearAllData();

        Credentials.logout(getApplicationComponent().app());
    }

    /**
     * isAccessGateway matches ids here with equals. Duplicates are allowed, and the list is
     * public, so callers add and remove ids directly.
     */
    public static ArrayList<String> gatewaysOpening = new ArrayList<String>();

    public static Boolean isAccessGateway(String gatewayId) {
        return gatewaysOpening.contains(gatewayId);
    }

    public static int getModeApp() {
        return modeApp;
    }

    public static void setModeApp(int newModeApp) {
        // Being offline or having the backend down overrides the request. The first call emits
        // MODE_NO_INTERNET before the mode field changes, so a subscriber reading getModeApp
        // during onNext still sees the old mode. Later calls while offline do nothing.
        if (!internetConnection || !backendUpAndFine) {
            if (modeApp != SomfyApp.MODE_NO_INTERNET) {
                SomfyApp.observableModeApp.onNext(SomfyApp.MODE_NO_INTERNET);
                setPreviousModeApp(modeApp);
                modeApp = SomfyApp.MODE_NO_INTERNET;
            }
        } else if (newModeApp != modeApp && !(newModeApp == SomfyApp.FORCE_MODE_ADMIN && modeApp == SomfyApp.MODE_ADMIN)) {
            setPreviousModeApp(modeApp);
            modeApp = newModeApp;
            SomfyApp.observableModeApp.onNext(modeApp);
        } else if (newModeApp == SomfyApp.FORCE_MODE_ADMIN && modeApp == SomfyApp.MODE_ADMIN) {
            setPreviousModeApp(modeApp);
            SomfyApp.observableModeApp.onNext(modeApp);
        }
    }

    private static void setPreviousModeApp(int newMode) {
        // Checks the current mode, not the argument. While the app is offline, in a demo mode or
        // in guest mode without login, the previous mode stays frozen, so it holds the last mode
        // outside those four.
        if (modeApp != SomfyApp.MODE_NO_INTERNET && modeApp != SomfyApp.MODE_DEMO_ADMIN && modeApp != SomfyApp.MODE_DEMO_GUEST && modeApp != SomfyApp.MODE_GUEST_NO_LOGIN) {
            if (previousModeApp != newMode)
                previousModeApp = newMode;
        }
    }


    public static String getSSOLink() {
        // Returns the production link; environnement is not consulted.
        return SSO_LINK_PRO;
    }

    public static String getSSOForgetPasswordLink() {
        return SSO_FORGOT_PASS_LINK_PRO;
    }
}
