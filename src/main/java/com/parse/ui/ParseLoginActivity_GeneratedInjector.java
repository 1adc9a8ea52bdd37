package com.parse.ui;

import D.InstallIn;

import F.ActivityComponentType;

import R.OriginatingElement;

import T.GeneratedEntryPoint;

/**
 * Entry point in the activity component; Hilt_ParseLoginActivity.inject casts the generated
 * component to it.
 */
@OriginatingElement(
    topLevelClass = ParseLoginActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponentType.class)
public interface ParseLoginActivity_GeneratedInjector {
  void injectParseLoginActivity(ParseLoginActivity parseLoginActivity);
}
