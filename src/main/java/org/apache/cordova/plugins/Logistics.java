/*
 * Declares no members, so every plugin call falls through to CordovaPlugin's inherited defaults.
 */
package org.apache.cordova.plugins;

import org.apache.cordova.CordovaPlugin;

public class Logistics extends CordovaPlugin {

}
