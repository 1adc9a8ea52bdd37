package com.parse.ui;

import dagger.hilt.InstallIn;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point in the fragment component; Hilt_ParseSignupFragment.inject casts the generated
 * component to it.
 */
@OriginatingElement(
    topLevelClass = ParseSignupFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ParseSignupFragment_GeneratedInjector {
  void injectParseSignupFragment(ParseSignupFragment parseSignupFragment);
}
