/*
 * Builds AddLockPresenter for the add-lock screens. Each presenter() call creates a new
 * ActuatorUsecase from the ApplicationComponent's data repository, UI thread and executor thread,
 * then wraps it in a new presenter, so nothing is shared between calls. The builder requires an
 * ApplicationComponent before build().
 */
package com.welvalor.somfy.view.locks.addlock;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerAddLockComponent implements AddLockComponent {
   private final DaggerAddLockComponent addLockComponent;
   private final ApplicationComponent applicationComponent;

   private DaggerAddLockComponent(ApplicationComponent applicationComponentParam) {
      this.addLockComponent = this;
      this.applicationComponent = applicationComponentParam;
   }

   public static DaggerAddLockComponent.Builder builder() {
      return new DaggerAddLockComponent.Builder();
   }

   private ActuatorUsecase actuatorUsecase() {
      // checkNotNullFromComponent throws if the parent component returns null for any of the three
      // dependencies.
      return new ActuatorUsecase(Preconditions.checkNotNullFromComponent(this.applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(this.applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(this.applicationComponent.executorThread()));
   }

   @Override
   public AddLockPresenter presenter() {
      return new AddLockPresenter(this.actuatorUsecase());
   }

   public static final class Builder {
      private ApplicationComponent applicationComponent;

      private Builder() {
      }

      @Deprecated
      public DaggerAddLockComponent.Builder activityModule(ActivityModule activityModuleParam) {
         Preconditions.checkNotNull(activityModuleParam);
         return this;
      }

      public DaggerAddLockComponent.Builder applicationComponent(ApplicationComponent applicationComponentParam) {
         this.applicationComponent = Preconditions.<ApplicationComponent>checkNotNull(applicationComponentParam);
         return this;
      }

      public AddLockComponent build() {
         // build() throws IllegalStateException if applicationComponent(...) was never called.
         Preconditions.checkBuilderRequirement(this.applicationComponent, ApplicationComponent.class);
         return new DaggerAddLockComponent(this.applicationComponent);
      }
   }
}
