/*
 * Application that hosts React Native: its one ReactNativeHost lists the packages whose native
 * modules the activity's React context is built from, here the splash screen and the firmware
 * update.
 */
package com.selraro;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.reactlibrary.RNLuciFirmwareUpdatePackage;

import org.devio.rn.splashscreen.SplashScreenReactPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    protected List<ReactPackage> getPackages() {
      // Every call returns a new list with new package objects, in this order.
      return Arrays.<ReactPackage>asList(
          new SplashScreenReactPackage(),
          new RNLuciFirmwareUpdatePackage()
      );
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }
}
