package com.parse.ui;

import D.InstallIn;

import F.FragmentComponentType;

import R.OriginatingElement;

import T.GeneratedEntryPoint;

/**
 * Entry point in the fragment component; Hilt_ParseSignupFragment.inject casts the generated
 * component to it.
 */
@OriginatingElement(
    topLevelClass = ParseSignupFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponentType.class)
public interface ParseSignupFragment_GeneratedInjector {
  void injectParseSignupFragment(ParseSignupFragment parseSignupFragment);
}
