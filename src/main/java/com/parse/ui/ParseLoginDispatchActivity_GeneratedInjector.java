package com.parse.ui;

import dagger.hilt.InstallIn;

import dagger.hilt.android.components.ActivityComponent;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point in the activity component; Hilt_ParseLoginDispatchActivity.inject casts the
 * generated component to this type.
 */
@OriginatingElement(
    topLevelClass = ParseLoginDispatchActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ParseLoginDispatchActivity_GeneratedInjector {
  void injectParseLoginDispatchActivity(ParseLoginDispatchActivity parseLoginDispatchActivity);
}
