package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyDataSource;
import com.welvalor.somfy.repository.SomfyRepository;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Named;

/**
 * execute() returns buildObservable() unchanged, so a subclass returning null makes execute()
 * return null.
 */
public abstract class Usecase<T> {

    public SomfyDataSource mRepository;
    public Scheduler mUiThread;
    public Scheduler mExecutorThread;
    public static int DELAY = 1000;

    public Usecase(SomfyRepository repository, @Named("ui_thread") Scheduler uiThread, @Named("executor_thread") Scheduler executorThread) {
        mRepository = repository;
        mUiThread = uiThread;
        mExecutorThread = executorThread;
    }

    public Observable<T> execute() {
        return buildObservable();
    }

    /**
     * Blocks the calling thread for DELAY ms; zero or less skips it. An interrupt ends the wait
     * early, and the thread's interrupt flag is set again.
     */
    public void delay() {
        if(DELAY > 0) {
            try {
                Thread.sleep(DELAY);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Builds an {@link Observable} which will be used when executing the current {@link Usecase}.
     */
    public abstract Observable<T> buildObservable();
}
