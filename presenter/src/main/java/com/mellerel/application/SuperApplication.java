package com.mellerel.application;

import android.app.Application;

// The Application a game names in its manifest
public class SuperApplication extends Application {
}
