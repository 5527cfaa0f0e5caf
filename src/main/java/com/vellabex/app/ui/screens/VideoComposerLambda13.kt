package com.vellabex.app.ui.screens
