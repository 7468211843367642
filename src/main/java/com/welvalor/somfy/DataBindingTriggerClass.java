package com.welvalor.somfy;

/** Empty class used to trigger the data binding annotation processor. */
@SuppressWarnings("unused")
public class DataBindingTriggerClass {}
