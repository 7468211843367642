/*
 * Produces a keyring list of random length without calling SomfyRepository. buildObservable fills
 * zero to four fixed entries, then emits the list once after delay runs on the executor scheduler,
 * delivering it on the UI scheduler.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.entities.Keyring;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class KeyringUsecase extends Usecase<List<Keyring>> {


    private String mLogin;
    private String mPass;

    @Inject
    public KeyringUsecase(SomfyRepository repository,
                                           @Named("ui_thread") Scheduler uiThread,
                                           @Named("executor_thread") Scheduler executorThread) {
        super(repository, uiThread, executorThread);
    }

    public void setCredentials(String login, String password)
    {
        mLogin = login;
        mPass = password;

    }

    @Override
    public Observable<List<Keyring>> buildObservable()
    {
        //Fake data in place of a server request
        List<Keyring>  myList = new ArrayList<Keyring>();
        // Math.random lies in [0, 1), so the cast yields 0 to 4. Each threshold below adds one
        // entry, so the list size equals this number. Example: 0.63 gives 3.15, which truncates to
        // 3, so the list gets three entries.
        int numFriends = (int) (Math.random() * 5);
        if (numFriends > 0) {
            myList.add(new Keyring("Alex","#11b5c7"));
        }

        if (numFriends > 1) {
            myList.add(new Keyring("Sam","#f68e00"));
        }

        if (numFriends > 2) {
            myList.add(new Keyring("Kim","#cbcbcb"));
        }

        if (numFriends > 3) {
            myList.add(new Keyring("Lou","#cbcbcb"));
        }


        // The list is built when buildObservable is called, on the caller's thread. Only the
        // flatMap step, including delay, runs after subscription on the executor scheduler.
        return Observable.just(myList)
                .flatMap(new Function<List<Keyring>,Observable<List<Keyring> >>() {
                    @Override
                    public Observable<List<Keyring> > apply(final List<Keyring> keyringList)
                            throws Exception {
                        delay();
                        return Observable.just(keyringList);
                    }
                })
                .observeOn(mUiThread)
                .subscribeOn(mExecutorThread);
    }


    /**
     * Math.random falls below 0.5 about half the time, so this returns true or false with roughly
     * equal chance.
     */
    public static boolean getRandomBoolean() {
        double p = 0.5;
        return Math.random() < p;
    }
}
