/*
 * Dagger module that holds the Context given at construction and hands it out as the
 * activity-scoped Context binding.
 */
package com.welvalor.somfy.di.modules;

import android.content.Context;

import com.welvalor.somfy.di.PerActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {

    private final Context mContext;

    public ActivityModule(Context context) {
        this.mContext = context;
    }

    @PerActivity
    @Provides
    Context provideActivityContext() {
        return mContext;
    }

}
