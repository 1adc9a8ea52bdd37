package com.parse.ui;

import D.InstallIn;

import F.ActivityComponentType;

import R.OriginatingElement;

import T.GeneratedEntryPoint;

/**
 * Entry point in the activity component; Hilt_ParseLoginDispatchActivity.inject casts the
 * generated component to this type.
 */
@OriginatingElement(
    topLevelClass = ParseLoginDispatchActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponentType.class)
public interface ParseLoginDispatchActivity_GeneratedInjector {
  void injectParseLoginDispatchActivity(ParseLoginDispatchActivity parseLoginDispatchActivity);
}
