package com.jalrera.xumi;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.jalrera.xumi.ui.activity.SplashActivity;

import org.junit.Test;

/**
 * The README's start: launches the app from its launcher activity under Robolectric against the stand-in server,
 * doing only what the phone and the user do (grant the permissions SplashActivity asks for, GPS on, let the 3 s
 * pass), and prints the screen the app lands on. Not a test: run it with `mvn -q test -Dtest=StartApp`
 * (-Dxumi.login=true starts as a user who logged in before).
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        System.out.println("[start] stand-in server at " + server.baseUrl());
        if (Boolean.getBoolean("xumi.login")) {
            signIn();
        }
        grantPhoneSetup();
        Activity splash = launch(SplashActivity.class);
        System.out.println("[start] launched " + splash.getClass().getSimpleName() + ", waiting 3 s");
        pass(3000);
        Activity screen = follow(splash);
        pass(1000);
        System.out.println("[start] the app is on " + screen.getClass().getName());
        for (Fragment f : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                System.out.println("[start]   showing " + f.getClass().getName());
            }
        }
    }
}
