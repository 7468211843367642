/*
 * Builds TagsPresenter objects for Dagger. Each get() asks both providers for a list use case and
 * an opener use case. create() wraps the providers, and newInstance() calls the constructor
 * directly with given use cases.
 */
package com.welvalor.somfy.view.tags;

import com.welvalor.somfy.OpenerListUsecase;
import com.welvalor.somfy.OpenerUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TagsPresenter_Factory implements Factory<TagsPresenter> {
  private final Provider<OpenerListUsecase> gatewaysUsecaseProvider;

  private final Provider<OpenerUsecase> openerUsecaseProvider;

  public TagsPresenter_Factory(Provider<OpenerListUsecase> gatewaysUsecaseProvider, Provider<OpenerUsecase> openerUsecaseProvider) {
    this.gatewaysUsecaseProvider = gatewaysUsecaseProvider;
    this.openerUsecaseProvider = openerUsecaseProvider;
  }

  @Override
  public TagsPresenter get() {
    // Both providers are asked again on every call, so whether use cases are shared depends on how
    // they are scoped.
    return newInstance(gatewaysUsecaseProvider.get(), openerUsecaseProvider.get());
  }

  public static TagsPresenter_Factory create(Provider<OpenerListUsecase> gatewaysUsecaseProvider, Provider<OpenerUsecase> openerUsecaseProvider) {
    return new TagsPresenter_Factory(gatewaysUsecaseProvider, openerUsecaseProvider);
  }

  public static TagsPresenter newInstance(OpenerListUsecase gatewaysUsecase, OpenerUsecase openerUsecase) {
    return new TagsPresenter(gatewaysUsecase, openerUsecase);
  }
}
