package com.parse.ui;

import dagger.hilt.InstallIn;

import dagger.hilt.android.components.ActivityComponent;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point in the activity component; Hilt_ParseLoginActivity.inject casts the generated
 * component to it.
 */
@OriginatingElement(
    topLevelClass = ParseLoginActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ParseLoginActivity_GeneratedInjector {
  void injectParseLoginActivity(ParseLoginActivity parseLoginActivity);
}
