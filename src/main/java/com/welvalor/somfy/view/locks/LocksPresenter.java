/*
 * Drives the locks screen: it loads the site's doors from the server, scans Bluetooth for them,
 * reads their status, and opens, closes or syncs a door over Bluetooth or through the gateway. A
 * Bluetooth action has two steps: a use case fetches a key or sync BIN from the server, then
 * sendActionBLE writes it to the door and the OpendoorsBLE callbacks finish the action. A gateway
 * action stores a request on the server, then polls it after a fixed delay on gatewayPollHandler
 * until it ends. The fields locks, currentDoor, currentAction and pendingStatusHex carry state
 * between these steps. initBluetooth registers for the Bluetooth callbacks, and unsubscribe
 * disposes the requests, cancels pending polls and detaches from OpendoorsBLE.
 */
package com.welvalor.somfy.view.locks;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.GatewayActionUsecase;
import com.welvalor.somfy.GetStatusUsecase;
import com.welvalor.somfy.LockUsecase;
import com.welvalor.somfy.LoginUsecase;
import com.welvalor.somfy.ProtectSiteUsecase;
import com.welvalor.somfy.ProtectUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.SyncSmartLockUsecase;
import com.welvalor.somfy.entities.ActuatorReader;
import com.welvalor.somfy.entities.Equipment;
import com.welvalor.somfy.entities.ProtectSite;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.entities.response.ActuatorGeneralResponse;
import com.welvalor.somfy.entities.response.ActuatorsListResponse;
import com.welvalor.somfy.entities.response.GatewayActionResponse;
import com.welvalor.somfy.entities.response.LoginResponse;
import com.welvalor.somfy.entities.response.ProtectSitesGeneralResponse;
import com.welvalor.somfy.entities.response.SyncSmartLockResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.bluetooth.BLESTATUS;
import com.welvalor.somfy.utils.bluetooth.OpendoorsBLE;
import com.welvalor.somfy.utils.bluetooth.constants.StateError;
import com.welvalor.somfy.utils.bluetooth.parser.ParserAckResponse;
import com.welvalor.somfy.utils.bluetooth.parser.ParserActiveStatus;
import com.welvalor.somfy.utils.bluetooth.parser.ParserBLEUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Acts as both OpendoorsBLE delegates, so action replies and sync replies for every door arrive at
 * this one object and share its state.
 */
public class LocksPresenter extends MvpBasePresenter<LocksView> implements OpendoorsBLE.OnBLEResult, OpendoorsBLE.OnBLESyncResult {

    /**
     * With 2, a scan that finds nothing is followed by at most two rescans before the count
     * resets; stopScan sets the count to 3 so onBLEDStopScan stops rescheduling.
     */
    private static final int MAX_RETRY_SCAN = 2;
    /**
     * Caps the extra polls of a pending gateway action: with 4, a stored action gets at most five
     * get requests, the first plus four retries, before onGatewayAction reports an error.
     */
    private static final int MAX_RETRY_GATEWAY_ACTION = 4;
    private OpendoorsBLE ble = null;
    private boolean bluetoothReady = false;
    private String periphericalIdFound = null;
    private ActuatorsListResponse locks = null;
    /**
     * Which action the last BLE send or gateway request belongs to; the BLE callbacks branch on it
     * to read the reply, and the end-of-action paths set it back to none.
     */
    public ACTIONLOCK currentAction = ACTIONLOCK.none;
    /**
     * Door the running action acts on. Callbacks that carry a device ID replace it with the
     * matching door from locks when one exists and keep the old value otherwise; loadLocks and
     * getStatus clear it.
     */
    private SiteDoor currentDoor = null;
    private int retryScan = 0;
    private int retryGatewayAction = 0;
    /**
     * Set by getStatusDoor and read in onReadStatus to choose the actuator state stored for the
     * door.
     */
    private boolean readStatusFromScan = false;
    /**
     * Guards resetOfflineKeys so only one reset request runs at a time; cleared when that request
     * ends either way, or when unsubscribe disposes it while live.
     */
    private boolean resettingOfflineKeys = false;
    /**
     * Status read from the door after the key was sent, already rewritten by getCorrectStatusHex;
     * uploaded only when the action succeeds, and cleared when an action starts or ends.
     */
    private String pendingStatusHex = null;

    private final LockUsecase lockUsecase;
    private final SyncSmartLockUsecase syncUsecase;
    private final GatewayActionUsecase gatewayUsecase;
    private final ActuatorUsecase actuatorUsecase;
    private final LoginUsecase loginUsecase;
    private final GetStatusUsecase getStatusUsecase;
    private final ProtectUsecase protectUsecase;
    private final ProtectSiteUsecase protectSiteUsecase;

    private Disposable lockSubscription;
    private Disposable syncSubscription;
    private Disposable gatewaySubscription;
    private Disposable actuatorSubscription;
    private Disposable getStatusSubscription;
    private Disposable protectSubscription;
    private Disposable protectSiteSubscription;
    private Disposable resetOfflineKeysSubscription;
    /**
     * Bound to the main looper so gateway polls run on the main thread and unsubscribe can drop
     * every pending poll with one call.
     */
    private final Handler gatewayPollHandler = new Handler(Looper.getMainLooper());

    /**
     * Only stores dependencies; Bluetooth callbacks reach this presenter only after initBluetooth.
     */
    @Inject
    public LocksPresenter(LockUsecase lockUsecase, SyncSmartLockUsecase syncUsecase, GatewayActionUsecase gatewayUsecase, ActuatorUsecase actuatorUsecase, LoginUsecase loginUsecase, OpendoorsBLE ble, GetStatusUsecase getStatusUsecase, ProtectUsecase protectUsecase, ProtectSiteUsecase protectSiteUsecase) {
        this.lockUsecase = lockUsecase;
        this.syncUsecase = syncUsecase;
        this.gatewayUsecase = gatewayUsecase;
        this.actuatorUsecase = actuatorUsecase;
        this.loginUsecase = loginUsecase;
        this.getStatusUsecase = getStatusUsecase;
        this.protectUsecase = protectUsecase;
        this.protectSiteUsecase = protectSiteUsecase;
        this.ble = ble;
    }

