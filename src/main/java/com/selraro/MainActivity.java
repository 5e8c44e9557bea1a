package com.selraro;

import android.os.Bundle;

import com.facebook.react.ReactActivity;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity 
{
  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
    // The splash screen is shown before React setup starts in super.onCreate.
    SplashScreen.show(this);
    super.onCreate(savedInstanceState);
  }

  /**
   * Returns the name of the main component registered from JavaScript.
   */
  @Override
  protected String getMainComponentName() 
  {
    // Must match the JavaScript registration name exactly.
    return "luci";
  }
}
