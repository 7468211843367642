/*
 * Implements SomfyDataSource by sending each call to one of three REST sources or to local
 * storage, and by saving login results, doors and offline lock/unlock keys locally so that locks
 * can still be worked without a connection. Most methods pass their arguments straight to the REST
 * source and return its Observable unchanged. The rest add side effects with doOnNext, or turn
 * failures into emitted response objects with onErrorResumeNext. Protect calls read an access
 * token looked up by username, which login requests and saves. Offline keys written by login and
 * getOfflineKeys are read back by lockUnlock and lockUnlockOnline, and lockUnlock also requests
 * more when few remain.
 */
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
 * Outside the constructor, calls written as SomfyLocalDataSource.x are static calls on that class,
 * while somfyLocalDataSource.x goes through the injected instance; both forms appear below.
 */
public class SomfyRepository implements SomfyDataSource {

	/**
	 * Inclusive threshold used by lockUnlock: with 3 keys stored for a site a refill is requested,
	 * with 4 it is not.
	 */
	public static final int MIN_OFFLINEKEYS_TO_REFRESH = 3;

	private SSOAuthRestDataSource oauthRestDataSource; // reference to SOMFY AUTH REST API data	
	private SomfyProtectRestDataSource somfyProtectRestDataSource;  // reference to SOMFY PROTECT REST API data
	private SomfyRestDataSource somfyRestDataSource; // reference to SOMFY REST API data	
	private SomfyLocalDataSource somfyLocalDataSource; // reference to SOMFY LOCAL DB data


	/**
	 * Parameter names match their type names and shadow those classes only inside the constructor,
	 * which is why the static calls elsewhere still resolve to the classes.
	 */
	@Inject
	public SomfyRepository(
		SomfyLocalDataSource SomfyLocalDataSource,
		SomfyRestDataSource SomfyRestDataSource,
		SSOAuthRestDataSource OAuthRestDataSource,
		SomfyProtectRestDataSource SomfyProtectRestDataSource
	) {
		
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
		// The token is looked up when getSites is called, not when the returned Observable is
		// subscribed; login sets the username on the token response before saving it.
		String accessToken = OAuthTokenResponse.getAccessToken(username);

		return somfyProtectRestDataSource.getSites(accessToken);
	}

	@Override
	public Observable<ProtectSite> getSite(String username, String protectId) {
		String accessToken = OAuthTokenResponse.getAccessToken(username);

		return somfyProtectRestDataSource.getSite(accessToken, protectId);
	}

	@Override
	public Observable<ProtectSitesGeneralResponse> toggleProtect(String username, String protectId, String mode) {
		// mode is passed through unchanged; its value is not checked here.
		String accessToken = OAuthTokenResponse.getAccessToken(username);

		return somfyProtectRestDataSource.toggleProtect(accessToken, protectId, mode);
	}

	@Override
	public Observable<ProtectSitesGeneralResponse> triggerAlarm(String username, String protectId) {
		String accessToken = OAuthTokenResponse.getAccessToken(username);

		return somfyProtectRestDataSource.triggerAlarm(accessToken, protectId);
	}


	

