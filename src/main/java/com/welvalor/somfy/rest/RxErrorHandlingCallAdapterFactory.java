/*
 * Wraps Retrofit's RxJava2 call adapter factory. get asks the wrapped factory for an adapter and,
 * if it supplies one, wraps it in RxCallAdapterWrapper. That wrapper's adapt lets the wrapped
 * adapter build the stream, then attaches an error mapping only when the result is an Observable.
 * The Retrofit instance is carried into the wrapper so HTTP errors can later parse their bodies
 * with its converters.
 */
package com.welvalor.somfy.rest;

import com.welvalor.somfy.rest.exceptions.RetrofitException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * RxJava2CallAdapterFactory whose Observables fail with RetrofitException only: an error status
 * becomes Kind.HTTP (keeping the reply for getErrorBodyAs), an IOException Kind.NETWORK and
 * anything else Kind.UNEXPECTED. The REST interfaces return Observables only.
 */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Built with create(), so each Observable runs its call on the subscribing thread.
     */
    private final RxJava2CallAdapterFactory original;

    private RxErrorHandlingCallAdapterFactory() {
        original = RxJava2CallAdapterFactory.create();
    }

    public static CallAdapter.Factory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<?, ?> adapter = original.get(returnType, annotations, retrofit);
        // Null means the return type is not an Rx type; Retrofit then asks its next factory.
        if (adapter == null) {
            return null;
        }
        return new RxCallAdapterWrapper<>(retrofit, adapter);
    }

    private static class RxCallAdapterWrapper<R> implements CallAdapter<R, Object> {
        private final Retrofit retrofit;
        private final CallAdapter<R, ?> wrapped;

        /**
         * Unchecked, because the adapter comes from the wrapped factory for the same return type.
         */
        @SuppressWarnings("unchecked")
        RxCallAdapterWrapper(Retrofit retrofit, CallAdapter<?, ?> wrapped) {
            this.retrofit = retrofit;
            this.wrapped = (CallAdapter<R, ?>) wrapped;
        }

        @Override
        public Type responseType() {
            // Delegated, so the body is converted to the same type the wrapped adapter expects.
            return wrapped.responseType();
        }

        @Override
        public Object adapt(Call<R> call) {
            Object adapted = wrapped.adapt(call);
            // Single, Maybe, Flowable and Completable results are returned as built, so their
            // errors are not converted.
            if (!(adapted instanceof Observable)) {
                return adapted;
            }
            return handleErrors((Observable<?>) adapted);
        }

        private <T> Observable<T> handleErrors(Observable<T> observable) {
            // Items emitted before the error pass through unchanged; only the terminal error is
            // replaced.
            return observable.onErrorResumeNext(new Function<Throwable, ObservableSource<? extends T>>() {
                @Override
                public ObservableSource<? extends T> apply(Throwable throwable) {
                    return Observable.error(asRetrofitException(throwable));
                }
            });
        }

        private RetrofitException asRetrofitException(Throwable throwable) {
            // An error that is already a RetrofitException passes through, so it is never wrapped
            // twice.
            if (throwable instanceof RetrofitException) {
                return (RetrofitException) throwable;
            }
            if (throwable instanceof HttpException) {
                return RetrofitException.httpError(((HttpException) throwable).response(), retrofit);
            }
            // For example, a timeout or an unknown host becomes Kind.NETWORK.
            if (throwable instanceof IOException) {
                return RetrofitException.networkError((IOException) throwable);
            }
            return RetrofitException.unexpectedError(throwable);
        }
    }
}
