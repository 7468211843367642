/*
 * Sets NewAccountStep1Activity's injected SSOAuthRestDataSource field. injectMembers fetches a
 * value from the provider on each call and hands it to the static injectOauthRestDataSource. The
 * component also calls that static method directly with its own instance.
 */
package com.welvalor.somfy.view.newaccount;

import com.welvalor.somfy.rest.SSOAuthRestDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewAccountStep1Activity_MembersInjector implements MembersInjector<NewAccountStep1Activity> {
  private final Provider<SSOAuthRestDataSource> oauthRestDataSourceProvider;

  public NewAccountStep1Activity_MembersInjector(Provider<SSOAuthRestDataSource> oauthRestDataSourceProvider) {
    this.oauthRestDataSourceProvider = oauthRestDataSourceProvider;
  }

  public static MembersInjector<NewAccountStep1Activity> create(Provider<SSOAuthRestDataSource> oauthRestDataSourceProvider) {
      return new NewAccountStep1Activity_MembersInjector(oauthRestDataSourceProvider);
  }

  @Override
  public void injectMembers(NewAccountStep1Activity instance) {
    injectOauthRestDataSource(instance, oauthRestDataSourceProvider.get());
  }

  public static void injectOauthRestDataSource(NewAccountStep1Activity instance, SSOAuthRestDataSource oauthRestDataSource) {
    // A plain field write; the field is package-private so this class can assign it.
    instance.oauthRestDataSource = oauthRestDataSource;
  }
}
