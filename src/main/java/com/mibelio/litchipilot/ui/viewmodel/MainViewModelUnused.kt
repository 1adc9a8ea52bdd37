package com.mibelio.litchipilot.ui.viewmodel