    /**
     * Each subscription is disposed only if set and still live, so calling this twice is harmless.
     */
    public void unsubscribe(){
        if(lockSubscription!=null&&!lockSubscription.isDisposed())lockSubscription.dispose();
        if(syncSubscription!=null&&!syncSubscription.isDisposed())syncSubscription.dispose();
        if(gatewaySubscription!=null&&!gatewaySubscription.isDisposed())gatewaySubscription.dispose();
        if(actuatorSubscription!=null&&!actuatorSubscription.isDisposed())actuatorSubscription.dispose();
        if(getStatusSubscription!=null&&!getStatusSubscription.isDisposed())getStatusSubscription.dispose();
        if(protectSubscription!=null&&!protectSubscription.isDisposed())protectSubscription.dispose();
        if(protectSiteSubscription!=null&&!protectSiteSubscription.isDisposed())protectSiteSubscription.dispose();
        // Removing pending polls keeps a delayed gatewayGetAction from starting a request after
        // teardown.
        gatewayPollHandler.removeCallbacksAndMessages(null);
        // The flag is cleared here because a disposed subscription no longer runs
        // onResetOfflineKeys or its error handler, which would otherwise clear it.
        if(resetOfflineKeysSubscription!=null&&!resetOfflineKeysSubscription.isDisposed()){
            resetOfflineKeysSubscription.dispose();
            resettingOfflineKeys = false;
        }
        if(ble!=null){
            ble.stopScan();
            ble.unsubscribeDelegateSync(this);
            ble.unsubscribeDelegate(this);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        Log.i("LocksPresenter","detachView");
        super.detachView(retainInstance);
        // A retained instance keeps its requests and Bluetooth delegates across the detach;
        // otherwise everything is torn down.
        if(!retainInstance)this.unsubscribe();
    }

    @Override
    public void attachView(LocksView view) {
        Log.i("LocksPresenter","attachView");
        super.attachView(view);
    }


    /**
     * Registers this presenter as the delegate for both action and sync replies; unsubscribe
     * removes both.
     */
    public void initBluetooth(){
        ble.subscribeDelegate(this);
        ble.subscribeDelegateSync(this);
    }

    /**
     * Runs only once the door list holds at least one door and onBLEReady has set bluetoothReady,
     * which is why both onActuatorsListReceived and onBLEReady call it: whichever happens second
     * starts the scan. Clearing periphericalIdFound lets onBLEDStopScan tell whether this scan
     * found a door.
     */
    public void scanBTDevices(){
        if(locks!=null&&locks.getACTUATORLIST()!=null&&locks.getACTUATORLIST().size()>0 && ble!=null && bluetoothReady){
            periphericalIdFound = null;
            ble.startScan("FFF0",-100);
            if(isViewAttached())getView().startScan();
        }
    }

    public void stopScan(){
        // A count above MAX_RETRY_SCAN makes onBLEDStopScan neither rescan nor reset the count, so
        // automatic rescans stay off after a manual stop.
        retryScan = MAX_RETRY_SCAN+1;
        if(ble!=null){ ble.stopScan();
        }
    }

    /**
     * Delegates to the loaded list; does nothing before a list has arrived.
     */
    public void resetLockConection(){
        if(locks!=null)locks.resetConnectionSiteDoor();
    }

    /**
     * Connects to the last door reported by onResultScanDevices; does nothing when the current
     * scan has found none.
     */
    public void connectBTDevice(){
        if(periphericalIdFound!=null && ble!=null)ble.connect(periphericalIdFound);
    }

    /**
     * Disconnects the door of the running action by the MAC derived from its ID.
     */
    public void cancelOperation(){
        if(ble!=null && currentDoor!=null)ble.disconnect(currentDoor.getMACFromID());
    }

    /**
     * The flag is stored before the request because onReadStatus reads it when the reply arrives.
     */
    private void getStatusDoor(String deviceUID, boolean fromScan){
        readStatusFromScan = fromScan;
        if(ble!=null)ble.getStatus(deviceUID);
    }

    /**
     * Hands the Bluetooth permission result on to OpendoorsBLE.
     */
    public void permissionBluettothFinished(int requestCode, int resultCode, Intent data){
        ble.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Runs only with stored credentials; the site goes to protectSiteFound and an error to
     * onProtectSiteError.
     */
    public void getSite(String SITEID){
        if(SomfyApp.getCredentials()!= null){
            protectSiteUsecase.setParametersGetSiteProtect(SomfyApp.getCredentials().getUser(), SITEID);
            protectSiteSubscription = protectSiteUsecase.execute().subscribe(this::onProtectSiteReceived,this::onProtectSiteError);
        }
    }

    public void onProtectSiteReceived(ProtectSite protectSite){
        if(isViewAttached())getView().protectSiteFound(protectSite);
    }

    /**
     * Same steps as the other error handlers: show the error, show the content, stop loading, all
     * only with a view attached.
     */
    public void onProtectSiteError(Throwable e){
        if(isViewAttached()){
            getView().showError(e,true);
            getView().showContent();
            getView().isLoadingProgress(false);
        }
    }

    /**
     * Nothing is sent without stored credentials. A success reaches onProtectReceived, which takes
     * no view action; errors go through onProtectError.
     */
    public void toggleAlarmProtect(String SITEID, Boolean ACTIVATED){
        if(SomfyApp.getCredentials()!= null){
            protectUsecase.setParametersToggleProtect(SomfyApp.getCredentials().getUser(), SITEID, ACTIVATED);
            protectSubscription = protectUsecase.execute().subscribe(this::onProtectReceived,this::onProtectError);
        }
    }

    public void onProtectReceived(ProtectSitesGeneralResponse protectResponse){
        if(isViewAttached()){
        }
    }

    public void onProtectError(Throwable e){
        if(isViewAttached()){
            getView().showError(e,true);
            getView().showContent();
            getView().isLoadingProgress(false);
        }
    }

    /**
     * Fetches the same list type as loadLocks but only hands it to the view: it does not update
     * the reader flags or the app mode, nor start a scan. Clearing currentDoor also makes pending
     * gateway polls skip their request.
     */
    public void getStatus(){
        if(SomfyApp.getCredentials()!= null) {
            currentDoor = null;
            getStatusUsecase.setCredentials(SomfyApp.getCredentials().getUser(),SomfyApp.getCredentials().getPass(),SomfyApp.getSiteIdSubAdmin());
            getStatusSubscription = getStatusUsecase.execute().subscribe(this::onStatusReceived,this::onGetStatusError);
        }
    }

    private void onGetStatusError(Throwable e){
        if(isViewAttached()){
            getView().showError(e,true);
            getView().showContent();
            getView().isLoadingProgress(false);
        }
    }

    /**
     * A successful list replaces locks, so later Bluetooth callbacks look doors up in it. An error
     * code without a mapped message only stops the loading indicator.
     */
    private void onStatusReceived(ActuatorsListResponse response){
        if(isViewAttached()){
            if (!response.isErrors()) {
                locks = response;
                getView().onStatusReceived(locks);
            }else{
                String errorMsj = CodeMessage.getMessage(response.getError());
                if(errorMsj==null){
                    getView().isLoadingProgress(false);
                }else{
                    getView().showError(new Throwable(errorMsj), true);
                    getView().isLoadingProgress(false);
                }
            }
        }
    }

    /**
     * Picks its credentials in order: the logged-in user and password with the sub-admin site,
     * else the portal session with no user or password and the opener ID as the site, else an
     * empty list is shown.
     */
    public void loadLocks(boolean fromPull){

        if(SomfyApp.getCredentials()!= null) {
            currentDoor = null;
            lockUsecase.setCredentials(SomfyApp.getCredentials().getUser(),SomfyApp.getCredentials().getPass(),SomfyApp.getSiteIdSubAdmin());
            // Disposing the previous request first means only the latest reply can reach
            // onActuatorsListReceived.
            if(lockSubscription!=null&&!lockSubscription.isDisposed())lockSubscription.dispose();
            lockSubscription = lockUsecase.execute().subscribe(this::onActuatorsListReceived,this::getLocksError);
        }else if(Credentials.getSomfyPortalSID() != null) {
            currentDoor = null;
            lockUsecase.setCredentials(null,null,Credentials.getOpenerID());
            if(lockSubscription!=null&&!lockSubscription.isDisposed())lockSubscription.dispose();
            lockSubscription = lockUsecase.execute().subscribe(this::onActuatorsListReceived,this::getLocksError);
        }else if(isViewAttached()) {
            ((LocksView) getView()).setData(new ArrayList<>());
            getView().showContent();
            getView().isLoadingProgress(false);
        }


    }

    /**
     * Shared error path for both loadLocks request branches.
     */
    private void getLocksError(Throwable e){
        if(isViewAttached()){
            getView().showError(e,true);
            getView().showContent();
            getView().isLoadingProgress(false);
        }
    }

    /**
     * Order matters: locks is set before the scan starts so onResultScanDevices can match found
     * devices against it.
     */
    private void onActuatorsListReceived(ActuatorsListResponse response){
        if(isViewAttached()){
            if (!response.isErrors()) {
                locks = response;
                updateReaderPresent(locks.getACTUATORLIST());
                ((LocksView) getView()).setData(locks.getACTUATORLIST());
                getView().showContent();
                // Starts scanning only if onBLEReady already ran; otherwise onBLEReady starts it
                // later.
                scanBTDevices();
                Boolean subAdminLocks = false;
                int userModeApp = 0;
                // A single sub-admin door makes the whole list count as sub-admin.
                for(int i = 0; i < response.getACTUATORLIST().size(); i++)
                    if(response.getACTUATORLIST().get(i).isSubAdmin())subAdminLocks = true;

                /// calculate user mode after finish update locks

                if(response.isGuestNoLogin()){
                    // Checks run in priority order: guest without login gives 6, any sub-admin
                    // door gives 7, admin locks give 2, anything else gives 1. For example a guest
                    // list holding a sub-admin door still gives 6.
                    userModeApp = 6;
                }else if(subAdminLocks){
                    userModeApp = 7;
                }else if(response.isHasAdminLocks()){
                    userModeApp = 2;
                }else{
                    userModeApp = 1;
                }
                SomfyApp.setModeApp(userModeApp);
            }else{
                String errorMsj = CodeMessage.getMessage(response.getError());
                if(errorMsj==null){
                    getView().isLoadingProgress(false);
                }else{
                    getView().showError(new Throwable(errorMsj), true);
                    getView().isLoadingProgress(false);
                }
            }
        }
    }

    /**
     * A keypad counts as a reader too, so a keypad door sets both flags. A null or empty list
     * clears both flags in SomfyApp.
     */
    private void updateReaderPresent(List<SiteDoor> doors){
        boolean readerFound = false;
        boolean keypadFound = false;
        if(doors!=null &&doors.size()>0){
            for(SiteDoor door : doors){
                if(door.getACTUATORREADER()!=null){
                    if(door.getACTUATORREADER().isKeypad())keypadFound = true;
                    readerFound = true;
                }
            }
        }

        SomfyApp.setReaderLinked(readerFound);
        SomfyApp.setReaderKeypadLinked(keypadFound);
    }

    /**
     * Sync is a chain: when the door's reader needs syncing, the reader is synced first and the
     * sync callbacks then call doSyncLock; otherwise the lock is synced at once. A lock sync the
     * lock confirms goes on to doSyncDone.
     */
    public void doSync(SiteDoor door){
        currentDoor = door;
        if(door.isSyncReaderNeeded()){
            doSyncReader(door.getACTUATORREADER());
        }else {
            doSyncLock(door);
        }

    }

    /**
     * Asks the server for the lock's sync BIN; nothing is sent without stored credentials.
     */
    private void doSyncLock(SiteDoor door){
        if(SomfyApp.getCredentials()!= null){
            syncUsecase.setParameters(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), door.getDEVICEUID(), door.getDeviceSiteId(),syncUsecase.ACTION_SYNC);
            syncSubscription = syncUsecase.execute().subscribe(this::onSyncLockReceived,this::onSyncLockError);
        }
    }

    /**
     * Any transport error is shown as the generic communication error.
     */
    private void onSyncLockError(Throwable e){
        if(isViewAttached()){
            getView().showErrorAlert(new Throwable(CodeMessage.getMessage("_CORE_LANG_ERROR_COMMUNICATION")));
        }
    }

    /**
     * A response without a sync BIN ends the sync as failed.
     */
    private void onSyncLockReceived(SyncSmartLockResponse response){
        // When the error code maps to a message, neither branch runs and the view gets no result
        // here.
        String errorMsj = CodeMessage.getMessage(response.getError());
        if (errorMsj==null&&response.getSYNC() != null) {
            sendActionBLE(response.getSYNC().getBIN(),currentDoor, ACTIONLOCK.sync);
        } else if(errorMsj==null&&isViewAttached())getView().lockSynchronized(false);
    }

    /**
     * Same as doSyncLock but for the reader: no site ID is passed, and the reply sends the BIN to
     * the reader's MAC as syncReader.
     */
    private void doSyncReader(ActuatorReader reader){
        if(SomfyApp.getCredentials()!= null){
            syncUsecase.setParameters(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), reader.getDEVICEUID(),null,syncUsecase.ACTION_SYNC_READER);
            syncSubscription = syncUsecase.execute().subscribe(this::onSyncReaderReceived,this::onSyncReaderError);
        }
    }

