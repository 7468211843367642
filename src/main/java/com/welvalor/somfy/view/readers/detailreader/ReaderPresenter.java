/*
 * Runs the reader screen's two requests, deleting a reader and setting a lock's keypad option, and
 * reports their results to the attached ReaderView. Each request reads the stored credentials,
 * shows a loading state, configures its use case, and subscribes to its execution. The Disposable
 * from that subscription is kept so detachView can cancel pending work. Every callback checks
 * isViewAttached, so a result that arrives after detach is dropped.
 */
package com.welvalor.somfy.view.readers.detailreader;

import android.os.Handler;
import android.os.Looper;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.AddReaderUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.ActuatorReader;
import com.welvalor.somfy.entities.response.ActuatorGeneralResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.welvalor.somfy.utils.Credentials;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class ReaderPresenter extends MvpBasePresenter<ReaderView> {

    private Disposable subscription;
    private Disposable actuatorSubscription;

    private AddReaderUsecase usecase;

    private ActuatorUsecase actuatorUsecase;

    @Inject
    public ReaderPresenter(AddReaderUsecase usecase, ActuatorUsecase actuatorUsecase){
        this.usecase = usecase;
        this.actuatorUsecase = actuatorUsecase;
    }

    /**
     * Each field holds only the most recent subscription of its kind, and it is disposed only if
     * it is still active.
     */
    public void unsubscribe(){
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        if (actuatorSubscription != null && !actuatorSubscription.isDisposed()) {
            actuatorSubscription.dispose();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // When the instance is retained, pending requests keep running so a reattached view can
        // still get their results.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    @Override
    public void attachView(ReaderView view) {
        super.attachView(view);
    }

    public void deleteReader(String readerId){
        Credentials credentials = SomfyApp.getCredentials();
        // Without credentials nothing happens: no loading state and no callback to the view.
        if (credentials != null) {
            if (isViewAttached()) {
                getView().isLoadingEnabled(true);
            }

            usecase.setParameters(credentials.getUser(), credentials.getPass(),null, null, readerId, false, AddReaderUsecase.ACTION_REMOVE);
            // The use case is configured with ACTION_REMOVE and the reader id, and the Disposable
            // is kept so detachView can cancel the request.
            subscription = usecase.execute().subscribe(this::onDeleteReaderReceived, this::getDeleteReaderError);
        }
    }

    private void getDeleteReaderError(Throwable throwable) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().showAlert(CodeMessage.getLocalizationMessage("Error"), CodeMessage.getMessage("_CORE_LANG_ERROR_COMMUNICATION"));
        }

    }

    private void onDeleteReaderReceived(ActuatorReader actuatorReader) {

        // A response flagged with errors counts as a failed delete. Its raw error string goes to
        // the view, which translates it.
        boolean deleteSuccess = !actuatorReader.isErrors();
        String message = actuatorReader.getError();

        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().readerDelete(deleteSuccess, message);
        }

    }

    public void setReaderKeypad(String lockId, String serial, String lockName, String groupName, String timezoneName, boolean keypadAvailable) {

        if (SomfyApp.getCredentials() != null) {
            if (isViewAttached()) {
                getView().isKeypadLoadingEnabled(true);
            }
            // true is sent as 5 and false as 0.
            actuatorUsecase.setParametersSetKeypad(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), lockId, serial, lockName, groupName, timezoneName, keypadAvailable ? 5 : 0);
            actuatorSubscription = actuatorUsecase.execute().subscribe(this::onSetKeypadReceived, this::onSetKeypadError);
        }

    }

    private void onSetKeypadError(Throwable throwable) {
        if (isViewAttached()) {
            getView().isKeypadLoadingEnabled(false);
            // The throwable's raw message goes to the view untranslated, unlike the success path.
            getView().setKeypadResult(false, throwable.getMessage());
        }
    }

    private void onSetKeypadReceived(ActuatorGeneralResponse generalResponse) {

        // The result is delivered on the main thread after a SomfyApp.ONE_SEC delay, so the
        // spinner stays up at least that long. Attachment is checked after the delay because the
        // view may detach in the meantime.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isViewAttached()) {
                getView().isKeypadLoadingEnabled(false);
                getView().setKeypadResult(!generalResponse.isErrors(), CodeMessage.getMessage(generalResponse.getError()));
            }
        }, SomfyApp.ONE_SEC);
    }
}
