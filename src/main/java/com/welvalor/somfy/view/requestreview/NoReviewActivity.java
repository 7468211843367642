/*
 * Takes a free-text comment and sends it through LeaveCommentUsecase. The send click checks the
 * text, hides the keyboard, swaps the button for a progress bar and subscribes. One of two
 * callbacks swaps them back: on a failure or a reported error it shows an alert, and the screen
 * stays open with the text intact for a retry. On success it shows a thanks dialog whose Ok closes
 * the screen. The subscription is kept so onDestroy can end a send still in flight.
 */
package com.welvalor.somfy.view.requestreview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.BuildConfig;
import com.welvalor.somfy.LeaveCommentUsecase;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.entities.response.GeneralResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.utils.UtilsActivitys;
import com.welvalor.somfy.view.BaseActivity;

import io.reactivex.disposables.Disposable;

/**
 * Opened when the user declines to rate the app: asks what could be better and sends the comment,
 * with the user's login and a line describing the device and app version.
 */
public class NoReviewActivity extends BaseActivity {

    /**
     * NoReviewActivity_ViewBinding assigns these fields. They are package-private so it can reach
     * them.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.commentText)
    EditText commentText;
    @BindView(R.id.sendCommentButton)
    Button sendCommentButton;
    @BindView(R.id.loadingView)
    ProgressBar loadingView;

    /**
     * This is null until the first send. Disposing it in onDestroy stops the callbacks from
     * touching the views of a destroyed activity.
     */
    private Disposable commentSubscription;

    public static void start(Context context) {
        Intent intent = new Intent(context, NoReviewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_no_review;
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        // This is non-null because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        animationEnter = ANIMATION_PUSH;
        animationExit = ANIMATION_POP;
    }

    @Override
    protected void onDestroy() {
        if (commentSubscription != null && !commentSubscription.isDisposed()) {
            commentSubscription.dispose();
        }
        super.onDestroy();
    }

    @OnClick(R.id.sendCommentButton)
    public void sendComment() {
        String comment = commentText.getText().toString();
        // Text made only of whitespace counts as empty. The untrimmed text is what gets sent, so "
        // ok " goes out as "  ok ".
        if (comment.trim().length() == 0) {
            commentText.setError(getString(R.string.complete_all_fields));
            commentText.requestFocus();
            return;
        }
        UtilsActivitys.hideKeyboard(this);
        // Loading starts only after validation passes, so an empty comment never hides the button.
        isLoadingEnabled(true);

        Credentials credentials = SomfyApp.getCredentials();
        ApplicationComponent component = SomfyApp.getApplicationComponent();
        LeaveCommentUsecase usecase = new LeaveCommentUsecase(component.dataRepository(), component.uiThread(), component.executorThread());
        // With no stored credentials, the user argument is null.
        usecase.setParameters(credentials != null ? credentials.getUser() : null, getMetadata(), comment);
        // The callbacks are method references to this activity, so the subscription holds the
        // activity until it ends or is disposed.
        commentSubscription = usecase.execute().subscribe(this::onCommentSent, this::onCommentError);
    }

    /**
     * For example "Android 14 - Google Pixel 7 - 1.4.8 (126)".
     */
    private String getMetadata() {
        return "Android " + Build.VERSION.RELEASE + " - " + Build.MANUFACTURER + " " + Build.MODEL
                + " - " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")";
    }

    private void onCommentSent(GeneralResponse response) {
        isLoadingEnabled(false);
        // A response that arrives can still report an error. CodeMessage turns the error into
        // text, and when it gives none the generic send-error string is used instead.
        if (response.isErrors()) {
            String message = CodeMessage.getMessage(response.getError());
            showAlert(this, "Error", message != null ? message : getString(R.string.no_review_send_error));
        } else {
            // The screen closes once the thanks are acknowledged.
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.no_review_sent))
                    .setPositiveButton("Ok", (dialog, which) -> finish())
                    .setCancelable(false)
                    .create().show();
        }
    }

    /**
     * The throwable itself is never shown. Every failure gets the same generic message.
     */
    private void onCommentError(Throwable throwable) {
        isLoadingEnabled(false);
        showAlert(this, "Error", getString(R.string.no_review_send_error));
    }

    /**
     * The send button is hidden while the comment is on its way, so it cannot be sent twice.
     */
    private void isLoadingEnabled(boolean isLoading) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        // INVISIBLE, unlike the GONE used for the progress bar, keeps the button's space in the
        // layout.
        sendCommentButton.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
    }
}
