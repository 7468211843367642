/*
 * Sends a request to add a keyring or to rename one through the injected UserUsecase, and hands
 * the outcome to the attached view. addKeyring and editKeyring each fill the use case's parameters
 * with the stored user and password and the sub-admin site id, switch the view to loading, then
 * subscribe. Both the success and the error callback switch loading off before calling
 * keyringSaved, so the view always leaves the loading state first. The subscription field holds
 * the latest request and is disposed when the view detaches for good.
 */
package com.welvalor.somfy.view.keyrings.addkeyring;

import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.UserUsecase;
import com.welvalor.somfy.entities.User;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * Adds a keyring (a site user) or renames one through UserUsecase with the stored credentials, on
 * the sub-admin site, and reports the outcome to the view.
 */
public class AddKeyringPresenter extends MvpBasePresenter<AddKeyringView> {

    /**
     * Set by each add or edit call, so it refers only to the most recent request.
     */
    private Disposable subscription;

    private final UserUsecase usecase;

    @Inject
    public AddKeyringPresenter(UserUsecase usecase) {
        this.usecase = usecase;
    }

    public void unsubscribe() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With a retained instance the presenter outlives the view and the request keeps running;
        // otherwise it is disposed here.
        if (!retainInstance) unsubscribe();
    }

    @Override
    public void attachView(AddKeyringView view) {
        super.attachView(view);
    }

    public void addKeyring(String name) {
        // Without stored credentials nothing is sent and the view gets no callback, so its loading
        // state is left unchanged.
        if (SomfyApp.getCredentials() != null) {
            if (isViewAttached()) getView().isLoadingEnabled(true);
            usecase.setParameters(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), name, null, null, null, null, SomfyApp.getSiteIdSubAdmin(), null, null, UserUsecase.ACTION_ADD);
            subscription = usecase.execute().subscribe(this::onKeyringReceived, this::onKeyringError);
        }
    }

    /**
     * Only the name is sent; the fields passed as null are left as they are.
     */
    public void editKeyring(String userId, String name) {
        if (SomfyApp.getCredentials() != null) {
            if (isViewAttached()) getView().isLoadingEnabled(true);
            // Same call as adding except for the action and the userId in the sixth slot, which
            // tells the use case which user to rename.
            usecase.setParameters(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), name, null, null, userId, null, SomfyApp.getSiteIdSubAdmin(), null, null, UserUsecase.ACTION_EDIT);
            subscription = usecase.execute().subscribe(this::onKeyringReceived, this::onKeyringError);
        }
    }

    private void onKeyringError(Throwable throwable) {
        // A result that arrives after the view detached is dropped.
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().keyringSaved(false, null, throwable.getMessage());
        }
    }

    private void onKeyringReceived(User user) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            // Server-side failures arrive as a User with isErrors set.
            if (!user.isErrors()) {
                getView().keyringSaved(true, user.getUSERID(), null);
            } else {
                getView().keyringSaved(false, null, user.getError());
            }
        }
    }
}
