/*
 * Dagger factory for AddTagPresenter. get builds a new presenter on each call from a use case
 * drawn from the provider, and newInstance builds one directly from a given use case.
 */
package com.welvalor.somfy.view.tags.addtag;

import com.welvalor.somfy.OpenerUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddTagPresenter_Factory implements Factory<AddTagPresenter> {
  private final Provider<OpenerUsecase> usecaseProvider;

  public AddTagPresenter_Factory(Provider<OpenerUsecase> usecaseProvider) {
    this.usecaseProvider = usecaseProvider;
  }

  @Override
  public AddTagPresenter get() {
    return newInstance(usecaseProvider.get());
  }

  public static AddTagPresenter_Factory create(Provider<OpenerUsecase> usecaseProvider) {
    return new AddTagPresenter_Factory(usecaseProvider);
  }

  public static AddTagPresenter newInstance(OpenerUsecase usecase) {
    return new AddTagPresenter(usecase);
  }
}
