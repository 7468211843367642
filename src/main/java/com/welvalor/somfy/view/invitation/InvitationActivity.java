/*
 * Runs a three-step invitation acceptance in a ViewPager whose pages change only from code. Step 1
 * reports an email or phone, and the presenter is asked for an OTP. On success page 1 takes the
 * code, which goes to presenter.acceptInvitation together with any step 3 password. The acceptance
 * result either triggers a login, moves to page 2, or opens LoginActivity. The step fragments
 * reach the activity through listener callbacks, so its fields carry data between steps. The mode
 * extra styles the toolbar and decides whether a successful acceptance logs in directly.
 */
package com.welvalor.somfy.view.invitation;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnTouch;

import com.google.android.material.appbar.AppBarLayout;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.login.LoginActivity;

public class InvitationActivity extends BaseMVPActivity<InvitationView, InvitationPresenter> implements InvitationView,
        InvitationStep1Fragment.OnInvitationStep1Listener, InvitationStep2Fragment.OnInvitationStep2Listener, InvitationStep3Fragment.OnInvitationStep3Listener {

    /**
     * Intent extra keys written by the start overloads and read back in settingView.
     */
    private static final String EXTRA_CODE = "EXTRA_CODE";
    private static final String EXTRA_EMAIL = "EXTRA_EMAIL";
    private static final String EXTRA_MODE = "EXTRA_MODE";

    /**
     * Used when no mode extra is present.
     */
    public static final int MODE_LOGIN = 1;
    public static final int MODE_ACCOUNT = 2;


    InvitationComponent invitationComponent;

    @BindView(R.id.appBarInvitation)
    AppBarLayout appBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.invitationViewPager)
    ViewPager invitationViewPager;

    InvitationPagerAdapter adapterViewPager;

    private String code = null;
    private String email;
    private String mobile;
    private String mobileCC;
    private String pass;
    /**
     * Chooses whether acceptInvitation receives the email or the phone pair; it stays true until
     * step 1 reports a null email.
     */
    private boolean isEmail= true;

    private int mode = MODE_LOGIN;


    /**
     * Set in invitationCodeResult and read in loginResult to pick between the guest main screen
     * and returning RESULT_OK.
     */
    private boolean modeGuestNoLogin = false;
    private boolean isAccountInvited = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invitation;
    }

    @Override
    public InvitationPresenter createPresenter() {
        // Depends on invitationComponent having been set in initializeDependencyInjector; a null
        // component here throws NullPointerException.
        return invitationComponent.presenter();
    }

    public static void start(final Context context) {
        // No extras, so code and email are null and mode falls back to MODE_LOGIN.
        final Intent intentInvitation = new Intent(context, InvitationActivity.class);
        context.startActivity(intentInvitation);
    }

    public static void start(final Context context, final String email, final String code) {
        final Intent intentInvitation = new Intent(context, InvitationActivity.class);
        intentInvitation.putExtra(EXTRA_CODE,code);
        intentInvitation.putExtra(EXTRA_EMAIL,email);
        context.startActivity(intentInvitation);
    }

    public static void start(final Context context, final String email, final String code, final int mode) {
        final Intent intentInvitation = new Intent(context, InvitationActivity.class);
        intentInvitation.putExtra(EXTRA_CODE,code);
        intentInvitation.putExtra(EXTRA_EMAIL,email);
        intentInvitation.putExtra(EXTRA_MODE,mode);
        context.startActivity(intentInvitation);
    }

    /**
     * For callers that need a result: RESULT_OK is set in loginResult after a non-guest login
     * succeeds.
     */
    public static void start(final StartActivityInterface startInterface, final String email, final String code, final int mode, final int requestCode) {
        final Intent intentInvitation = new Intent(startInterface.getContextSimple(), InvitationActivity.class);
        intentInvitation.putExtra(EXTRA_CODE,code);
        intentInvitation.putExtra(EXTRA_EMAIL,email);
        intentInvitation.putExtra(EXTRA_MODE,mode);
        startInterface.startActivityForResultSimple(intentInvitation,requestCode);
    }

    @Override
    protected void initializeDependencyInjector() {
        invitationComponent = DaggerInvitationComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // take the bundle
        final Intent intentInvitation = getIntent();

        code = intentInvitation.getStringExtra(EXTRA_CODE);
        email = intentInvitation.getStringExtra(EXTRA_EMAIL);
        // Read before the pager adapter is created, because getItem hands email, mobile and code
        // to each page when it is first built.
        mode = intentInvitation.getIntExtra(EXTRA_MODE,MODE_LOGIN);

        // Account mode shows a white titled toolbar; login mode only removes the app bar shadow.
        if(mode == MODE_ACCOUNT){
            toolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
            toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.fontSelectedTabTitles));
            setTitle(getString(R.string.invitation_title));
        } else {
            // Login mode
            // Remove the shadow on the toolbar (API 21 and above)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewCompat.setElevation(appBar, 0.0f);
                appBar.setOutlineProvider(null);
            }
        }

        adapterViewPager = new InvitationPagerAdapter(getSupportFragmentManager());
        invitationViewPager.setAdapter(adapterViewPager);

        animationEnter = 1;
        animationExit = 2;

    }


    @Override
    public void showAlert(String title, String message) {
        super.showAlert(InvitationActivity.this,title,message);
    }


    @Override
    public void isLoadingEnabled(boolean enabled) {
        // Forwards the loading state to whichever step page the pager last marked as primary;
        // before any page is primary, nothing happens.
        Fragment fragment = adapterViewPager.getCurrentFragment();
        if(fragment != null && fragment instanceof InvitationStep3Fragment) {
            ((InvitationStep3Fragment) fragment).isLoadingEnabled(enabled);
        } else if(fragment != null && fragment instanceof InvitationStep2Fragment) {
            ((InvitationStep2Fragment) fragment).isLoadingEnabled(enabled);
        } else if(fragment != null && fragment instanceof InvitationStep1Fragment) {
            ((InvitationStep1Fragment) fragment).isLoadingEnabled(enabled);
        }
    }

    /**
     * True only when userChecking matches the logged-in user, ignoring case; null input or missing
     * credentials give false.
     */
    private boolean isCurrentAccountInvited(String userChecking) {
        if(userChecking != null) {
            Credentials credentials = SomfyApp.getCredentials();
            if (credentials != null && credentials.getUser() != null && credentials.getUser().equalsIgnoreCase(userChecking)) {
                return true;
            }
        }
        return false;
    }

    /****************************************************
     * CALLS ==> VIEW PAGER
     *********************************************************************/

    @Override
    public void onChanelInvitation(final String email, final String mobileCC, final String mobilePhone) {
        // Step 1:
        //  Save info and Try to send an OTP
        this.email = email;
        this.mobile = mobilePhone;
        this.mobileCC = mobileCC;
        // A null email from step 1 means the phone path: with email null, isEmail becomes false
        // and only the phone pair is sent later.
        isEmail = this.email != null;

        isAccountInvited = isCurrentAccountInvited(email);

        // The outcome comes back through getOTPResult.
        presenter.getOTPInvitation(email,mobileCC,mobilePhone);
    }

    @Override
    public void setIsEmailHere(InvitationStep2Fragment fragment) {
        // Writes the flag straight into the step 2 fragment so it can match the chosen channel.
        fragment.isEmail = this.isEmail;
    }

    @Override
    public void onContinue(String code) {
        // Step 2:
        //  Save OTP and accept the invitation
        this.code = code;
        // From step 2 this passes an empty password and an empty final code; the OTP travels as
        // this.code.
        onFinishSteps("",""); // Continue to the final step
    }

    @Override
    public void onFinishSteps(String pass, String code) {
        // Step 3:
        this.pass = pass;
        // Sends either the email or the phone pair, never both: with isEmail false the email is
        // null and mobile and mobileCC are sent. The second argument is the OTP saved in
        // onContinue; the last is this method's own code parameter.
        presenter.acceptInvitation(isEmail?email:null,
                this.code,
                isEmail? null:mobile,
                isEmail?null:mobileCC,
                pass,
                code);

    }

    /***********************************************************************
     *  Presenter Calls ====> VIEW
     *********************************************************************/

    @Override
    public void getOTPResult(boolean success, final String message) {
        // Result on getOTP
        if(success) {
            // code sent correctly
            invitationViewPager.setCurrentItem(1);
        } else {
            // error sending the code
            String error = message;
            // A failure with a null message shows no alert.
            if(message != null) {
                showAlert("Error",error);
            }
        }
    }

    @Override
    public void invitationCodeResult(boolean success, final String message, boolean isExistAccount, boolean modeGuest) {
        // Result on send code invitation by OTP
        if(success) {
            // invitation accept sending account data with password
            this.modeGuestNoLogin = modeGuest;

            // Account mode and guest invitations log in straight away; otherwise a new account
            // goes to page 2 to set a password, and an existing one goes to LoginActivity.
            if (mode == MODE_ACCOUNT) {
                presenter.doLogin();
            } else {
                if (this.modeGuestNoLogin) {
                    presenter.doLogin();
                } else {
                    if (!isExistAccount) {
                        // Index 2 is the InvitationStep3Fragment page in
                        // InvitationPagerAdapter.getItem.
                        invitationViewPager.setCurrentItem(2);
                    } else {
                        // When reached from step 2 through onContinue, pass is the empty string
                        // set in onFinishSteps.
                        LoginActivity.start(this, email, pass);
                    }
                }
            }


        } else {
            // invitation code error
            String error = message==null? getString(R.string._LANG_ERROR_INVITATION_NOT_VALID):message;
            // The title is a fixed literal, not a localized resource.
            showAlert("Error",error);
        }
    }

    @Override
    public void loginResult(boolean success, String message) {

        // A failure shows the message and stays on this screen. On success the outcome depends
        // only on the guest flag set in invitationCodeResult().
        if(!success) {
            if(message != null) {
                showAlert("Error",message);
            }
            return;
        }
        // A guest opens the main screen and clears the task; anyone else returns RESULT_OK to a
        // caller that used startActivityForResult.
        if(modeGuestNoLogin) {
            openMainModeGuest();
        }
        else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onLogout(boolean confirmed) {
        // Logs out only when the user confirmed; a declined prompt does nothing.
        if(confirmed) {
            SomfyApp.logout();
        }
    }


    private void openMainModeGuest() {
        // Set before leaving; finishAffinity then closes this activity and the ones below it in
        // the task, so back does not return to the invitation.
        animationExit = 0;
        MainActivity.startModeGuest(this);
        ActivityCompat.finishAffinity(this);
    }

    /*********************************************************************
     * VIEW PAGER ADAPTER
     ********************************************************************/

    private class InvitationPagerAdapter extends FragmentPagerAdapter {

        /**
         * Three pages, matching getItem cases 0 to 2; the null return is never reached while the
         * count stays 3.
         */
        private int NUM_ITEMS = 3;
        /**
         * Tracks the page the ViewPager reports as primary; isLoadingEnabled uses it to reach the
         * visible step.
         */
        private Fragment mCurrentFragment;

        public InvitationPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }
        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    // Built from the values in the fields when the page is first instantiated, not
                    // when it is shown.
                    fragment =  InvitationStep1Fragment.newInstance(email,mobileCC, mobile);
                    return fragment;
                case 1:
                    fragment = InvitationStep2Fragment.newInstance(code);
                    return fragment;
                case 2:
                    fragment = InvitationStep3Fragment.newInstance();
                    return fragment;
            }
            return null;
        }
        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Updates the reference only when the primary page changes, then lets the superclass
            // do its own handling.
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

    }

    /**
     * Consuming every touch means pages change only through the setCurrentItem calls in
     * getOTPResult and invitationCodeResult.
     */
    @OnTouch(R.id.invitationViewPager)
    public boolean onTouch(View v, MotionEvent event) {
        // Disable swipe ViewPager
        return true;
    }
}
