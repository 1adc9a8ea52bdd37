package com.parse.ui

import android.content.Context
import android.content.Intent

/** Builds the intent that opens the login screen. */
class ParseLoginBuilder(private val context: Context) {
    fun build(): Intent = Intent(context, ParseLoginActivity::class.java)
}
