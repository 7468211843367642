package com.welvalor.somfy.repository;

import com.welvalor.somfy.entities.ActuatorReader;
import com.welvalor.somfy.entities.Authorization;
import com.welvalor.somfy.entities.Equipment;
import com.welvalor.somfy.entities.OfflineLockKey;
import com.welvalor.somfy.entities.OfflineUnlockKey;
import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.entities.ProtectSite;
import com.welvalor.somfy.entities.Role;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.entities.Sync;
import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.entities.response.ActuatorGeneralResponse;
import com.welvalor.somfy.entities.response.ActuatorsListResponse;
import com.welvalor.somfy.entities.response.CreateAccountResponse;
import com.welvalor.somfy.entities.response.ErrorsResponse;
import com.welvalor.somfy.entities.response.ForgotPasswordResponse;
import com.welvalor.somfy.entities.response.GatewayActionResponse;
import com.welvalor.somfy.entities.response.GatewayRegisterResponse;
import com.welvalor.somfy.entities.response.GatewaysListResponse;
import com.welvalor.somfy.entities.response.GeneralResponse;
import com.welvalor.somfy.entities.response.GetLogsResponse;
import com.welvalor.somfy.entities.response.InvitationResponse;
import com.welvalor.somfy.entities.response.LoginResponse;
import com.welvalor.somfy.entities.response.NewAccessoriesResponse;
import com.welvalor.somfy.entities.response.OAuthTokenResponse;
import com.welvalor.somfy.entities.response.OpenerListResponse;
import com.welvalor.somfy.entities.response.ProtectSitesGeneralResponse;
import com.welvalor.somfy.entities.response.SyncSmartLockResponse;
import com.welvalor.somfy.entities.response.UserListResponse;
import com.welvalor.somfy.local.SomfyLocalDataSource;
import com.welvalor.somfy.rest.SSOAuthRestDataSource;
import com.welvalor.somfy.rest.SomfyProtectRestDataSource;
import com.welvalor.somfy.rest.SomfyRestDataSource;
import com.welvalor.somfy.rest.exceptions.RetrofitException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Repository behind SomfyDataSource that combines four sources: the SSO token service, the Protect
 * REST API, the main REST API and the local store. Protect calls authenticate with an access token
 * stored per username, while main REST calls take username and password on every call.
 */
public class SomfyRepository implements SomfyDataSource {

	/**
	 * When a site has this many offline keys or fewer stored locally, lockUnlock requests more in
	 * the background. With a count of 3 a refill starts; with 4 it does not.
	 */
	public static final int MIN_OFFLINEKEYS_TO_REFRESH = 3;

	private SSOAuthRestDataSource oauthRestDataSource; // reference to SOMFY AUTH REST API data	
	private SomfyProtectRestDataSource somfyProtectRestDataSource;  // reference to SOMFY PROTECT REST API data
	private SomfyRestDataSource somfyRestDataSource; // reference to SOMFY REST API data	
	private SomfyLocalDataSource somfyLocalDataSource; // reference to SOMFY LOCAL DB data


	@Inject
	public SomfyRepository(
		SomfyLocalDataSource SomfyLocalDataSource,
		SomfyRestDataSource SomfyRestDataSource,
		SSOAuthRestDataSource OAuthRestDataSource,
		SomfyProtectRestDataSource SomfyProtectRestDataSource
	) {
		
		// Parameter names match their type names, but they are only in scope inside this
		// constructor. Everywhere else, SomfyLocalDataSource.x is a static call on the class, and
		// only somfyLocalDataSource.x uses the injected instance.
		this.somfyLocalDataSource = SomfyLocalDataSource;
		somfyRestDataSource = SomfyRestDataSource;
		this.oauthRestDataSource = OAuthRestDataSource;
		this.somfyProtectRestDataSource = SomfyProtectRestDataSource;
	}

	///////////////////////
	// SOMFY PROTECT API //
	///////////////////////

	@Override
	public Observable<ProtectSitesGeneralResponse> getSites(String username) {
		// The token is looked up by username and is only stored by login, which tags it with the
		// login name before saving. Protect calls therefore depend on a prior login with the same
		// username.
		String accessToken = OAuthTokenResponse.getAccessToken(username);

		return somfyProtectRestDataSource.getSites(accessToken);
	}

	@Override
	public Observable<ProtectSite> getSite(String username, String simID) {
		String accessToken = OAuthTokenResponse.getAccessToken(username);

		return somfyProtectRestDataSource.getSite(accessToken, simID);
	}

	@Override
	public Observable<ProtectSitesGeneralResponse> toggleProtect(String username, String simID, String protect) {
		String accessToken = OAuthTokenResponse.getAccessToken(username);

		return somfyProtectRestDataSource.toggleProtect(accessToken, simID, protect);
	}

	@Override
	public Observable<ProtectSitesGeneralResponse> triggerAlarm(String username, String simID) {
		String accessToken = OAuthTokenResponse.getAccessToken(username);

		return somfyProtectRestDataSource.triggerAlarm(accessToken, simID);
	}


	

