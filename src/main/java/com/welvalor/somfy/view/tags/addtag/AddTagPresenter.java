/*
 * Runs the add-tag request for AddTagView: addOpener configures the opener use case with the
 * stored credentials and the code, then subscribes to its result. While a view is attached, both
 * callbacks clear the loading state. They then report either the opener, a mapped error message or
 * the throwable's message. The subscription is disposed only when the view detaches without being
 * retained.
 */
package com.welvalor.somfy.view.tags.addtag;

import com.welvalor.somfy.OpenerUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.utils.CodeMessage;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class AddTagPresenter extends MvpBasePresenter<AddTagView> {

    /**
     * Holds only the latest request; each addOpener call replaces it.
     */
    private Disposable subscription;

    private final OpenerUsecase usecase;


    @Inject
    public AddTagPresenter(OpenerUsecase usecase) {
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
        // A retained detach keeps the request running so its result can still reach a view
        // attached later.
        if (!retainInstance) unsubscribe();
    }

    @Override
    public void attachView(AddTagView view) {
        super.attachView(view);
    }



    public void addOpener(String code, Integer deviceType) {
        // Without credentials nothing happens at all, not even the loading state.
        if (SomfyApp.getCredentials() != null) {
            if (isViewAttached()) getView().isLoadingEnabled(true);
            usecase.setParameters(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), code,deviceType,null, OpenerUsecase.ACTION_ADD);
            subscription = usecase.execute().subscribe(this::onUserAddReceived, this::onUserAddError);

        }
    }


    private void onUserAddError(Throwable throwable) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().showAlert("Error", throwable.getMessage());
        }
    }

    private void onUserAddReceived(Opener data) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            if (!data.isErrors()) {
                getView().openerAdded(data, true, null);
            } else {
                // A response flagged with errors is passed on as a failure, with no opener and its
                // error code mapped to a message.
                getView().openerAdded(null, false, CodeMessage.getMessage(data.getError()));
            }
        }

    }
}
