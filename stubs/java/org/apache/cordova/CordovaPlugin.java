/*
 * Stand-in for Apache Cordova's CordovaPlugin (cordova-android, not on Maven): the base class of the app's
 * plugins. The app's only plugin adds nothing to it, and no Cordova web view runs here.
 */
package org.apache.cordova;

public class CordovaPlugin {
}