    private void onSyncReaderError(Throwable e){
        if(isViewAttached()){
            getView().showErrorAlert(new Throwable(CodeMessage.getMessage("_CORE_LANG_ERROR_COMMUNICATION")));
        }
    }

    private void onSyncReaderReceived(SyncSmartLockResponse response){
        String errorMsj = CodeMessage.getMessage(response.getError());
        if (errorMsj==null&&response.getSYNC() != null) {
            sendActionBLE(response.getSYNC().getBIN(),currentDoor, ACTIONLOCK.syncReader);
        } else if(errorMsj==null&&isViewAttached())getView().lockSynchronized(false);
    }

    /**
     * Tells the server the lock finished syncing; called only after the lock confirmed the sync
     * over Bluetooth or the gateway reported a sync action done.
     */
    private void doSyncDone (SiteDoor door){
        if(SomfyApp.getCredentials() != null) {
            currentDoor = door;
            syncUsecase.setParameters(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), door.getDEVICEUID(), door.getDeviceSiteId(),syncUsecase.ACTION_SYNC_DONE);
            syncSubscription = syncUsecase.execute().subscribe(this::onSyncDoneReceived,this::onSyncDoneError);
        }

    }

    /**
     * Only logged; the view is not told and the door keeps its state.
     */
    private void onSyncDoneError(Throwable e){
        Log.i("LocksPresenter","Error al marca la cerradura como sincronizada");
    }

    private void onSyncDoneReceived(SyncSmartLockResponse response){
        String errorMsj = CodeMessage.getMessage(response.getError());
        if (errorMsj==null) {
            // Stores the device's local time, in this pattern, as the door's last sync.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDateandTime = sdf.format(new Date());
            if(currentDoor!=null)currentDoor.setLASTSYNCDONE(currentDateandTime);
            if(isViewAttached())getView().lockSynchronized(true);
            // A finished sync also asks the server to reset the offline keys.
            resetOfflineKeys();
        }
    }

    /**
     * LOCKV1 doors use Bluetooth when connected and the gateway otherwise. LOCKV2 doors use the
     * gateway only when connected to it, given gateway access and an app mode other than 5; else
     * Bluetooth. Other types do nothing.
     */
    public void doOpenDoor(SiteDoor door){
        if (door.getType() == Equipment.EquipmentType.LOCKV1) {
            if(door.isConnectedBLE())doUnlockDoorBLE(door);
            else gatewayDoUnlock(door);//No esta bluetooth pero esta sincronizada con el gateway

        }else if(door.getType() == Equipment.EquipmentType.LOCKV2) {//Cerradura inteligente

            if(door.isConnectedGTW() && (SomfyApp.getModeApp() != 5)  && door.hasAccessGateway()) { //Cerradura gateway
                gatewayDoUnlock(door);

            }else{//Cerradura simple con bluetooth
               doUnlockDoorBLE(door);
            }
        }

    }

    /**
     * Same choice as doOpenDoor, except that the LOCKV2 gateway path does not check the app mode.
     */
    public void doCloseDoor(SiteDoor door){
        if(door.getType()== Equipment.EquipmentType.LOCKV1) {
            if(door.isConnectedBLE())doLockDoorBLE(door);
            else gatewayDoLock(door);
        }else if(door.getType() == Equipment.EquipmentType.LOCKV2){
            if(door.isConnectedGTW()  && door.hasAccessGateway()) {
                gatewayDoLock(door);
            }else{
                doLockDoorBLE(door);
            }
        }
    }

    /**
     * Unlike the sync path this also runs without stored credentials, passing null user and
     * password; the server reply carries the online key BIN.
     */
    private void doUnlockDoorBLE(SiteDoor door){
        currentDoor = door;
        syncUsecase.setParameters(SomfyApp.getCredentials() != null ? SomfyApp.getCredentials().getUser(): null, SomfyApp.getCredentials() != null ? SomfyApp.getCredentials().getPass(): null, door.getDEVICEUID(),door.getDeviceSiteId(),syncUsecase.ACTION_UNLOCK);
        syncSubscription = syncUsecase.execute().subscribe(this::onOpenDoorResult,this::onOpenDoorError);
    }

    private void onOpenDoorError (Throwable e){
        if(isViewAttached())getView().noMoreOfflineKeys(currentDoor,true);
    }

    /**
     * A reply with no error but no key BIN counts as a failure too; every failure reaches the view
     * with true, marking an opening.
     */
    private void onOpenDoorResult(SyncSmartLockResponse response){
        String errorMsj = CodeMessage.getMessage(response.getError());
        boolean result = (errorMsj==null);
        if(result) {
            if (response.getOnlineKey() != null && response.getOnlineKey().getBIN() != null) {
                sendActionBLE(response.getOnlineKey().getBIN(), currentDoor, ACTIONLOCK.opening);
            } else {
                result = false;
            }
        }
        if(!result && isViewAttached())getView().noMoreOfflineKeys(currentDoor,true);
    }

    /**
     * Mirror of doUnlockDoorBLE that asks for a lock key.
     */
    private void doLockDoorBLE(SiteDoor door){

        currentDoor = door;
        syncUsecase.setParameters(SomfyApp.getCredentials() != null ? SomfyApp.getCredentials().getUser(): null, SomfyApp.getCredentials() != null ? SomfyApp.getCredentials().getPass(): null, door.getDEVICEUID(), door.getDeviceSiteId(),syncUsecase.ACTION_LOCK);
        syncSubscription = syncUsecase.execute().subscribe(this::onCloseDoorResult,this::onCloseDoorError);
    }

    private void onCloseDoorError(Throwable e){
        if(isViewAttached())getView().noMoreOfflineKeys(currentDoor,false);
    }

    /**
     * Mirror of onOpenDoorResult; failures pass false to the view to mark a closing.
     */
    private void onCloseDoorResult(SyncSmartLockResponse response){
        String errorMsj = CodeMessage.getMessage(response.getError());
        boolean result = (errorMsj==null);
        if(result) {
            if (response.getOnlineKey() != null && response.getOnlineKey().getBIN() != null) {
                sendActionBLE(response.getOnlineKey().getBIN(), currentDoor, ACTIONLOCK.closing);
            } else {
                result = false;
            }
        }
        if(!result && isViewAttached())getView().noMoreOfflineKeys(currentDoor,false);
    }

    /**
     * Uploads the status read from the door over Bluetooth; the outcome is only logged.
     */
    private void updateStatus(String deviceUID, String hexStatus){
        actuatorUsecase.setParametersUpdateStatus(SomfyApp.getCredentials() != null ? SomfyApp.getCredentials().getUser(): null, SomfyApp.getCredentials() != null ? SomfyApp.getCredentials().getPass(): null,deviceUID,hexStatus);
        actuatorSubscription = actuatorUsecase.execute().subscribe(this::onUpdateStatusResult,this::onUpdateStatusError);
    }

    private void onUpdateStatusError(Throwable e){
        Log.i("LocksPresenter",e.getMessage());
    }

    private void onUpdateStatusResult(ActuatorGeneralResponse response){
        String errorMsj = CodeMessage.getMessage(response.getError());
        Log.i("LocksPresenter",errorMsj!=null ? "ERROR UPDATE STATUS" + errorMsj : "SUCCESS UPDATE STATUS");
    }

    /**
     * Requests are not queued: a call while a reset is running is dropped.
     */
    private void resetOfflineKeys(){
        if (!resettingOfflineKeys) {
            resettingOfflineKeys = true;
            // Without credentials the user and password go as null; the other arguments are passed
            // as they stand.
            loginUsecase.setCredentials(SomfyApp.getCredentials() != null ? SomfyApp.getCredentials().getUser() : null, SomfyApp.getCredentials() != null ? SomfyApp.getCredentials().getPass() : null, 10, Credentials.getOpenerID(), null, loginUsecase.ACTION_RESET_OFFLINEKEYS);

            resetOfflineKeysSubscription = loginUsecase.execute().subscribe(this::onResetOfflineKeys, this::onResetOfflineKeysError);
        }
    }

    private void onResetOfflineKeysError(Throwable e){
        resettingOfflineKeys = false;
    }

    private void onResetOfflineKeys(LoginResponse response) {
        resettingOfflineKeys = false;
    }

    /**
     * Sets currentAction, which the BLE callbacks read to interpret the door's reply, and clears
     * pendingStatusHex so only a status read after this send can be uploaded. Opening and closing
     * write the key to the lock; sync and syncReader send a sync request, the latter to the
     * reader's MAC.
     */
    private void sendActionBLE(String BIN, SiteDoor door, ACTIONLOCK action){
        if(BIN!=null) {
            Log.i("BINSEND",BIN);
            currentAction = action;
            pendingStatusHex = null;
            // For none or scaning nothing is sent, though currentAction is still set.
            switch(currentAction) {
                case opening:
                    ble.send(door.getMACFromID(),BIN);
                    door.startUnlock();
                    break;
                case closing:
                    ble.send(door.getMACFromID(), BIN);
                    door.startLock();
                    break;
                case sync:
                    ble.syncRequest(door.getMACFromID(),BIN);
                    door.startSync();
                    break;
                case syncReader:
                    ble.syncRequest(door.getMacReader(),BIN);
                    door.startSync();//No se que poner aqui, tal vez algo de error de comunicacion con la cerradura para reintentar
                    break;
            }

        }else{
            Log.i("BINSEND","ERROR - no BIN to send");
            // With no BIN, currentAction stays as it was and only the door's connecting flag is
            // pushed false.
            door.observableConnectingBLE.onNext(false);
            //error al generar el bin de la llave dinamica
        }
    }

    ////////////////INTERFACES CALLBACKS BLE

    @Override
    public void onBLEReady() {
        //el bluetooth se conecto, ya puedo buscar dispotivos
        bluetoothReady = true;
        // Marks Bluetooth usable and, with a view attached, tries the scan, which starts only if
        // the door list is already loaded.
        if(isViewAttached()) {
            getView().BLEReady();
            scanBTDevices();
        }
        Log.i("LocksPresenter","Bluetooth conected");

    }

    /**
     * Only updates the view; bluetoothReady keeps its value.
     */
    @Override
    public void onBLEOff(BLESTATUS status) {
        Log.i("LocksPresenter","onBLEOff "+status);
        if(isViewAttached())getView().stopScan();
    }

    @Override
    public void onBLEConnected(String PeripheralID) {
        Log.i("LocksPresenter","onBLEConnected");
        //El dispositivo se igualo(se comunico con mi telefono correctamente)
    }

    //si me disconecto por TimeOut
    @Override
    public void onBLEDisconnectedTimeout(String PeripheralID) {
        //posible contacto corrupto (se perdio la conexion en medio de algo)
        Log.i("LocksPresenter","onBLEDisconnectedTimeout");
        // The door is looked up first so the view is told about the door that timed out; without a
        // match the door of the running action is used.
        SiteDoor door = (PeripheralID!=null && locks != null)? locks.getDoorByID(PeripheralID):null;
        currentDoor = door==null? currentDoor:door;

        if(isViewAttached()&&currentDoor!=null){
            // Opening and closing get a retry dialog, with true for opening; a syncReader timeout
            // shows nothing; any other action, none included, shows the sync timeout.
            if(currentAction==ACTIONLOCK.closing||currentAction==ACTIONLOCK.opening){
                getView().retryActionTimeout(currentDoor, currentAction==ACTIONLOCK.opening);    //mostrar dialog con de estado error y retry
            }else if(currentAction != ACTIONLOCK.syncReader){
                getView().syncTimeout(currentDoor);
            }

        }
        // Called last because it resets currentAction, which the branches above read.
        onBLEDisconnected(PeripheralID);
    }

    //me disconecte
    @Override
    public void onBLEDisconnected(String PeripheralID) {
        // Without a current door the action is left as it was.
        Log.i("LocksPresenter","onBLEDisconnected");
        if(currentDoor !=null){
            currentDoor.setConnectingBLE(false);
            currentAction = ACTIONLOCK.none;
        }
    }


    /**
     * Tells the view the scan stopped, then decides whether to rescan.
     */
    @Override
    public void onBLEDStopScan() {
       //detuve el escaneo de los dispositivos
        Log.i("LocksPresenter","onBLEDStopScan");
        if(isViewAttached())getView().stopScan();
        // Trace: count 0 and nothing found gives a rescan and count 1; nothing again gives a
        // rescan and count 2; nothing again reaches MAX, so the count resets to 0 with no rescan.
        // A found device also resets the count. A count above MAX, set by stopScan, is neither
        // reset nor rescheduled.
        if(periphericalIdFound!=null||retryScan >= MAX_RETRY_SCAN){
            //si encontre algo no tengo que reintentar
            if(retryScan<=MAX_RETRY_SCAN)retryScan = 0;
        }else{
            //no encontre nada y si tengo al menos un reintento hago el scan de vuelta
            new Handler(Looper.getMainLooper()).postDelayed(()->{
                // The rescan runs after SomfyApp.ONE_HALF_SEC and still needs bluetoothReady and a
                // loaded list.
                scanBTDevices();
            },SomfyApp.ONE_HALF_SEC);
            // Counted when scheduled, so the next stop already sees the raised count.
            retryScan+=1;

        }
    }

    @Override
    public void onBLESuccess(String PeripheralID) {
        //envio ok a un dispositivo en el comando write
        Log.i("LocksPresenter","onBLESuccess");

    }

    /**
     * Marks the door's connection as failed and shows a lock error; currentAction is not reset
     * here.
     */
    @Override
    public void onBLEFailure(String reason, String deviceId) {
        //error al conectar al dispositivo o al enviar algo por el write
        Log.i("LocksPresenter","ERROR");
        if(currentDoor !=null)currentDoor.connectingBLEError();
        if(isViewAttached())getView().lockError();
    }

    /**
     * Each matching device marks its door connected, is recorded as the peripheral to connect to,
     * and gets a status read; when several doors are found, the last one is kept.
     */
    @Override
    public void onResultScanDevices(String deviceUID) {
        //cuando encuentro un opendoor
        if(deviceUID!=null){
            // Every '!' is removed from the ID before it is matched against the doors.
            deviceUID = deviceUID.replace("!", "");
            if(locks!=null){
                // Gives the door it marked as connected, or null when no door in the list has this
                // ID.
                SiteDoor foundDoor = locks.updateConnectSiteDoorFromDeviceID(deviceUID);
                if(foundDoor != null){
                    int idx = locks.getACTUATORLIST().indexOf(foundDoor);
                    periphericalIdFound = deviceUID;
                    Log.i("LocksPresenter","Encontrado un device "+periphericalIdFound+" lo damos por conectado");
                    if (isViewAttached()) getView().lockFound(idx, foundDoor);
                    getStatusDoor(deviceUID, true);
                }
            }
        }
    }

    /**
     * Needs at least four characters, since it writes index 3. While opening index 3 becomes 'A',
     * while closing '9', otherwise the string is unchanged; for example "01234567" while opening
     * gives "012A4567".
     */
    private String getCorrectStatusHex(String statusHex) {
        StringBuilder sb = new StringBuilder(statusHex);
        if (currentAction == ACTIONLOCK.opening) {
            sb.setCharAt(3, 'A');
        } else if (currentAction == ACTIONLOCK.closing) {
            sb.setCharAt(3, '9');
        }
        return sb.toString();
    }

    /**
     * Ends a Bluetooth open or close: it updates the door and the view, uploads the status read
     * during a successful action, asks for a reset or reports the error, and always returns to no
     * action.
     */
    private void onActionDoorDone(String deviceUID, boolean result, boolean resetRequired, Integer errorCode){
        Log.i("LocksPresenter","onActionDoorDone Error code = "+(errorCode != null ? errorCode : "NADA"));
        // Resolves the door by device ID, keeping currentDoor when no door matches.
        SiteDoor door = (deviceUID!=null && locks != null)? locks.getDoorByID(deviceUID):null;
        currentDoor = door==null? currentDoor:door;
        // A refused key leaves the bolt where it was: the door keeps the status the lock reported.
        if(currentAction==ACTIONLOCK.closing){
                if(currentDoor!=null){if(result)currentDoor.lockFinished();else currentDoor.setConnectingBLE(false);}
                if(isViewAttached()&&result)getView().lockClosed();
        }else if(currentAction==ACTIONLOCK.opening){
            if(currentDoor!=null){if(result)currentDoor.unlockFinished();else currentDoor.setConnectingBLE(false);}
            if(isViewAttached()&&result)getView().lockOpened();
        }

        // pendingStatusHex is set only by onReadStatus after sendActionBLE cleared it, so only a
        // fresh read is uploaded.
        if (result && pendingStatusHex != null) {
            updateStatus(currentDoor.getDEVICEUID(), pendingStatusHex);
        }

        if(isViewAttached()) {
            // A reset request takes priority over the error alert.
            if(resetRequired) {
                getView().resetRequired(currentDoor);
            } else if(!result) {
                // A failure with an error code other than the time shift one also resets the
                // offline keys; a null code, as when the ACK could not be parsed, resets nothing
                // but still shows the alert.
                if (errorCode != null &&
                        errorCode != StateError.TIMESHIFT_OUT_OF_RANGE.code()) {
                    resetOfflineKeys();
                }
                getView().showBLEErrorAlertWithCode(errorCode);
            }
        }
        // Cleared in every case so later callbacks do not act on a finished action.
        currentAction = ACTIONLOCK.none;
        pendingStatusHex = null;
    }

    /**
     * Sends every non-null ACK of a written key to onActionDoorDone.
     */
    @Override
    public void onDataRecived(byte[] data, String deviceUID) {
        //cuando recibo datos de una cerra o de lo que sea conectado
        if(data!= null){
            // If the ACK cannot be parsed the action counts as a success, with no reset and no
            // error code.
            boolean result = true;
            boolean resetRequired = false;
            Integer errorCode = null;
            try{
                ParserAckResponse ackResponse = new ParserAckResponse(data);
                result = ackResponse.isSuccess();
                resetRequired = ackResponse.isResetRequired();
                errorCode = (int) ackResponse.getStateError();
            }catch (Exception e){
                e.printStackTrace();
            }
            Log.i("LocksPresenter","onDataRecived: "+
                    ParserBLEUtils.getStringFromData(data));
            onActionDoorDone(deviceUID,result,resetRequired, errorCode);
        }
    }

    /**
     * Status replies that begin with "00" are logged and otherwise ignored.
     */
    @Override
    public void onReadStatus(byte[] data, String deviceUID) {
        if(data != null) {
            String statusHex = ParserBLEUtils.getStringFromData(
                    data).replaceAll(" ","");
            Log.i("LocksPresenter", "onReadStatus: " + statusHex);
            if (!statusHex.startsWith("00")) {
                // Kept for onActionDoorDone, which uploads it only after a successful action.
                pendingStatusHex = getCorrectStatusHex(statusHex);
                Log.i("LocksPresenter", "onReadStatus CORRECT: " + pendingStatusHex);
                try {
                    ParserActiveStatus activeStatus = new ParserActiveStatus(data);
                    // After a scan the door takes the parsed actuator state; otherwise the state 8
                    // is passed. Battery values come from the same reply. Any exception here, a
                    // null locks included, is caught and logged and the view is not updated.
                    SiteDoor door = locks.updateStatusSiteDoorFromDeviceID(
                            deviceUID,
                            readStatusFromScan ?
                                    activeStatus.getActuatorState() : 8,
                            activeStatus.getBatterylevelStatus().getCritical(),
                            activeStatus.getBatterylevelStatus().getAlert(),
                            activeStatus.getBatterylevelStatus().getVoltage());
                    // The view gets the door's position in the list so it can refresh that entry.
                    if (isViewAttached() && door != null) {
                        int idx = locks.getACTUATORLIST().indexOf(door);
                        getView().lockFound(idx, door);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.i("LocksPresenter","onReadStatus: null");
        }
    }

    /**
     * Handles the ACKs of sync requests to the reader or the lock.
     */
    @Override
    public void onSyncRecived(byte[] data, String deviceUID) {
        //recibiendo datos durante el proceso de sincronizacion
        Log.i("LocksPresenter","SYNC onDataRecived: "+ParserBLEUtils.getStringFromData(data));
        if(data!= null)
        {
            // Unlike onDataRecived, a sync ACK that cannot be parsed counts as a failure.
            boolean result = false;
            boolean resetRequired = false;
            boolean noAutoLearning = false;
            try{
                ParserAckResponse ackResponse = new ParserAckResponse(data);
                result = ackResponse.isSuccess();
                resetRequired = ackResponse.isResetRequired();
                noAutoLearning = ackResponse.isNoAutoLearning();
            }catch (Exception e){
                e.printStackTrace();
            }
            SiteDoor door = (deviceUID!=null && locks != null)? locks.getDoorByID(deviceUID):null;
            currentDoor = door==null? currentDoor:door;

            // A reader ACK, whatever its result, moves on to the lock sync, which sets
            // currentAction again once its BIN arrives; the return skips the view and reset steps
            // below.
            if(currentAction == ACTIONLOCK.syncReader && currentDoor!=null){
                //hacer el siguiente sync (sync a la cerradura)
                doSyncLock(currentDoor);
                return;
            }

            // Only a successful lock sync goes on to doSyncDone; a failed one just drops the
            // connecting state.
            if(currentAction == ACTIONLOCK.sync && currentDoor!=null) {
                if (result) {
                    currentDoor.syncFinished();
                    doSyncDone(currentDoor);
                } else {
                    currentDoor.setConnectingBLE(false);
                }
            }
            // Reset required wins over missing auto-learning, which wins over a plain failure; a
            // success reaches the view later, from onSyncDoneReceived.
            if (isViewAttached()) {
                if (resetRequired) {
                    getView().resetRequired(currentDoor);
                } else if (noAutoLearning) {
                    getView().noAutoLearning(currentDoor);
                } else if(!result)  {
                    //mostrar error de sincronizacion
                    getView().lockSynchronized(false);
                }
            }

            currentAction = ACTIONLOCK.none;
        }
    }

    /**
     * Not handled.
     */
    @Override
    public void onBLESyncOff(BLESTATUS status) {
    }

    /**
     * Also moves from reader sync to lock sync when the connection drops after the reader's sync
     * request.
     */
    @Override
    public void onBLESyncDisconnected(String deviceUID) {
        //me disconecte luego de enviar el sync
        if(currentAction==ACTIONLOCK.syncReader && currentDoor!=null){
            //hacer el siguiente sync (sync a la cerradura)
            doSyncLock(currentDoor);
        }
    }

    /**
     * A failed reader sync still continues to the lock sync. A failed lock sync tells the view the
     * sync failed. Failures of other actions, which OpendoorsBLE also reports here, are left to
     * onBLEFailure.
     */
    @Override
    public void onBLESyncFailure(String reason, String deviceId) {
        ////al sincronizar con la cerradura
        if(currentAction==ACTIONLOCK.syncReader && currentDoor!=null){
            //hacer el siguiente sync (sync a la cerradura)
            doSyncLock(currentDoor);
        }else if((currentAction==ACTIONLOCK.sync||currentAction==ACTIONLOCK.syncReader)&&isViewAttached()){
            // Reached for sync, or for syncReader when no current door is set.
            getView().lockSynchronized(false);
        }
    }
/////////////GATEWAY
    public void gatewayDoLock(SiteDoor actuator){
        // Sets currentAction so the callbacks treat this door as closing; action type 2 goes to
        // the server.
        currentAction = ACTIONLOCK.closing;
        actuator.startLockGTW();
        gatewayStoreAction(actuator,2);
    }

    /**
     * Same as gatewayDoLock, with action type 1 for opening.
     */
    public void gatewayDoUnlock(SiteDoor actuator){
        currentAction = ACTIONLOCK.opening;
        actuator.startUnlockGTW();
        gatewayStoreAction(actuator,1);
    }

    /**
     * Stores the action on the gateway; onGatewayStoreAction then starts polling with the action
     * UID the server returns. Nothing is sent without stored credentials.
     */
    private void gatewayStoreAction(SiteDoor door,Integer ACTION_TYPE){
        if (SomfyApp.getCredentials()!= null){
            currentDoor = door;
            gatewayUsecase.setAction(SomfyApp.getCredentials().getUser(),SomfyApp.getCredentials().getPass(),door.getDEVICEUID(),ACTION_TYPE, null,gatewayUsecase.ACTION_STORE_ACTION);
            gatewaySubscription = gatewayUsecase.execute().subscribe(this::onGatewayStoreAction,this::onGatewayStoreActionError);
        }
    }

    /**
     * Polls one stored action; a null door, as passed once currentDoor was cleared, sends nothing
     * and so ends the polling.
     */
    public void gatewayGetAction(SiteDoor door,String ACTION_UID){
        if (SomfyApp.getCredentials()!= null){
            if (door!=null){
                gatewayUsecase.setAction(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), door.getDEVICEUID(), null, ACTION_UID,gatewayUsecase.ACTION_GET_ACTION);
                gatewaySubscription = gatewayUsecase.execute().subscribe(this::onGatewayAction, this::onGatewayActionError);
            }
        }
    }

    /**
     * Uses currentDoor when set. gatewayStoreAction sets it before the request is made.
     */
    private void onGatewayStoreActionError(Throwable e){
        // Ends the door's gateway state and shows an alert, using the error's message as the
        // CodeMessage key.
        if(isViewAttached()) {
            getView().lockError();
            if(currentDoor!=null)currentDoor.syncFinishedGTW();
            String errorMessage = CodeMessage.getMessage(e.getMessage());
            getView().showErrorAlert(new Throwable(errorMessage));
        }
    }

    private void onGatewayStoreAction(GatewayActionResponse response){
        if(isViewAttached()) {
            // Default text used when the response error has no mapped message.
            String errorMessage = CodeMessage.getMessage("_CORE_LANG_ERROR_COMMUNICATION"); //ERROR COMUNICATION
            // Only open and close replies start polling; other action types get no further
            // handling here.
            if (!response.isErrors()) {
                if(response.getACTION_TYPE() == 2 || response.getACTION_TYPE() == 1) {//si la respuesta es accion Cerrar o Abrir
                    // The door is taken when the poll is scheduled; the poll is skipped if
                    // currentDoor was cleared when the delay ends.
                    SiteDoor storedDoor = currentDoor;
                    // The first poll runs after SomfyApp.FIVE_SEC on gatewayPollHandler, so
                    // unsubscribe can cancel it.
                    gatewayPollHandler.postDelayed(() -> {
                        gatewayGetAction(currentDoor != null ? storedDoor : null, response.getACTION_UID());
                    }, SomfyApp.FIVE_SEC);
                }
            } else {
                String responseMessage = CodeMessage.getMessage(response.getError());
                errorMessage = responseMessage != null ? responseMessage: errorMessage;
                onGatewayStoreActionError(new Throwable(errorMessage));
            }
        }
    }

    /**
     * Uses currentDoor when set, like onGatewayStoreActionError. A null or message-less error
     * passes a null message to the view.
     */
    private void onGatewayActionError(Throwable e){
        // Resets the retry count so the next action starts its polls from zero.
        retryGatewayAction = 0;
        if(isViewAttached()) {
            getView().lockError();
            if(currentDoor!=null)currentDoor.syncFinishedGTW();
            String message = e!=null?e.getMessage():null;
            getView().onGatewayActionError(message);
        }
    }

    /**
     * State 2 finishes the action by type, state 3 is a failure, and any other state is still
     * pending and is polled again up to the retry cap.
     */
    private void onGatewayAction(GatewayActionResponse response){
        if(isViewAttached()) {
            if (!response.isErrors()) {
                // Finished: close (type 2) and open (type 1) update the door and the view; sync
                // (type 3) goes on to doSyncDone.
                if(response.getACTION_STATE() == 2){//Accion finalizada
                    retryGatewayAction = 0; //reinicio intentos
                    if (response.getACTION_TYPE() == 2) {//La accion fue de cierre
                        if (currentDoor != null) currentDoor.lockFinishedGTW();
                        if (isViewAttached()) getView().lockClosed();
                    } else if (response.getACTION_TYPE() == 1) {//La accion fue de apertura
                        if (currentDoor != null) currentDoor.unlockFinishedGTW();
                        if (isViewAttached()) getView().lockOpened();
                    }else if (response.getACTION_TYPE() == 3) {//La accion fue de Sincronizacion

                        // With a door, doSyncDone tells the view once the server confirms; without
                        // one the view is told at once that the sync succeeded.
                        if(currentDoor!=null){
                            currentDoor.syncFinishedGTW();
                            doSyncDone(currentDoor);
                        }else if(isViewAttached()){
                            getView().lockSynchronized(true);
                        }
                    }
                }else if(response.getACTION_STATE() == 3){//Accion finalizada con errores
                    // currentDoor may have been cleared by a refresh.
                    if(currentDoor!=null)currentDoor.syncFinishedGTW();
                    if(isViewAttached()) onGatewayActionError(null);
                }else{//La accion todavia no se procesa
                    // Trace with MAX 4: pending replies at counts 0 to 3 each schedule one more
                    // poll and raise the count; a pending reply at count 4 resets it and reports
                    // an error.
                    if(retryGatewayAction < MAX_RETRY_GATEWAY_ACTION) {//si tengo retry para reintentar
                        // Taken now and used after the delay only if currentDoor is still set, as
                        // in onGatewayStoreAction.
                        SiteDoor storedDoor = currentDoor;
                        gatewayPollHandler.postDelayed(() -> {
                            gatewayGetAction(currentDoor != null ? storedDoor : null, response.getACTION_UID());
                        }, SomfyApp.FIVE_SEC);//esperar 5 seg para hacer el siguiente request
                        retryGatewayAction += 1;//incremento el contador de reintento
                    } else {
                        retryGatewayAction = 0;//reinicio intentos
                        if(isViewAttached()) onGatewayActionError(null);
                    }
                }
            } else {
                // A response error with no mapped message reaches the view as a null message.
                String errorMessage = CodeMessage.getMessage(response.getError());
                if (errorMessage == null) {
                    onGatewayActionError(null);
                } else {
                    onGatewayActionError(new Throwable(errorMessage));
                }
            }
        }
    }

    /**
     * States read by the BLE and gateway callbacks; sendActionBLE and the gateway entry points set
     * them, and the end-of-action paths reset them to none.
     */
    enum ACTIONLOCK{
        none,scaning,opening,closing,sync,syncReader
    }
}
