package com.lib.mixad.splash

// The splash host view is ad.splash.SplashHost.
typealias SplashAdView = ad.splash.SplashHost