	///////////////
	// LOGIN API //
	///////////////
	@Override
	public Observable<LoginResponse> login(final String LOGIN, final String PASSWORD, final Integer nb_keys, final String pushHwid) {
		// Both credentials present means a full login: SSO token, then REST login. If either is
		// null, the guest path below is used and no token is requested.
		if(LOGIN!=null&&PASSWORD!=null) {
			// The stored token is removed before a new one is requested. If the request fails, no
			// earlier token for this login remains.
			OAuthTokenResponse.removeAccessToken(LOGIN);
			// concatMap makes the REST login start only after the token has been received and
			// saved. A token failure skips the REST login and goes straight to the outer error
			// handler.
			return oauthRestDataSource.getToken(LOGIN, PASSWORD).concatMap(new Function<OAuthTokenResponse, Observable<LoginResponse>>() {
				public Observable<LoginResponse> apply(OAuthTokenResponse response) throws Exception {
					// The username must be set before save so that getAccessToken(username) can
					// find this token later.
					response.setUsername(LOGIN);
					response.save();
					return somfyRestDataSource.login(LOGIN, PASSWORD, nb_keys, pushHwid).doOnNext(new Consumer<LoginResponse>() {
						public void accept(LoginResponse response) throws Exception {
							SomfyLocalDataSource.saveCurrentUserToDatabase(response.getLOGGEDUSER());
							// Authorized doors are cleared before the loop saves the doors from
							// this response. Doors absent from the response are therefore not left
							// over from an earlier login.
							SomfyLocalDataSource.clearSiteDoorAuthorized();
							// This flag is passed in the same position as resetKeys in
							// getOfflineKeys. Login passes true, while the background refill in
							// lockUnlock passes false.
							boolean initialLogin = true;
							if (response.getAUTHORIZATIONS() != null && response.getAUTHORIZATIONS().size() > 0) {
								for (Authorization authorization : response.getAUTHORIZATIONS()) {
									String siteid = authorization.getSITEID();
									SomfyLocalDataSource.updateOfflineLockKeysDatabase(authorization.getOFFLINELOCKKEYS(), initialLogin, siteid);
									SomfyLocalDataSource.updateOfflineUnLockKeysDatabase(authorization.getOFFLINEUNLOCKKEYS(), initialLogin, siteid);

									// Door status is updated on the authorization before its doors
									// are saved, so the saved rows carry the updated status.
									authorization.updateStatusSiteDoor(siteid);
									SomfyLocalDataSource.saveDoorsToDatabase(authorization.getSITEDOORS(), siteid);
								}
							}
							if (response.getLOGGEDUSER() != null && response.getLOGGEDUSER().getROLES() != null && pushHwid != null) {
								for (Role role : response.getLOGGEDUSER().getROLES()) {
									// Push registration happens only for roles with value 4, and
									// only when pushHwid is non-null.
									if (role.getROLE().intValue() == 4) {
										final String siteId = role.getSITEID();
										// This subscription is independent of the login stream.
										// Its outcome is only logged and never changes the emitted
										// LoginResponse.
										registerPush(LOGIN, PASSWORD, pushHwid, siteId).subscribe(new Consumer<GeneralResponse>() {
											public void accept(GeneralResponse response) throws Exception {
												System.out.println("REGISTRAMOS PUSH DE :" + siteId);
											}
										}, new Consumer<Throwable>() {
											public void accept(Throwable e) throws Exception {
												System.out.println("ERROR AL REGISTRARNOS EN PUSH: " + siteId);
											}
										});
									}
								}
							}
						}
					}).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends LoginResponse>>() {
						public ObservableSource<? extends LoginResponse> apply(Throwable e) throws Exception {
							// HTTP errors are turned into the server's error body parsed as
							// LoginResponse, and any other error into a response carrying its
							// message. The caller gets an item instead of an error.
							if (e instanceof RetrofitException) {
								RetrofitException retrofitException = (RetrofitException) e;
								if (retrofitException.getKind() == RetrofitException.Kind.HTTP) {
									return Observable.just(retrofitException.getErrorBodyAs(LoginResponse.class));
								}
							}
							return Observable.just(LoginResponse.newInstanceWithError(e.getMessage()));
						}
					});
				}
			}).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends LoginResponse>>() {
				// This handler covers failures of the token request and anything the inner handler
				// lets through, mapping them the same way.
				public ObservableSource<? extends LoginResponse> apply(Throwable e) throws Exception {
					if (e instanceof RetrofitException) {
						RetrofitException retrofitException = (RetrofitException) e;
						if (retrofitException.getKind() == RetrofitException.Kind.HTTP) {
							return Observable.just(retrofitException.getErrorBodyAs(LoginResponse.class));
						}
					}
					return Observable.just(LoginResponse.newInstanceWithError(e.getMessage()));
				}
			});
		}
		// The guest path saves no user and clears no doors. It keys doors and keys by
		// SITE_OPENER_ID rather than SITEID. Errors from the authorization list reach the
		// subscriber unchanged.
		return somfyRestDataSource.getAuthorizationList(LOGIN, PASSWORD, null).doOnNext(new Consumer<LoginResponse>() {
			public void accept(LoginResponse response) throws Exception {
				if (response.getAUTHORIZATIONS() != null && response.getAUTHORIZATIONS().size() > 0) {
					for (Authorization authorization : response.getAUTHORIZATIONS()) {
						String site_OPENER_ID = authorization.getSITE_OPENER_ID();
						authorization.updateStatusSiteDoor(site_OPENER_ID);
						SomfyLocalDataSource.saveDoorsToDatabase(authorization.getSITEDOORS(), site_OPENER_ID);
						// Keys are fetched for each authorization, page 1, on new threads. The
						// response is emitted without waiting for them, and their result is only
						// logged.
						getOpenerOfflineKeys(null, null, site_OPENER_ID, Integer.valueOf(1), nb_keys).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new Consumer<Authorization>() {
							public void accept(Authorization authorization) throws Exception {
								System.out.println("OBTENEMOS LAS KEYS DEL LOGIN DE GUEST");
							}
						}, new Consumer<Throwable>() {
							public void accept(Throwable e) throws Exception {
								System.out.println("ERROR AL OBTENER LAS KEYS DEL LOGIN DE GUEST");
							}
						});
					}
				}
			}
		});
	}

	/**
	 * With credentials, keys come from a REST login and are stored per SITEID, honouring
	 * resetKeys. Without credentials, they come from the opener endpoint for site_OPENER_ID, which
	 * always stores with reset true regardless of resetKeys.
	 */
	public Observable<LoginResponse> getOfflineKeys(final String email, final String password, final Integer nbKeys, final String site_OPENER_ID, final boolean resetKeys) {
		if (email != null && password != null) {

			// pushHwid is null here, so this login gives no push handle to the server.
			return somfyRestDataSource.login(email, password, nbKeys, null).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).doOnNext(new Consumer<LoginResponse>() {
				public void accept(LoginResponse response) throws Exception {
					if (response.getAUTHORIZATIONS() != null && response.getAUTHORIZATIONS().size() > 0) {
						for (Authorization authorization : response.getAUTHORIZATIONS()) {
							String siteid = authorization.getSITEID();
							SomfyLocalDataSource.updateOfflineLockKeysDatabase(authorization.getOFFLINELOCKKEYS(), resetKeys, siteid);
							SomfyLocalDataSource.updateOfflineUnLockKeysDatabase(authorization.getOFFLINEUNLOCKKEYS(), resetKeys, siteid);
						}
					}
				}
			});
		}
		// Only page 1 of the opener keys is requested.
		return getOpenerOfflineKeys(null, null, site_OPENER_ID, Integer.valueOf(1), nbKeys).map(new Function<Authorization, LoginResponse>() {
			public LoginResponse apply(Authorization authorization) throws Exception {
				LoginResponse loginResponse = new LoginResponse();
				List<Authorization> authorizations = new ArrayList<>();
				// A null authorization yields an empty list, never a null list.
				if (authorization != null) {
					authorizations.add(authorization);
				}
				loginResponse.setAUTHORIZATIONS(authorizations);
				return loginResponse;
			}
		}).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread());
	}

	/**
	 * Keys are always stored with the reset flag true, under the SiteId argument rather than any
	 * id inside the returned authorization.
	 */
	private Observable<Authorization> getOpenerOfflineKeys(final String username, final String password, final String SiteId, final Integer page, final Integer nbKeys) {
		return somfyRestDataSource.getOpenerOfflineKeys(username, password, SiteId, page, nbKeys).doOnNext(new Consumer<Authorization>() {
			public void accept(Authorization authorization) throws Exception {
				if (authorization != null) {
					boolean initialLogin = true;
					SomfyLocalDataSource.updateOfflineLockKeysDatabase(authorization.getOFFLINELOCKKEYS(), initialLogin, SiteId);
					SomfyLocalDataSource.updateOfflineUnLockKeysDatabase(authorization.getOFFLINEUNLOCKKEYS(), initialLogin, SiteId);

				}
			}
		});
	}

	@Override
	public Observable<CreateAccountResponse> createAccount(String userEmail, String password, String firstName, String lastName, String phoneNumber, String language, String dateFormat) {
		// Same mapping as login: an HTTP error body or a message-wrapped error becomes a normal
		// item.
		return somfyRestDataSource.createAccount(userEmail,password,firstName,lastName,phoneNumber,language,dateFormat).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends CreateAccountResponse>>() {
			public ObservableSource<? extends CreateAccountResponse> apply(Throwable e) throws Exception {
				if (e instanceof RetrofitException) {
					RetrofitException retrofitException = (RetrofitException) e;
					if (retrofitException.getKind() == RetrofitException.Kind.HTTP) {
						return Observable.just(retrofitException.getErrorBodyAs(CreateAccountResponse.class));
					}
				}
				return Observable.just(CreateAccountResponse.newInstanceWithError(e.getMessage()));
			}
		});
	}

	public Observable<GeneralResponse> confirmAccount(String emailAddress, String emailCode) {
		return somfyRestDataSource.confirmAccount(emailAddress, emailCode);
	}

	public Observable<ForgotPasswordResponse> forgotPassword(String userEmail) {
		return somfyRestDataSource.forgotPassword(userEmail);
	}

	public Observable<GeneralResponse> resetPassword(String email, String emailCode, String password, String passwordConfirmation) {
		return somfyRestDataSource.resetPassword(email,emailCode,password,passwordConfirmation);
	}

	public Observable<InvitationResponse> acceptInvit(String invitToken, String language, String username, String firstName, String lastName, String password) {
		return somfyRestDataSource.acceptInvit(invitToken,language,username,firstName,lastName,password).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends InvitationResponse>>() {
			public ObservableSource<? extends InvitationResponse> apply(Throwable e) throws Exception {
				if (e instanceof RetrofitException) {
					RetrofitException retrofitException = (RetrofitException) e;
					if (retrofitException.getKind() == RetrofitException.Kind.HTTP) {
						return Observable.just(retrofitException.getErrorBodyAs(InvitationResponse.class));
					}
				}
				return Observable.just(InvitationResponse.newInstanceWithError(e.getMessage()));
			}
		});
	}

	public Observable<InvitationResponse> getOTPInvit(String language, String emailCode, String firstName) {
		return somfyRestDataSource.getOTPInvit(language,emailCode,firstName).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends InvitationResponse>>() {
			public ObservableSource<? extends InvitationResponse> apply(Throwable e) throws Exception {
				if (e instanceof RetrofitException) {
					RetrofitException retrofitException = (RetrofitException) e;
					if (retrofitException.getKind() == RetrofitException.Kind.HTTP) {
						return Observable.just(retrofitException.getErrorBodyAs(InvitationResponse.class));
					}
				}
				return Observable.just(InvitationResponse.newInstanceWithError(e.getMessage()));
			}
		});
	}

	public Observable<GeneralResponse> validateOTP(String language, String username, String password) {
		return somfyRestDataSource.validateOTP(language,username,password);
	}

	public Observable<GeneralResponse> confirmMobile(String username, String password, String mobileCodeConfirm) {
		return somfyRestDataSource.confirmMobile(username,password,mobileCodeConfirm);
	}



	public Observable<SyncSmartLockResponse> sync(String username, String password, String code, String tagId) {
		return somfyRestDataSource.sync(username, password, code, tagId);
	}

	public Observable<SyncSmartLockResponse> syncReader(String username, String password, String siteId) {
		return somfyRestDataSource.syncReader(username, password, siteId);
	}

	public Observable<SyncSmartLockResponse> syncDone(String username, String password, String deviceID) {
		return somfyRestDataSource.syncDone(username, password, deviceID);
	}

	//CERRAR/DESBLOQUEAR con estado local
	public Observable<SyncSmartLockResponse> lockUnlock(final String userName, final String password, final String accessCode, final String syncID, final String lockStatus, final String siteID, final boolean syncActive) {
		if (syncActive) {
			return lockUnlockOnline(userName, password, accessCode, syncID, lockStatus, siteID);
		}
		SyncSmartLockResponse syncSmartLockResponse = new SyncSmartLockResponse();
		OfflineUnlockKey unLockKey = SomfyLocalDataSource.getOfflineUnlockKey(siteID);
		OfflineLockKey lockKey = SomfyLocalDataSource.getOfflineLockKey(siteID);
		// lockStatus must not be null, because equals is called on it. "ul" selects the unlock
		// key; any other value selects the lock key.
		if (lockStatus.equals("ul")) {
			if (unLockKey != null) {
				syncSmartLockResponse.setOnlineKey(new Sync(unLockKey.getBIN()));
			} else {
				// When no local key exists, the response carries an error and no onlineKey, but it
				// is still returned normally.
				syncSmartLockResponse.setERRORS(Arrays.asList(new ErrorsResponse[]{new ErrorsResponse("Error al obtener offline key local", null, null, null)}));
			}
		} else if (lockKey != null) {
			syncSmartLockResponse.setOnlineKey(new Sync(lockKey.getBIN()));
		} else {
			syncSmartLockResponse.setERRORS(Arrays.asList(new ErrorsResponse[]{new ErrorsResponse("Error al obtener offline key local", null, null, null)}));
		}
		// The refill check runs whether or not a key was found. Example: 2 keys left (≤ 3)
		// requests 5 more, stored with resetKeys false. With a null userName or password,
		// getOfflineKeys takes the opener path, which stores with reset true.
		if (SomfyLocalDataSource.getOfflineKeysCount(siteID) <= MIN_OFFLINEKEYS_TO_REFRESH) {
			System.out.println("PEDIMOS MAS OFFLINEKEYS");
			getOfflineKeys(userName, password, Integer.valueOf(5), siteID, false).subscribe(new Consumer<LoginResponse>() {
				public void accept(LoginResponse response) throws Exception {
					System.out.println("Offline keys obtenidas correctamente");
				}
			}, new Consumer<Throwable>() {
				public void accept(Throwable e) throws Exception {
					System.out.println("ERROR al obtener Offline keys");
				}
			});
		}
		// Returned at once; the refill runs separately and never delays or changes this result.
		return Observable.just(syncSmartLockResponse);
	}

	public Observable<SyncSmartLockResponse> lockUnlockOnline(final String accessCode, final String email, final String password, final String syncID, final String lockStatus, final String siteId) {
		return somfyRestDataSource.lockUnlock(accessCode, email, password, syncID, lockStatus, siteId, true).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends SyncSmartLockResponse>>() {
			public ObservableSource<? extends SyncSmartLockResponse> apply(Throwable e) throws Exception {
				// without a connection to the server, fall back to the locally stored offline keys
				if (e instanceof UnknownHostException) {
					SyncSmartLockResponse syncSmartLockResponse = new SyncSmartLockResponse();
					OfflineUnlockKey unLockKey = SomfyLocalDataSource.getOfflineUnlockKey(siteId);
					OfflineLockKey lockKey = SomfyLocalDataSource.getOfflineLockKey(siteId);
					if (lockStatus.equals("ul")) {
						if (unLockKey != null) {
							syncSmartLockResponse.setOnlineKey(new Sync(unLockKey.getBIN()));
						} else {
							syncSmartLockResponse.setERRORS(Arrays.asList(new ErrorsResponse[]{new ErrorsResponse("Error al obtener offline key local", null, null, null)}));
						}
					} else if (lockKey != null) {
						syncSmartLockResponse.setOnlineKey(new Sync(lockKey.getBIN()));
					} else {
						syncSmartLockResponse.setERRORS(Arrays.asList(new ErrorsResponse[]{new ErrorsResponse("Error al obtener offline key local", null, null, null)}));
					}
					return Observable.just(syncSmartLockResponse);
				}
				// Only UnknownHostException falls back to local keys. HTTP and other errors reach
				// the subscriber, and this fallback does not trigger a key refill.
				return Observable.error(e);
			}
		});
	}

	public Observable<ActuatorsListResponse> actuatorList(final String LOGIN, final String PASSWORD, final String siteId) {
		// Without credentials, the list is built only from stored SiteDoors and flagged as guest,
		// with no request made.
		if(LOGIN==null||PASSWORD==null){
			ActuatorsListResponse actuatorsListResponse=new ActuatorsListResponse();
			actuatorsListResponse.setACTUATORLIST(new ArrayList());

			List<SiteDoor> siteDoorList=SiteDoor.getAll();
			for(SiteDoor s:siteDoorList){
				// Observers are initialised on each stored door before merging, both here and
				// after an online fetch.
				s.initObservers();
			}
			actuatorsListResponse.mergeSiteDoor(siteDoorList);
			actuatorsListResponse.updateStatusSiteDoor();
			actuatorsListResponse.setGuestNoLogin(true);

			return Observable.just(actuatorsListResponse);

		}
		// A failed authorization refresh is replaced by an empty LoginResponse, so the actuator
		// list is still requested. Stored doors are only cleared and rewritten when the refresh
		// succeeds.
		return somfyRestDataSource.getAuthorizationList(LOGIN, PASSWORD,siteId)
			.doOnNext( new Consumer<LoginResponse>() {
				public void accept(LoginResponse response) throws Exception {
					System.out.println("ACTUALIZAMOS AUTHORIZATIONS");
					// Clearing comes before saving so that only the doors in this response stay
					// authorized.
					SomfyLocalDataSource.clearSiteDoorAuthorized();
					if (response.getAUTHORIZATIONS() != null && response.getAUTHORIZATIONS().size() > 0) {
						for (Authorization authorization : response.getAUTHORIZATIONS()) {
							String siteId=authorization.getSITEID();
							authorization.updateStatusSiteDoor(siteId);
							SomfyLocalDataSource.saveDoorsToDatabase(authorization.getSITEDOORS(),siteId);
						}
					}
				}
			})
			.onErrorReturnItem(new LoginResponse())
			.flatMap(new Function<LoginResponse, Observable<ActuatorsListResponse>>() {
				public Observable<ActuatorsListResponse> apply(LoginResponse loginResponse) throws Exception {
					return somfyRestDataSource.actuatorList(LOGIN, PASSWORD,siteId).doOnNext(new Consumer<ActuatorsListResponse>() {
						public void accept(ActuatorsListResponse response) throws Exception {
							System.out.println("ACTUALIZAMOS ACTUATORLIST");
							// Order matters: admin flags are set on the server list, that list is
							// merged with the stored doors, status is recomputed, and the merged
							// list is then written back.
							response.updateIsAdminSiteDoor();
							List<SiteDoor> items=SiteDoor.getAll();
							for(SiteDoor s:items){
								s.initObservers();
							}
							response.mergeSiteDoor(items);
							response.updateStatusSiteDoor();

							SomfyLocalDataSource.updateDoorsToDatabase(response.getACTUATORLIST());
							}

					}).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ActuatorsListResponse>>() {
						public ObservableSource<? extends ActuatorsListResponse> apply(Throwable e) throws Exception {

							// Every error, network or not, falls back to the local actuator list.
							if (e instanceof RetrofitException) {
								RetrofitException retrofitException = (RetrofitException) e;
								if (retrofitException.getKind() == RetrofitException.Kind.NETWORK) {
									return somfyLocalDataSource.actuatorList(LOGIN, PASSWORD,siteId);
								}
							}
							return somfyLocalDataSource.actuatorList(LOGIN, PASSWORD,siteId);
						}
					});
				}
			});
		}

	public Observable<ActuatorGeneralResponse> addActuator(String username, String password, String siteId, String name, String deviceConnected, String actuatorDeviceId, Integer actuatorDeviceType, String code, Integer isOffline, Integer nbOfflineKeys, Integer doorWayId) {
		return somfyRestDataSource.addActuator(username,password,siteId,name,deviceConnected,actuatorDeviceId,actuatorDeviceType,code,isOffline,nbOfflineKeys,doorWayId);
	}

	public Observable<ActuatorGeneralResponse> editActuator(String username, String password, String siteId, String actuatorId, String actuatorName, String code, Integer autoLock, String readerId, Integer syncState, Integer isOffline, Integer nbOfflineKeys, Integer nbOfflineUseKeys, Integer doorWayId, Integer shiftId, Integer lastSync, Integer soundOfLed, String discriminative, String hostName, Integer forcedStriker, Integer revoke, Integer enable, String dbSite, Integer keyState, Integer accelerator, Integer buttonDetuite) {
		return somfyRestDataSource.editActuator(username,password,siteId,actuatorId,actuatorName,code,autoLock,readerId,syncState,isOffline,nbOfflineKeys,nbOfflineUseKeys,doorWayId,shiftId,lastSync,soundOfLed,discriminative,hostName,forcedStriker,revoke,enable,dbSite,keyState,accelerator,buttonDetuite);
	}

	public Observable<ActuatorGeneralResponse> resetActuator(String username, String password, String siteId, boolean flag, String actuatorId, String code, String master, String host) {
		return somfyRestDataSource.resetActuator(username,password,siteId,flag,actuatorId,code,master,host);
	}

	public Observable<ActuatorGeneralResponse> setActuatoReaderKeypad(String username, String password, String siteId, Integer keypad, String actuatorReaderId, String code, String master, String host) {
		return somfyRestDataSource.setActuatoReaderKeypad(username,password,siteId,keypad,actuatorReaderId,code,master,host);
	}

	public Observable<NewAccessoriesResponse> getNewAccessories(String username, String password, String siteId) {
		return somfyRestDataSource.getNewAccessories(username,password, siteId);
	}

	public Observable<GetLogsResponse> getLogs(String username, String password, String siteId, Integer page, Integer logsPerPage, String lastLog, Integer days, Integer online, Integer startIndex, String domainUrl) {
		return somfyRestDataSource.getLogs(username,password,siteId,page,logsPerPage,lastLog,days,online,startIndex,domainUrl);
	}


	public Observable<ActuatorGeneralResponse> deleteActuator(String username, String hostName, String site) {
		return somfyRestDataSource.deleteActuator(username,hostName,site);
	}

	public Observable<ActuatorGeneralResponse> assignActuator(String username, String password, String deviceId, String deviceName, Integer deviceType, Integer hwVersion, String model, String serialNumber, String firmware, String userId, String startDate, String endDate, String timeZone) {
		return somfyRestDataSource.assignActuator(username,password,deviceId,deviceName,deviceType,hwVersion,model,serialNumber,firmware,userId,startDate,endDate,timeZone);
	}

	public Observable<ActuatorGeneralResponse> assignActuatorShifting(String id, String byId, String byUserId, String userId, Integer shift1, Integer shift2, Integer shift3, Integer shift4, Integer shift5, Integer shift6, Integer shift7, Integer shift8, Integer shift9, Integer shift10, Integer shift11, Integer shift12, Integer shift13, Integer shift14, Integer shift15, Integer shift16, String status) {
		return somfyRestDataSource.assignActuatorShifting(id,byId,byUserId,userId,shift1,shift2,shift3,shift4,shift5,shift6,shift7,shift8,shift9,shift10,shift11,shift12,shift13,shift14,shift15,shift16,status);
	}

	public Observable<ActuatorGeneralResponse> updateActuatorStatus(String username, String password, String siteId, String actionType) {
		return somfyRestDataSource.updateActuatorStatus(username,password,siteId,actionType);
	}

	public Observable<ActuatorGeneralResponse> unassignActuator(String byId, String byUserId, String userId, String siteId, String actuatorId) {
		return somfyRestDataSource.unassignActuator(byId,byUserId,userId,siteId,actuatorId);
	}

	public Observable<ActuatorReader> addReader(String username, String password, String siteId, String actuatorName, boolean isAReader) {
		return somfyRestDataSource.addReader(username,password,siteId,actuatorName,isAReader);

	}


	public Observable<ActuatorReader> deleteReader(String username, String password, String siteId) {
		return somfyRestDataSource.deleteReader(username,password,siteId);


	}


	public Observable<UserListResponse> userList(final String LOGIN, String password, String SiteId) {
		return  somfyRestDataSource.userList(LOGIN, password, SiteId).doOnNext(new Consumer<UserListResponse>() {
			public void accept(UserListResponse userListResponse) throws Exception {

				// A null list is skipped. A null email never matches, and the match against LOGIN
				// is exact and case-sensitive.
				if(userListResponse.getuSERLIST()!=null) {
					for (User u : userListResponse.getuSERLIST()) {
						if (u.getEMAIL() != null) {
							if (u.getEMAIL().equals(LOGIN)) {
								u.setAdminUser(true);
							}
						}
						// Openers are saved for every user in the list, not only for the matching
						// one.
						SomfyLocalDataSource.saveOpenersToDatabase(u.getoPENERLIST());
					}
				}
			}
		});
	}

	public Observable<User> addUser(String username, String password, String siteId, String fullName, Integer role, String openers) {
		return somfyRestDataSource.addUser(username,password,siteId,fullName,role,openers);


	}

	public Observable<User> editUser(String username, String password, String siteId, String userId, Integer active, String fullName, Integer isLoggedIn, String role, Integer password_reset, Integer currentTime) {
		return somfyRestDataSource.editUser(username,password,siteId,userId,active,fullName,isLoggedIn,role,password_reset,currentTime);
	}

	public Observable<User> deleteUser(String username, String password, String siteId, String userId) {
		return somfyRestDataSource.deleteUser(username,password,siteId,userId);
	}

	public Observable<GatewayRegisterResponse> gatewayRegister(String username, String password) {
		return somfyRestDataSource.gatewayRegister(username,password);
	}

	public Observable<GatewayRegisterResponse> gatewayConfirmRegister(String username, String password, String key, String token) {
		return somfyRestDataSource.gatewayConfirmRegister(username,password,key,token);
	}

	public Observable<GatewaysListResponse> gatewayList(String username, String password) {
		return somfyRestDataSource.gatewayList(username,password);

	}

	public Observable<GatewaysListResponse> deleteGateway(String username, String password, String gatewayId) {
		return somfyRestDataSource.deleteGateway(username,password,gatewayId);
	}

	public Observable<GatewayActionResponse> gatewayStoreAction(String username, String password, String gatewayId, Integer protoType) {
		return somfyRestDataSource.gatewayStoreAction(username,password,gatewayId,protoType);
	}

	public Observable<GatewayActionResponse> gatewayGetAction(String username, String password, String gatewayId) {
		return somfyRestDataSource.gatewayGetAction(username,password,gatewayId);
	}

	public Observable<GatewayActionResponse> gatewayDeleteAction(String username, String password, String gatewayId) {
		return somfyRestDataSource.gatewayDeleteAction(username,password,gatewayId);
	}

	public Observable<GatewaysListResponse> gatewayScanResults(String userInfo, String userName, String gatewayID, List<String> wifiSetup) {
		return somfyRestDataSource.gatewayScanResults(userInfo,userName,gatewayID,wifiSetup);
	}

	public Observable<OpenerListResponse> openerList(String username, String password, String siteId) {
		return somfyRestDataSource.openerList(username,password,siteId);
	}

	public Observable<Opener> addOpener(String username, String password, String siteId, Integer openerType) {
		return somfyRestDataSource.addOpener(username,password,siteId,openerType);
	}

	public Observable<Opener> editOpener(String username, String password, String openerId, String openerName) {
		return somfyRestDataSource.editOpener(username,password,openerId,openerName);
	}

	public Observable<Opener> deleteOpener(String SiteId, String username, String password) {
		return somfyRestDataSource.deleteOpener(SiteId,username,password);
	}

	public Observable<Opener> assignOpener(String username, String password, String openerId, String tagId, Integer deviceType, String openerType, String deviceSiteId, String hwVersion, Integer timeZoneId, String simId) {
		return somfyRestDataSource.assignOpener(username,password,openerId,tagId,deviceType,openerType,deviceSiteId,hwVersion,timeZoneId,simId).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Opener>>() {
			public ObservableSource<? extends Opener> apply(Throwable e) throws Exception {
				if (e instanceof RetrofitException) {
					RetrofitException retrofitException = (RetrofitException) e;
					if (retrofitException.getKind() == RetrofitException.Kind.HTTP) {
						return Observable.just(retrofitException.getErrorBodyAs(Opener.class));
					}
				}
				return Observable.just(Opener.newInstanceWithError(e.getMessage()));
			}
		});
	}

	public Observable<Opener> unassignOpener(String username, String password, String SiteId, String openerid) {
		return somfyRestDataSource.unassignOpener(username,password,SiteId,openerid);
	}

	public Observable<Opener> getCodeOpener(String username, String password, Integer doorGateway) {
		return somfyRestDataSource.getCodeOpener(username,password,doorGateway);
	}

	
	public Observable<User> updateAccount(String username, String password, String userId, String firstName, String lastName, String phoneNumber, String language, String style, String address, String city, String zipCode) {
		// doOnNext sits before onErrorResumeNext, so only a successful response is saved locally.
		// Error-carrying User objects are returned but never saved.
		return somfyRestDataSource.updateAccount(username,password,userId,firstName,lastName,phoneNumber,language,style,address,city,zipCode).doOnNext(new Consumer<User>() {
			public void accept(User user) throws Exception {
				if (user != null) {
					user.save();
				}
			}
		}).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends User>>() {
			public ObservableSource<? extends User> apply(Throwable e) throws Exception {
				if (e instanceof RetrofitException) {
					RetrofitException retrofitException = (RetrofitException) e;
					if (retrofitException.getKind() == RetrofitException.Kind.HTTP) {
						return Observable.just(retrofitException.getErrorBodyAs(User.class));
					}
				}
				return Observable.just(User.newInstanceWithError(e.getMessage()));
			}
		});
	}

	public Observable<User> readAccount(String username, String password) {
		// Unlike updateAccount, errors here are not mapped and reach the subscriber.
		return somfyRestDataSource.readAccount(username,password).doOnNext(new Consumer<User>() {
			public void accept(User user) throws Exception {
				if (user != null) {
					user.save();
				}
			}
		});
	}

	/**
	 * Returns a placeholder User at once; the real work runs asynchronously. Push unregistration
	 * runs first, then the REST logout, and local data is cleared whether the logout succeeds or
	 * fails.
	 */
	public Observable<User> logout(final String LOGIN, final String PASSWORD, String pushHwid) {

		// Built here but subscribed only from the unregister callbacks below, so the logout
		// request follows the unregistration.
		final Observable logout=somfyRestDataSource.logout(LOGIN,PASSWORD,pushHwid).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread());

		final Consumer<User> successLogout=new Consumer<User>() {
			public void accept(User loggedUser) throws Exception {
				System.out.println("SUCCESS LOGOUT - CLEAR ALL DATA");
				somfyLocalDataSource.clearAllData();

			}
		};
		final Consumer<Throwable> errorLogout=new Consumer<Throwable>() {
			public void accept(Throwable loggedUser) throws Exception {
				System.out.println("ERROR LOGOUT - CLEAR ALL DATA");
				somfyLocalDataSource.clearAllData();
			}
		};

		// unregisterPushAll reads the stored site ids while building its list, during this call
		// and before any local data is cleared.
		unregisterPushAll(LOGIN, PASSWORD, pushHwid).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new Consumer<GeneralResponse>() {
			public void accept(GeneralResponse response) throws Exception {
				System.out.println("SUCCESS UNREGISTER - CLEAR ALL DATA");
				logout.subscribe(successLogout,errorLogout);
			}
		}, new Consumer<Throwable>() {
			public void accept(Throwable e) throws Exception {
				System.out.println("ERROR UNREGISTER - CLEAR ALL DATA");
				logout.subscribe(successLogout,errorLogout);
			}
		});
		// This is not the server's response; callers only learn that logout was started.
		return Observable.just(new User());

	}

	public Observable<GeneralResponse> deleteAccount(String username, String password) {
		return somfyRestDataSource.deleteAccount(username,password);

	}

	public Observable<GeneralResponse> registerPush(String username, String password, String pushHwid, String siteId) {
		return somfyRestDataSource.registerPush(username, password, pushHwid,siteId);
	}

	public Observable<GeneralResponse> unregisterPush(String username, String password, String pushHwid, String siteId) {
		return somfyRestDataSource.unregisterPush(username, password, pushHwid,siteId);
	}

	public Observable<GeneralResponse> registerPushAll(final String LOGIN, final String PASSWORD, String pushHwid) {
		// The site ids are read from the stored SiteDoors when this is called. A null pushHwid
		// gives an empty list, and concat of an empty list completes without emitting.
		List<Observable<GeneralResponse>> registerPushObservables = new ArrayList();


		if (pushHwid != null) {
			for (SiteDoor s : SiteDoor.getAllSitesId()) {

				registerPushObservables.add(registerPush(LOGIN, PASSWORD, pushHwid, s.getDeviceSiteId()));


			}
		}
		// concat runs one request per site, one after another in list order; an error from any one
		// ends the stream and skips the rest.
		return Observable.concat(registerPushObservables);

	}

	public Observable<GeneralResponse> unregisterPushAll(final String LOGIN, final String PASSWORD, String pushHwid) {
		List<Observable<GeneralResponse>> registerPushObservables = new ArrayList();


		if (pushHwid != null) {
			for (SiteDoor s : SiteDoor.getAllSitesId()) {

				registerPushObservables.add(unregisterPush(LOGIN, PASSWORD, pushHwid, s.getDeviceSiteId()));


			}
		}
		return Observable.concat(registerPushObservables);

	}

	public Observable<ActuatorsListResponse> getStatus(String username, String password, String siteID) {
		return somfyRestDataSource.getStatus(username,password,siteID);
	}

	public Observable<GeneralResponse> sendComment(String username, String password, String comments) {
		return somfyRestDataSource.sendComment(username,password,comments);

	}

	/**
	 * Emits one combined list: admin locks first, then their readers, then gateways. deviceId is
	 * passed to actuatorList as the site id.
	 */
	public Observable<List<? extends Equipment>> getEquipments(final String LOGIN, final String PASSWORD,final String deviceId) {

		List<ObservableSource<List<? extends Equipment>>> observables=new ArrayList<ObservableSource<List<? extends Equipment>>>();


		// Any error becomes an empty list, so a failure here cannot fail the zip. actuatorList
		// itself already falls back to local data.
		Observable<List<? extends Equipment>> actuatorsLockObservable=actuatorList(LOGIN, PASSWORD,deviceId).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ActuatorsListResponse>>() {
			public ObservableSource<? extends ActuatorsListResponse> apply(Throwable e) throws Exception {
				ActuatorsListResponse ActuatorsListResponse=new ActuatorsListResponse();
				ActuatorsListResponse.setACTUATORLIST(new ArrayList());
				return Observable.just(ActuatorsListResponse);

			}
		}).map(new Function<ActuatorsListResponse, List<? extends Equipment>>() {
			public List<? extends Equipment> apply(ActuatorsListResponse response) throws Exception {
				List<Equipment> siteDoors = new ArrayList<>();
				List<Equipment> actuatorReaders = new ArrayList();
				for (SiteDoor siteDoor : response.getACTUATORLIST()) {
					// Doors the user does not administer are skipped together with their readers.
					if (siteDoor.isAdmin()) {
						siteDoors.add(siteDoor);
						ActuatorReader actuatorReader = siteDoor.getACTUATORREADER();
						if (actuatorReader != null) {
							// Each reader is linked to its lock before being added, and readers go
							// after all locks.
							actuatorReader.setLinkedLock(siteDoor);
							actuatorReaders.add(actuatorReader);
						}
					}
				}
				if (!actuatorReaders.isEmpty()) {
					siteDoors.addAll(actuatorReaders);
				}

				return siteDoors;
			}
		});

		observables.add(actuatorsLockObservable);

		// A failed gateway list becomes an empty list, so the actuator results are still emitted.
		Observable<List<? extends Equipment>> gateway=somfyRestDataSource.gatewayList(LOGIN, PASSWORD).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends GatewaysListResponse>>() {
			public ObservableSource<? extends GatewaysListResponse> apply(Throwable e) throws Exception {
				GatewaysListResponse gatewaysListResponse=new GatewaysListResponse();
				gatewaysListResponse.setGATEWAY_LIST(new ArrayList());
				return Observable.just(gatewaysListResponse);

			}
		}).map(new Function<GatewaysListResponse, List<? extends Equipment>>() {
			public List<? extends Equipment> apply(GatewaysListResponse response) throws Exception {
				if(response!=null&&response.getGATEWAY_LIST() != null) {
					return response.getGATEWAY_LIST();
				}
				return new ArrayList<Equipment>();

			}
		});

		observables.add(gateway);


		// zip waits for one item from each source. objects follows the order the sources were
		// added: actuators, then gateways.
		return Observable.zip(observables, new Function<Object[], List<? extends Equipment>>() {
			public List<? extends Equipment> apply(Object[] objects) throws Exception {
				List<Equipment> equipments=new ArrayList<>();


				for(Object object:objects){
					// The unchecked cast holds because both sources are mapped to a List of
					// Equipment before being added.
					equipments.addAll((List<Equipment>)object);
				}
				return equipments;
			}
		});




	}



}
