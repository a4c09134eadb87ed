/*
 * Maps the splash type names used in this package onto ad.splash and com.lib.mixad.splash;
 * SplashView is the listener type.
 */
package com.lib.ixtedor.splash

// The splash types this package names live in ad.splash and com.lib.mixad.splash.
typealias SplashView = ad.splash.SplashListener
typealias SplashHost = ad.splash.SplashHost
typealias SplashStrategy = ad.splash.SplashStrategy
typealias GDTSplashAdDelegate = com.lib.mixad.splash.GDTSplashAdDelegate
