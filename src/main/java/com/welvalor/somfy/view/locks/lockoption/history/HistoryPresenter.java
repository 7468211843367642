/*
 * Loads lock history for the view in one of two ways. When the lock is in gateway range or has no
 * MAC, it calls the logs use case page by page; otherwise it sends Bluetooth log requests that
 * continue from an index the lock returns. Gateway paging keeps a page counter and Bluetooth
 * paging keeps the next index, and both reset when pullToRefresh is true. Results, errors and
 * disconnects arrive through callbacks that update the view only while it is attached. Nothing is
 * loaded when there are no credentials, and a detach without a retained instance disposes the
 * pending request and stops the Bluetooth log callbacks.
 */
package com.welvalor.somfy.view.locks.lockoption.history;

import com.welvalor.somfy.GetLogsLockUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.response.GetLogsResponse;
import com.welvalor.somfy.local.SomfyLocalDataSource;
import com.welvalor.somfy.utils.CodeMessage;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.bluetooth.OpendoorsBLE;
import com.welvalor.somfy.utils.bluetooth.parser.ParserBLEUtils;
import com.welvalor.somfy.utils.bluetooth.parser.ParserLogResponse;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import javax.inject.Inject;

public class HistoryPresenter extends MvpBasePresenter<HistoryView> implements OpendoorsBLE.OnBLELogRequestResult{

    /**
     * Page size, which also detects the last page: a response with a number of entries other than
     * 10 means there is nothing more to fetch.
     */
    private static final int COUNT_LOGS = 10;

    private Disposable logsSubscription;

    private final GetLogsLockUsecase logsUsecase;
    private OpendoorsBLE ble = null;

    /**
     * The Bluetooth log delegate is registered only once, on the first Bluetooth load.
     */
    private boolean bluetoohInit = false;
    /**
     * Stored so that the Bluetooth callback, which receives only a MAC, can tag the parsed logs
     * with the device and save them.
     */
    private String  currentDeviceId = null;
    /**
     * Next index to request; it is reset to this starting value on refresh and replaced by the
     * index parsed from each response.
     */
    private String currentIndexBLE = "ffffffff";
    /**
     * Next page number; the offset sent is page times COUNT_LOGS, so page 2 asks from entry 20.
     */
    private int currentPageGateway = 0;

    @Inject
    public HistoryPresenter(GetLogsLockUsecase logsUsecase, OpendoorsBLE ble) {
        this.logsUsecase = logsUsecase;
        this.ble = ble;
    }

    private void initBluetooth() {
        this.ble.subscribeDelegateLogs(this);
        bluetoohInit = true;
    }

    public void unsubscribe() {
        if(this.logsSubscription != null && !this.logsSubscription.isDisposed()) {
            this.logsSubscription.dispose();
        }
        this.ble.unsubscribeDelegateLogs(this);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(!retainInstance) {
            unsubscribe();
        }
    }

    @Override
    public void attachView(HistoryView view) {
        super.attachView(view);
    }

    public void loadLogLocks(String deviceId, String macId, boolean gatewayRange, boolean pullToRefresh, int[] filters, String date) {
        currentDeviceId = deviceId;
        if(SomfyApp.getCredentials()!=null) {
            if(gatewayRange || macId == null) {
                // A slot equal to 7 makes its flag false; for example, {7,1,2} gives lock false,
                // equipment true and alert true.
                boolean lock = filters[0]!=7,
                        equipment = filters[1]!=7,
                        alert = filters[2]!=7;
                if(pullToRefresh) {
                    currentPageGateway = 0;
                }
                logsUsecase.setParameters(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), deviceId, COUNT_LOGS, (currentPageGateway * COUNT_LOGS), SomfyApp.getSiteIdSubAdmin(), lock, equipment, alert, date);
                logsSubscription = logsUsecase.execute().subscribe(this::onLogsListReceived, this::getLogsLockError);
                // Advanced right after subscribing, so the next load-more asks for the following
                // page even before this response arrives.
                currentPageGateway++;
            } else {
                if(macId != null) {
                    if(!bluetoohInit) {
                        initBluetooth();
                    }
                    if(pullToRefresh) {
                        currentIndexBLE = "ffffffff";
                    }
                    com.welvalor.somfy.utils.Log.i("HistoryPresenter", "GET INDEX LOG : " + currentIndexBLE);
                    ble.logRequest(macId, currentIndexBLE);
                } else {
                    if (isViewAttached()) {
                        getView().setData(new ArrayList<>());
                        getView().showContent();
                        getView().noLockRange();
                    }
                }
            }
        }
    }

    /**
     * After showing the error, this pushes an empty list and calls showContent, which clears the
     * fragment's isLoading so that a later load can start.
     */
    private void getLogsLockError(Throwable throwable) {
        if (isViewAttached()) {
            getView().showError(throwable, true);
            getView().setData(new ArrayList<>());
            getView().showContent();
        }
    }

    private void onLogsListReceived(GetLogsResponse response) {
        if (isViewAttached()) {
            if (!response.isErrors()) {
                getView().setData(response.getLogs());
                getView().showContent();
                // For example, 10 entries leave paging open, while 7 or 0 entries call noMoreLogs;
                // a null list skips this check.
                if (response.getLogs()!= null &&(response.getLogs().isEmpty() || response.getLogs().size() != COUNT_LOGS)) {
                    getView().noMoreLogs();
                }
            } else {
                // Falls back to "Error" when the error code maps to no message.
                String errorMessage = CodeMessage.getMessage(response.getError());
                if (errorMessage==null) {
                    errorMessage = "Error";
                }
                this.getLogsLockError(new Throwable(errorMessage));
            }

        }
    }

    @Override
    public void onLogsRecived(byte[] bytes, String mac) {
        Log.i("HistoryPresenter", "onDataRecived: "+ ParserBLEUtils.getStringFromData(bytes));
        if(bytes != null) {
            ParserLogResponse response = new ParserLogResponse(bytes, currentDeviceId, "Europe/Madrid");
            currentIndexBLE = response.getNextIndex();
            SomfyLocalDataSource.saveLogsToDatabase(response.getLogs(), currentDeviceId);
            if(isViewAttached()) {
                getView().setData(response.getLogs());
                getView().showContent();
                if(response.isTheLastLog()) {
                    getView().noMoreLogs();
                }
            }
        }
    }

    @Override
    public void onBLELogsFailure(String reason, String deviceId) {
        getLogsLockError(new Throwable("Error"));
    }

    @Override
    public void onBLELogsDisconnected(String macAddress) {
        if(isViewAttached()) {
            getView().showContent();
        }
    }

}