	///////////////
	// LOGIN API //
	///////////////
	@Override
	public Observable<LoginResponse> login(final String username, final String password, final Integer nbKeys, final String pushHwid) {
		// Both credentials present: token request followed by the full REST login. Otherwise the
		// method falls through to the guest path below, which requests no token and registers no
		// push.
		if(username!=null&&password!=null) {
			// Runs as soon as login is called, before any subscription, so the stored token for
			// this user is gone even if the Observable is never subscribed or the token request
			// fails.
			OAuthTokenResponse.removeAccessToken(username);
			// concatMap starts the REST login only after the token request emits; a token failure
			// skips the REST login and is handled by the outer onErrorResumeNext.
			return oauthRestDataSource.getToken(username, password).concatMap(new Function<OAuthTokenResponse, Observable<LoginResponse>>() {
				public Observable<LoginResponse> apply(OAuthTokenResponse response) throws Exception {
					response.setUsername(username);
					response.save();
					// pushHwid goes to the REST login and is also used below for per-site push
					// registration.
					return somfyRestDataSource.login(username, password, nbKeys, pushHwid).doOnNext(new Consumer<LoginResponse>() {
						public void accept(LoginResponse response) throws Exception {
							// For each emitted response: the current user is saved, door flags are
							// cleared once, then keys and doors are stored per authorization.
							SomfyLocalDataSource.saveCurrentUserToDatabase(response.getLOGGEDUSER());
							SomfyLocalDataSource.clearSiteDoorAuthorized();
							// Login always replaces stored keys because the reset flag is true
							// here, unlike the refill in lockUnlock, which passes false.
							boolean initialLogin = true;
							if (response.getAUTHORIZATIONS() != null && response.getAUTHORIZATIONS().size() > 0) {
								for (Authorization authorization : response.getAUTHORIZATIONS()) {
									String siteid = authorization.getSITEID();
									SomfyLocalDataSource.updateOfflineLockKeysDatabase(authorization.getOFFLINELOCKKEYS(), initialLogin, siteid);
									SomfyLocalDataSource.updateOfflineUnLockKeysDatabase(authorization.getOFFLINEUNLOCKKEYS(), initialLogin, siteid);

									// Runs before saveDoorsToDatabase; keep this order so the save
									// sees whatever this call changes on the authorization's
									// doors.
									authorization.updateStatusSiteDoor(siteid);
									SomfyLocalDataSource.saveDoorsToDatabase(authorization.getSITEDOORS(), siteid);
								}
							}
							// Push is registered only when a push id was given, and only for roles
							// whose value is 4, once for each such role's site.
							if (response.getLOGGEDUSER() != null && response.getLOGGEDUSER().getROLES() != null && pushHwid != null) {
								for (Role role : response.getLOGGEDUSER().getROLES()) {
									if (role.getROLE().intValue() == 4) {
										final String siteId = role.getSITEID();
										// Fire-and-forget: the subscription is not kept and its
										// outcome is only printed, so a failed registration does
										// not change the login result.
										registerPush(username, password, pushHwid, siteId).subscribe(new Consumer<GeneralResponse>() {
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
						// Inner handler covers failures of the REST login and of the side effects
						// above. An HTTP error's body is parsed as a LoginResponse; any other
						// error becomes a LoginResponse carrying its message.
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
			}).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends LoginResponse>>() {
				// Outer handler applies the same mapping to a failed token request, so both stages
				// report failures in the same form.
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
		// Guest path: passes a null siteId and has no error handler, so failures reach the
		// subscriber. Doors are keyed by SITE_OPENER_ID rather than SITEID.
		return somfyRestDataSource.getAuthorizationList(username, password, null).doOnNext(new Consumer<LoginResponse>() {
			public void accept(LoginResponse response) throws Exception {
				if (response.getAUTHORIZATIONS() != null && response.getAUTHORIZATIONS().size() > 0) {
					for (Authorization authorization : response.getAUTHORIZATIONS()) {
						String site_OPENER_ID = authorization.getSITE_OPENER_ID();
						authorization.updateStatusSiteDoor(site_OPENER_ID);
						SomfyLocalDataSource.saveDoorsToDatabase(authorization.getSITEDOORS(), site_OPENER_ID);
						// Keys for each opener are fetched on new threads, page 1 with nbKeys per
						// request, and stored by getOpenerOfflineKeys; the login result does not
						// wait for them.
						getOpenerOfflineKeys(null, null, site_OPENER_ID, Integer.valueOf(1), nbKeys).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new Consumer<Authorization>() {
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
	 * resetKeys. Without credentials, they come from the opener endpoint for openerId, which
	 * always stores with reset true regardless of resetKeys.
	 */
	public Observable<LoginResponse> getOfflineKeys(final String username, final String password, final Integer nbKeys, final String openerId, final boolean resetKeys) {
		// The credentialed path runs a REST login with no push id just to receive fresh keys;
		// login's token step and its user and door saving are not repeated here.
		if (username != null && password != null) {

			// subscribeOn and observeOn move both the request and the doOnNext below onto new
			// threads, so the key writes happen off the caller's thread.
			return somfyRestDataSource.login(username, password, nbKeys, null).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).doOnNext(new Consumer<LoginResponse>() {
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
		// The opener path always asks for page 1 and wraps its single result in a LoginResponse,
		// so both paths emit the same type; a null authorization gives an empty list.
		return getOpenerOfflineKeys(null, null, openerId, Integer.valueOf(1), nbKeys).map(new Function<Authorization, LoginResponse>() {
			public LoginResponse apply(Authorization authorization) throws Exception {
				LoginResponse loginResponse = new LoginResponse();
				List<Authorization> authorizations = new ArrayList<>();
				if (authorization != null) {
					authorizations.add(authorization);
				}
				loginResponse.setAUTHORIZATIONS(authorizations);
				return loginResponse;
			}
		}).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread());
	}

	/**
	 * Keys are always stored with the reset flag true, under the openerId argument rather than any
	 * id inside the returned authorization.
	 */
	private Observable<Authorization> getOpenerOfflineKeys(final String username, final String password, final String openerId, final Integer page, final Integer nbKeys) {
		// username and password are passed through as given; each caller in this class passes null
		// for both.
		return somfyRestDataSource.getOpenerOfflineKeys(username, password, openerId, page, nbKeys).doOnNext(new Consumer<Authorization>() {
			public void accept(Authorization authorization) throws Exception {
				if (authorization != null) {
					boolean initialLogin = true;
					SomfyLocalDataSource.updateOfflineLockKeysDatabase(authorization.getOFFLINELOCKKEYS(), initialLogin, openerId);
					SomfyLocalDataSource.updateOfflineUnLockKeysDatabase(authorization.getOFFLINEUNLOCKKEYS(), initialLogin, openerId);

				}
			}
		});
	}

	@Override
	public Observable<CreateAccountResponse> createAccount(String email, String firstName, String lastName, String pass1, String pass2, String mobileCC, String mobile) {
		// Failures become an emitted CreateAccountResponse: an HTTP error yields the server's
		// error body, any other error a response holding the exception message. acceptInvit,
		// getOTPInvit, assignOpener and updateAccount use the same pattern with their own types.
		return somfyRestDataSource.createAccount(email,firstName,lastName,pass1,pass2,mobileCC,mobile).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends CreateAccountResponse>>() {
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

	/**
	 * No error mapping here, unlike createAccount; confirmAccount, forgotPassword and
	 * resetPassword all pass failures to the subscriber as onError.
	 */
	public Observable<GeneralResponse> confirmAccount(String email, String otp) {
		return somfyRestDataSource.confirmAccount(email, otp);
	}

	public Observable<ForgotPasswordResponse> forgotPassword(String email) {
		return somfyRestDataSource.forgotPassword(email);
	}

	public Observable<GeneralResponse> resetPassword(String email, String code, String pass1, String pass2) {
		return somfyRestDataSource.resetPassword(email,code,pass1,pass2);
	}

	public Observable<InvitationResponse> acceptInvit(String email, String code, String mobile, String mobileCC, String pass1, String pass2) {
		return somfyRestDataSource.acceptInvit(email,code,mobile,mobileCC,pass1,pass2).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends InvitationResponse>>() {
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

	public Observable<InvitationResponse> getOTPInvit(String email, String mobileCC, String mobile) {
		return somfyRestDataSource.getOTPInvit(email,mobileCC,mobile).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends InvitationResponse>>() {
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

	/**
	 * validateOTP and confirmMobile forward the same three arguments unchanged, with no error
	 * mapping.
	 */
	public Observable<GeneralResponse> validateOTP(String username, String password, String otp) {
		return somfyRestDataSource.validateOTP(username,password,otp);
	}

	public Observable<GeneralResponse> confirmMobile(String username, String password, String otp) {
		return somfyRestDataSource.confirmMobile(username,password,otp);
	}



	/**
	 * sync, syncReader and syncDone return the REST result unchanged; this class stores nothing
	 * from them.
	 */
	public Observable<SyncSmartLockResponse> sync(String username, String password, String deviceUid, String type) {
		return somfyRestDataSource.sync(username, password, deviceUid, type);
	}

	public Observable<SyncSmartLockResponse> syncReader(String username, String password, String deviceUid) {
		return somfyRestDataSource.syncReader(username, password, deviceUid);
	}

	public Observable<SyncSmartLockResponse> syncDone(String username, String password, String deviceUid) {
		return somfyRestDataSource.syncDone(username, password, deviceUid);
	}

	//CERRAR/DESBLOQUEAR con estado local
	public Observable<SyncSmartLockResponse> lockUnlock(final String username, final String password, final String deviceUid, final String type, final String mode, final String siteId, final boolean online) {
		// Online requests are handed off entirely; only the offline branch below reads local keys
		// and may request a refill.
		if (online) {
			return lockUnlockOnline(username, password, deviceUid, type, mode, siteId);
		}
		// Both keys are read before branching, and mode then decides which one is used.
		SyncSmartLockResponse syncSmartLockResponse = new SyncSmartLockResponse();
		OfflineUnlockKey unLockKey = SomfyLocalDataSource.getOfflineUnlockKey(siteId);
		OfflineLockKey lockKey = SomfyLocalDataSource.getOfflineLockKey(siteId);
		// mode must not be null, because equals is called on it. "ul" selects the unlock
		// key; any other value selects the lock key.
		if (mode.equals("ul")) {
			if (unLockKey != null) {
				// The stored key's BIN is returned in the onlineKey field even on this offline
				// path.
				syncSmartLockResponse.setOnlineKey(new Sync(unLockKey.getBIN()));
			} else {
				// Missing key: the response carries a single ErrorsResponse and no key, and no
				// exception is raised.
				syncSmartLockResponse.setERRORS(Arrays.asList(new ErrorsResponse[]{new ErrorsResponse("Error al obtener offline key local", null, null, null)}));
			}
		} else if (lockKey != null) {
			syncSmartLockResponse.setOnlineKey(new Sync(lockKey.getBIN()));
		} else {
			syncSmartLockResponse.setERRORS(Arrays.asList(new ErrorsResponse[]{new ErrorsResponse("Error al obtener offline key local", null, null, null)}));
		}
		// The refill check runs whether or not a key was found. Example: 2 keys left (≤ 3)
		// requests 5 more, stored with resetKeys false. With a null username or password,
		// getOfflineKeys takes the opener path, which stores with reset true.
		if (SomfyLocalDataSource.getOfflineKeysCount(siteId) <= MIN_OFFLINEKEYS_TO_REFRESH) {
			System.out.println("PEDIMOS MAS OFFLINEKEYS");
			getOfflineKeys(username, password, Integer.valueOf(5), siteId, false).subscribe(new Consumer<LoginResponse>() {
				public void accept(LoginResponse response) throws Exception {
					System.out.println("Offline keys obtenidas correctamente");
				}
			}, new Consumer<Throwable>() {
				public void accept(Throwable e) throws Exception {
					System.out.println("ERROR al obtener Offline keys");
				}
			});
		}
		// Returned at once; the refill above runs on its own threads and is not awaited.
		return Observable.just(syncSmartLockResponse);
	}

	public Observable<SyncSmartLockResponse> lockUnlockOnline(final String username, final String password, final String deviceUid, final String type, final String mode, final String siteId) {
		// The REST source is always called with online set to true.
		return somfyRestDataSource.lockUnlock(username, password, deviceUid, type, mode, siteId, true).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends SyncSmartLockResponse>>() {
			public ObservableSource<? extends SyncSmartLockResponse> apply(Throwable e) throws Exception {
				// without a connection to the server, fall back to the locally stored offline keys
				if (e instanceof UnknownHostException) {
					SyncSmartLockResponse syncSmartLockResponse = new SyncSmartLockResponse();
					OfflineUnlockKey unLockKey = SomfyLocalDataSource.getOfflineUnlockKey(siteId);
					OfflineLockKey lockKey = SomfyLocalDataSource.getOfflineLockKey(siteId);
					// Same key choice as the offline branch of lockUnlock, but no refill is
					// requested on this fallback.
					if (mode.equals("ul")) {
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
				// Any other failure, HTTP errors included, is passed on unchanged.
				return Observable.error(e);
			}
		});
	}

	public Observable<ActuatorsListResponse> actuatorList(final String username, final String password, final String siteId) {
		// Either credential missing: the list is built only from stored SiteDoor rows, with no
		// network call, and is flagged as a guest result.
		if(username==null||password==null){
			ActuatorsListResponse actuatorsListResponse=new ActuatorsListResponse();
			actuatorsListResponse.setACTUATORLIST(new ArrayList());

			List<SiteDoor> siteDoorList=SiteDoor.getAll();
			for(SiteDoor s:siteDoorList){
				// initObservers runs on each stored door before merging, the same step the online
				// path below takes.
				s.initObservers();
			}
			actuatorsListResponse.mergeSiteDoor(siteDoorList);
			actuatorsListResponse.updateStatusSiteDoor();
			actuatorsListResponse.setGuestNoLogin(true);

			return Observable.just(actuatorsListResponse);

		}
		// Credentialed path: authorizations and stored doors are refreshed first, then the
		// actuator list is fetched; flatMap makes the second request wait for the first to emit.
		return somfyRestDataSource.getAuthorizationList(username, password,siteId)
			.doOnNext( new Consumer<LoginResponse>() {
				public void accept(LoginResponse response) throws Exception {
					System.out.println("ACTUALIZAMOS AUTHORIZATIONS");
					// Runs once per response, before any door of that response is saved.
					SomfyLocalDataSource.clearSiteDoorAuthorized();
					if (response.getAUTHORIZATIONS() != null && response.getAUTHORIZATIONS().size() > 0) {
						for (Authorization authorization : response.getAUTHORIZATIONS()) {
							// This siteId shadows the method parameter: doors are saved under each
							// authorization's own SITEID, while the later actuatorList request
							// still uses the parameter.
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
					return somfyRestDataSource.actuatorList(username, password,siteId).doOnNext(new Consumer<ActuatorsListResponse>() {
						public void accept(ActuatorsListResponse response) throws Exception {
							System.out.println("ACTUALIZAMOS ACTUATORLIST");
							// Admin flags are set first, then the response is merged with the
							// stored doors, statuses are updated and the merged list is written
							// back.
							response.updateIsAdminSiteDoor();
							// Loads every stored door, not only those for siteId.
							List<SiteDoor> items=SiteDoor.getAll();
							for(SiteDoor s:items){
								s.initObservers();
							}
							response.mergeSiteDoor(items);
							response.updateStatusSiteDoor();

							SomfyLocalDataSource.updateDoorsToDatabase(response.getACTUATORLIST());
							}

					}).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ActuatorsListResponse>>() {
						// Any failure of the actuator list, network or not, falls back to the
						// local data source with the same arguments; both return statements make
						// the same call.
						public ObservableSource<? extends ActuatorsListResponse> apply(Throwable e) throws Exception {

							if (e instanceof RetrofitException) {
								RetrofitException retrofitException = (RetrofitException) e;
								if (retrofitException.getKind() == RetrofitException.Kind.NETWORK) {
									return somfyLocalDataSource.actuatorList(username, password,siteId);
								}
							}
							return somfyLocalDataSource.actuatorList(username, password,siteId);
						}
					});
				}
			});
		}

	/**
	 * addActuator through deleteReader forward every argument unchanged and return the REST
	 * result, with no local storage or error mapping.
	 */
	public Observable<ActuatorGeneralResponse> addActuator(String username, String password, String name, String groupName, String timezone, String pictureUpdate, Integer picture, String deviceOscn, Integer outsideHandle, Integer lockKeepopenTimeout, Integer actuatorAutoLock) {
		return somfyRestDataSource.addActuator(username,password,name,groupName,timezone,pictureUpdate,picture,deviceOscn,outsideHandle,lockKeepopenTimeout,actuatorAutoLock);
	}

	public Observable<ActuatorGeneralResponse> editActuator(String username, String password, String deviceId, String name, String groupName, String timezone, Integer picture, String deviceOscn, Integer readerKeypad, Integer outsideHandle, Integer lockKeepopenTimeout, Integer actuatorAutoLock, Integer leaveAndGo, Integer directLock, Integer directUnlock, Integer nightMode, String startNightMode, String endNightMode, Integer openDoorAlarm, Integer breakInAlarm, Integer lockPickAlarm, String somfyProtectId, Integer autoArmed, Integer autoDisarmed, Integer removeAlarm) {
		return somfyRestDataSource.editActuator(username,password,deviceId,name,groupName,timezone,picture,deviceOscn,readerKeypad,outsideHandle,lockKeepopenTimeout,actuatorAutoLock,leaveAndGo,directLock,directUnlock,nightMode,startNightMode,endNightMode,openDoorAlarm,breakInAlarm,lockPickAlarm,somfyProtectId,autoArmed,autoDisarmed,removeAlarm);
	}

	public Observable<ActuatorGeneralResponse> resetActuator(String username, String password, String deviceId, boolean reset, String deviceOscn, String name, String groupName, String timezone) {
		return somfyRestDataSource.resetActuator(username,password,deviceId,reset,deviceOscn,name,groupName,timezone);
	}

	public Observable<ActuatorGeneralResponse> setActuatoReaderKeypad(String username, String password, String deviceId, Integer isKeypad, String deviceOscn, String name, String groupName, String timezone) {
		return somfyRestDataSource.setActuatoReaderKeypad(username,password,deviceId,isKeypad,deviceOscn,name,groupName,timezone);
	}

	public Observable<NewAccessoriesResponse> getNewAccessories(String username, String password, String deviceId) {
		return somfyRestDataSource.getNewAccessories(username,password, deviceId);
	}

	/**
	 * The filter and paging arguments go to the REST source as given; none are checked or
	 * defaulted here.
	 */
	public Observable<GetLogsResponse> getLogs(String username, String password, String deviceId, Integer nLogs, Integer offset, String siteId, Integer access, Integer equipment, Integer security, String date) {
		return somfyRestDataSource.getLogs(username,password,deviceId,nLogs,offset,siteId,access,equipment,security,date);
	}


	public Observable<ActuatorGeneralResponse> deleteActuator(String username, String password, String deviceId) {
		return somfyRestDataSource.deleteActuator(username,password,deviceId);
	}

	public Observable<ActuatorGeneralResponse> assignActuator(String username, String password, String deviceId, String userId, Integer timingStatus, Integer timingUseOnOff, String timingOnDate, String timingOffDate, String timingOnHour, String timingOffHour, String timingOnMinute, String timingOffMinute, String siteId) {
		return somfyRestDataSource.assignActuator(username,password,deviceId,userId,timingStatus,timingUseOnOff,timingOnDate,timingOffDate,timingOnHour,timingOffHour,timingOnMinute,timingOffMinute,siteId);
	}

	/**
	 * The seven from/duration pairs, 0 through 6, are forwarded in the same order.
	 */
	public Observable<ActuatorGeneralResponse> assignActuatorShifting(String username, String password, String deviceId, String userId, Integer timingStatus, Integer timingUseShifting, Integer from0, Integer duration0, Integer from1, Integer duration1, Integer from2, Integer duration2, Integer from3, Integer duration3, Integer from4, Integer duration4, Integer from5, Integer duration5, Integer from6, Integer duration6, String siteId) {
		return somfyRestDataSource.assignActuatorShifting(username,password,deviceId,userId,timingStatus,timingUseShifting,from0,duration0,from1,duration1,from2,duration2,from3,duration3,from4,duration4,from5,duration5,from6,duration6,siteId);
	}

	public Observable<ActuatorGeneralResponse> updateActuatorStatus(String username, String password, String deviceId, String statusHex) {
		return somfyRestDataSource.updateActuatorStatus(username,password,deviceId,statusHex);
	}

	public Observable<ActuatorGeneralResponse> unassignActuator(String username, String password, String deviceId, String userId, String siteId) {
		return somfyRestDataSource.unassignActuator(username,password,deviceId,userId,siteId);
	}

	public Observable<ActuatorReader> addReader(String username, String password, String deviceOscn, String lockId, boolean readerKeypad) {
		return somfyRestDataSource.addReader(username,password,deviceOscn,lockId,readerKeypad);

	}


	public Observable<ActuatorReader> deleteReader(String username, String password, String readerId) {
		return somfyRestDataSource.deleteReader(username,password,readerId);


	}


	public Observable<UserListResponse> userList(final String username, String password, String siteId) {
		return  somfyRestDataSource.userList(username, password, siteId).doOnNext(new Consumer<UserListResponse>() {
			public void accept(UserListResponse userListResponse) throws Exception {

				// A null list is skipped. A null email never matches, and the match against username
				// is exact and case-sensitive.
				if(userListResponse.getuSERLIST()!=null) {
					// Each user's openers are saved locally, whether or not that user matches
					// username.
					for (User u : userListResponse.getuSERLIST()) {
						if (u.getEMAIL() != null) {
							if (u.getEMAIL().equals(username)) {
								// Only the entry matching username is flagged; other users keep
								// whatever flag the response gave them.
								u.setAdminUser(true);
							}
						}
						SomfyLocalDataSource.saveOpenersToDatabase(u.getoPENERLIST());
					}
				}
			}
		});
	}

	public Observable<User> addUser(String username, String password, String firstName, String lastName, Integer picture, String siteId) {
		return somfyRestDataSource.addUser(username,password,firstName,lastName,picture,siteId);


	}

	public Observable<User> editUser(String username, String password, String firstName, String lastName, Integer picture, String userId, Integer push, String siteId, Integer isAdmin, Integer accessGateway) {
		return somfyRestDataSource.editUser(username,password,firstName,lastName,picture,userId,push,siteId,isAdmin,accessGateway);
	}

	public Observable<User> deleteUser(String username, String password, String userId, String siteId) {
		return somfyRestDataSource.deleteUser(username,password,userId,siteId);
	}

	/**
	 * Gateway calls forward their arguments unchanged; getEquipments also calls gatewayList on the
	 * REST source directly.
	 */
	public Observable<GatewayRegisterResponse> gatewayRegister(String username, String password) {
		return somfyRestDataSource.gatewayRegister(username,password);
	}

	public Observable<GatewayRegisterResponse> gatewayConfirmRegister(String username, String password, String mac, String gtwJ) {
		return somfyRestDataSource.gatewayConfirmRegister(username,password,mac,gtwJ);
	}

	public Observable<GatewaysListResponse> gatewayList(String username, String password) {
		return somfyRestDataSource.gatewayList(username,password);

	}

	public Observable<GatewaysListResponse> deleteGateway(String username, String password, String gatewayId) {
		return somfyRestDataSource.deleteGateway(username,password,gatewayId);
	}

	public Observable<GatewayActionResponse> gatewayStoreAction(String username, String password, String deviceId, Integer typeAction) {
		return somfyRestDataSource.gatewayStoreAction(username,password,deviceId,typeAction);
	}

	public Observable<GatewayActionResponse> gatewayGetAction(String username, String password, String actionId) {
		return somfyRestDataSource.gatewayGetAction(username,password,actionId);
	}

	public Observable<GatewayActionResponse> gatewayDeleteAction(String username, String password, String actionId) {
		return somfyRestDataSource.gatewayDeleteAction(username,password,actionId);
	}

	public Observable<GatewaysListResponse> gatewayScanResults(String username, String password, String gatewayId, List<String> macsLocks) {
		return somfyRestDataSource.gatewayScanResults(username,password,gatewayId,macsLocks);
	}

	/**
	 * Returns the REST result only; stored openers are written by userList, not here.
	 */
	public Observable<OpenerListResponse> openerList(String username, String password, String siteId) {
		return somfyRestDataSource.openerList(username,password,siteId);
	}

	public Observable<Opener> addOpener(String username, String password, String deviceOscn, Integer force) {
		return somfyRestDataSource.addOpener(username,password,deviceOscn,force);
	}

	public Observable<Opener> editOpener(String username, String password, String deviceOscn, String deviceId) {
		return somfyRestDataSource.editOpener(username,password,deviceOscn,deviceId);
	}

	public Observable<Opener> deleteOpener(String username, String password, String deviceId) {
		return somfyRestDataSource.deleteOpener(username,password,deviceId);
	}

	public Observable<Opener> assignOpener(String username, String password, String deviceId, String userId, Integer type, String email, String mobileCC, String mobile, Integer keypadCodeLength, String siteId) {
		// An HTTP error yields the parsed error body as an Opener, and any other failure an Opener
		// holding the message.
		return somfyRestDataSource.assignOpener(username,password,deviceId,userId,type,email,mobileCC,mobile,keypadCodeLength,siteId).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Opener>>() {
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

	public Observable<Opener> unassignOpener(String username, String password, String deviceId, String userId) {
		return somfyRestDataSource.unassignOpener(username,password,deviceId,userId);
	}

	public Observable<Opener> getCodeOpener(String username, String password, Integer keypadCodeLength) {
		return somfyRestDataSource.getCodeOpener(username,password,keypadCodeLength);
	}

	
	public Observable<User> updateAccount(String username, String password, String firstName, String lastName, String mobileCC, String mobile, String email, String pincode, String currentPassword, String pass1, String pass2) {
		// A returned user is saved locally only on success; the User built by the error handler
		// below is not saved.
		return somfyRestDataSource.updateAccount(username,password,firstName,lastName,mobileCC,mobile,email,pincode,currentPassword,pass1,pass2).doOnNext(new Consumer<User>() {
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
		// Saves the fetched user locally; unlike updateAccount, failures are not mapped and reach
		// the subscriber.
		return somfyRestDataSource.readAccount(username,password).doOnNext(new Consumer<User>() {
			public void accept(User user) throws Exception {
				if (user != null) {
					user.save();
				}
			}
		});
	}

	public Observable<User> logout(final String username, final String password, String pushHwid) {

		// Built but not subscribed here; it starts only when one of the unregister callbacks below
		// subscribes to it, so push is unregistered before the REST logout is attempted.
		final Observable logout=somfyRestDataSource.logout(username,password,pushHwid).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread());

		// Local data is cleared whether the REST logout succeeds or fails, through the injected
		// local instance.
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

		// Push ids are unregistered for each stored site first; the REST logout is started from
		// both the success and the error callback.
		unregisterPushAll(username, password, pushHwid).observeOn(Schedulers.newThread()).subscribeOn(Schedulers.newThread()).subscribe(new Consumer<GeneralResponse>() {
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
		// Returns a blank User at once, without waiting for unregistering, logout or local
		// clearing.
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

	/**
	 * A null pushHwid leaves the list empty, and concat of an empty list completes without
	 * emitting. Otherwise there is one registration per stored site id, run one after another in
	 * list order, and the first failure ends the sequence.
	 */
	public Observable<GeneralResponse> registerPushAll(final String username, final String password, String pushHwid) {
		List<Observable<GeneralResponse>> registerPushObservables = new ArrayList();


		if (pushHwid != null) {
			for (SiteDoor s : SiteDoor.getAllSitesId()) {

				registerPushObservables.add(registerPush(username, password, pushHwid, s.getDeviceSiteId()));


			}
		}
		return Observable.concat(registerPushObservables);

	}

	/**
	 * Same structure as registerPushAll but calls unregisterPush, with the same empty and error
	 * behaviour.
	 */
	public Observable<GeneralResponse> unregisterPushAll(final String username, final String password, String pushHwid) {
		List<Observable<GeneralResponse>> registerPushObservables = new ArrayList();


		if (pushHwid != null) {
			for (SiteDoor s : SiteDoor.getAllSitesId()) {

				registerPushObservables.add(unregisterPush(username, password, pushHwid, s.getDeviceSiteId()));


			}
		}
		return Observable.concat(registerPushObservables);

	}

	public Observable<ActuatorsListResponse> getStatus(String username, String password, String siteId) {
		return somfyRestDataSource.getStatus(username,password,siteId);
	}

	/**
	 * Takes no password, unlike most calls here; username, metadata and comment go through
	 * unchanged.
	 */
	public Observable<GeneralResponse> sendComment(String username, String metadata, String comment) {
		return somfyRestDataSource.sendComment(username,metadata,comment);

	}

	/**
	 * Emits one combined list: admin locks first, then their readers, then gateways. siteId is
	 * passed on to actuatorList.
	 */
	public Observable<List<? extends Equipment>> getEquipments(final String username, final String password,final String siteId) {

		List<ObservableSource<List<? extends Equipment>>> observables=new ArrayList<ObservableSource<List<? extends Equipment>>>();


		// Any error from actuatorList becomes an empty list, so a lock failure does not fail the
		// zip below.
		Observable<List<? extends Equipment>> actuatorsLockObservable=actuatorList(username, password,siteId).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ActuatorsListResponse>>() {
			public ObservableSource<? extends ActuatorsListResponse> apply(Throwable e) throws Exception {
				ActuatorsListResponse ActuatorsListResponse=new ActuatorsListResponse();
				ActuatorsListResponse.setACTUATORLIST(new ArrayList());
				return Observable.just(ActuatorsListResponse);

			}
		}).map(new Function<ActuatorsListResponse, List<? extends Equipment>>() {
			public List<? extends Equipment> apply(ActuatorsListResponse response) throws Exception {
				List<Equipment> siteDoors = new ArrayList<>();
				List<Equipment> actuatorReaders = new ArrayList();
				// Only doors marked admin are kept, so a non-admin door and its reader are both
				// left out.
				for (SiteDoor siteDoor : response.getACTUATORLIST()) {
					if (siteDoor.isAdmin()) {
						siteDoors.add(siteDoor);
						ActuatorReader actuatorReader = siteDoor.getACTUATORREADER();
						if (actuatorReader != null) {
							// The reader gets a link back to its lock before it is collected.
							actuatorReader.setLinkedLock(siteDoor);
							actuatorReaders.add(actuatorReader);
						}
					}
				}
				// Readers are appended after all locks: locks A and B with readers rA and rB come
				// out as A, B, rA, rB.
				if (!actuatorReaders.isEmpty()) {
					siteDoors.addAll(actuatorReaders);
				}

				return siteDoors;
			}
		});

		observables.add(actuatorsLockObservable);

		// Gateways come straight from the REST source with no local fallback; errors become an
		// empty gateway list.
		Observable<List<? extends Equipment>> gateway=somfyRestDataSource.gatewayList(username, password).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends GatewaysListResponse>>() {
			public ObservableSource<? extends GatewaysListResponse> apply(Throwable e) throws Exception {
				GatewaysListResponse gatewaysListResponse=new GatewaysListResponse();
				gatewaysListResponse.setGATEWAY_LIST(new ArrayList());
				return Observable.just(gatewaysListResponse);

			}
		}).map(new Function<GatewaysListResponse, List<? extends Equipment>>() {
			public List<? extends Equipment> apply(GatewaysListResponse response) throws Exception {
				// A null response or null list gives an empty list, so the combine step always
				// receives a list.
				if(response!=null&&response.getGATEWAY_LIST() != null) {
					return response.getGATEWAY_LIST();
				}
				return new ArrayList<Equipment>();

			}
		});

		observables.add(gateway);


		// zip pairs the first emission of each source and emits one combined list; objects holds
		// the lists in the order the sources were added.
		return Observable.zip(observables, new Function<Object[], List<? extends Equipment>>() {
			public List<? extends Equipment> apply(Object[] objects) throws Exception {
				List<Equipment> equipments=new ArrayList<>();


				for(Object object:objects){
					// Unchecked cast: each element is the List produced by the matching source
					// above.
					equipments.addAll((List<Equipment>)object);
				}
				return equipments;
			}
		});




	}



}
