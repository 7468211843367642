/*
 * Registers a reader through one or two use-case calls and reports the outcome to the attached
 * view. addReader sends the serial and keypad flag to AddReaderUsecase. For a keypad reader, a
 * successful answer triggers setReaderKeypad, which sends the stored lock details to
 * ActuatorUsecase, and only that second callback notifies the view. Loading is switched on before
 * each call and off in each callback. Both subscriptions are kept so unsubscribe can dispose them
 * when the view detaches without being retained.
 */
package com.welvalor.somfy.view.readers;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.AddReaderUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.ActuatorReader;
import com.welvalor.somfy.entities.response.ActuatorGeneralResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class AddReaderPresenter extends MvpBasePresenter<AddReaderView> {

    private final AddReaderUsecase usecase;
    private final ActuatorUsecase actuatorUsecase;
    private Disposable subscription;
    private Disposable actuatorSubscription;
    /**
     * Set by each addReader call and read in onAddReaderReceived to decide whether the second call
     * is made.
     */
    private boolean isKeypad = false;
    /**
     * Copied only for keypad readers, since only setReaderKeypad reads them.
     */
    private String lockId;
    private String lockOSCN = null;
    private String lockName = null;
    private String lockGroupName = null;
    private String locksTimeZone = null;
    /**
     * Kept from the first call so both keypad callbacks can hand it to the view.
     */
    private ActuatorReader readerResponse;

    @Inject
    public AddReaderPresenter(AddReaderUsecase usecase, ActuatorUsecase actuatorUsecase) {
        this.usecase = usecase;
        this.actuatorUsecase = actuatorUsecase;
    }


    public void unsubscribe() {
        if (subscription != null) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
        }
        if (actuatorSubscription != null) {
            if (!actuatorSubscription.isDisposed()) {
                actuatorSubscription.dispose();
            }
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained detach keeps the calls running, so results can reach a view that attaches
        // again.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    @Override
    public void attachView(AddReaderView view) {
        super.attachView(view);
    }

    public void addReader(String readerOSCN, String lockId, String lockOSCN, String lockName, String lockGroupName, String locksTimeZone, boolean isKeypad) {
        // Without credentials the call is dropped: loading is never shown, and the view gets no
        // callback.
        if (SomfyApp.getCredentials() == null) return;
        this.isKeypad = isKeypad;
        if (isKeypad) {
            this.lockId = lockId;
            this.lockOSCN = lockOSCN;
            this.lockName = lockName;
            this.lockGroupName = lockGroupName;
            this.locksTimeZone = locksTimeZone;
        }
        if (isViewAttached()) getView().isLoadingEnabled(true);
        usecase.setParameters(
                SomfyApp.getCredentials().getUser(),
                SomfyApp.getCredentials().getPass(),
                readerOSCN,
                lockId,
                null,
                isKeypad,
                AddReaderUsecase.ACTION_ADD
        );
        subscription = usecase.execute().subscribe(this::onAddReaderReceived, this::onAddReaderError);
    }

    private void onAddReaderReceived(ActuatorReader response) {
        // A result that arrives after the view detached is discarded, and nothing reports it
        // later.
        if (!isViewAttached()) return;
        getView().isLoadingEnabled(false);
        if (!response.isErrors()) {
            if (isKeypad) {
                setReaderKeypad();
                readerResponse = response;
            } else {
                getView().readerAdded(true, null, response, false);
            }
        } else {
            final String error = CodeMessage.getMessage(response.getError());
            // Falls back to the literal "Error" when CodeMessage has no text for the code. The
            // activity then finishes with result 13.
            getView().readerAdded(false, error == null ? "Error" : error, null, false);
        }
    }

    private void onAddReaderError(Throwable throwable) {
        if (!isViewAttached()) return;
        getView().isLoadingEnabled(false);
        // A null message makes the activity use its own add_reader_no_success text.
        getView().readerAdded(false, null, null, false);
    }

    private void setReaderKeypad() {
        // Missing credentials here mean the view is never told about the reader the first call
        // already added.
        if (SomfyApp.getCredentials() == null) return;
        if (isViewAttached()) getView().isLoadingEnabled(true);
        actuatorUsecase.setParametersSetKeypad(
                SomfyApp.getCredentials().getUser(),
                SomfyApp.getCredentials().getPass(),
                lockId,
                lockOSCN,
                lockName,
                lockGroupName,
                locksTimeZone,
                5
        );
        actuatorSubscription = actuatorUsecase.execute().subscribe(this::onSetKeypadReceived, this::onSetKeypadError);
    }

    private void onSetKeypadReceived(ActuatorGeneralResponse response) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            // The response body is not inspected. Any successful emission reports a keypad reader.
            getView().readerAdded(true, null, readerResponse, true);
        }
    }

    private void onSetKeypadError(Throwable throwable) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            // The first call already added the reader, so an error here still reports success, but
            // with the keypad flag false.
            getView().readerAdded(true, null, readerResponse, false);
        }
    }

}
