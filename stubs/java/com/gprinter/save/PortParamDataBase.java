/*
 * Stand-in for the GPrinter SDK's PortParamDataBase (vendor SDK, not served): keeps each printer's port
 * settings, by printer id, in the app's SharedPreferences.
 */
package com.gprinter.save;

import android.content.Context;
import android.content.SharedPreferences;

import com.gprinter.io.PortParameters;

public class PortParamDataBase {

    private final SharedPreferences preferences;

    public PortParamDataBase(Context context) {
        preferences = context.getSharedPreferences("gprinter_port_params", Context.MODE_PRIVATE);
    }

    /**
     * The saved settings of the printer id; empty settings when none were saved.
     */
    public PortParameters queryPortParamDataBase(String printerId) {
        PortParameters parameters = new PortParameters();
        parameters.setPortType(preferences.getInt(printerId + ".type", 0));
        parameters.setBluetoothAddr(preferences.getString(printerId + ".bt", ""));
        parameters.setIpAddr(preferences.getString(printerId + ".ip", ""));
        parameters.setPortNumber(preferences.getInt(printerId + ".port", 0));
        parameters.setUsbDeviceName(preferences.getString(printerId + ".usb", ""));
        return parameters;
    }

    public void insertPortParam(int printerId, PortParameters parameters) {
        preferences.edit()
                .putInt(printerId + ".type", parameters.getPortType())
                .putString(printerId + ".bt", parameters.getBluetoothAddr())
                .putString(printerId + ".ip", parameters.getIpAddr())
                .putInt(printerId + ".port", parameters.getPortNumber())
                .putString(printerId + ".usb", parameters.getUsbDeviceName())
                .apply();
    }

    public void deleteDataBase(String printerId) {
        preferences.edit().remove(printerId + ".type").remove(printerId + ".bt").remove(printerId + ".ip")
                .remove(printerId + ".port").remove(printerId + ".usb").apply();
    }
}
