/*
 * Stand-in for the GPrinter SDK's EscCommand (vendor SDK, not served): only its on/off switch is used here.
 */
package com.gprinter.command;

public class EscCommand {

    public enum ENABLE {
        OFF, ON
    }
}
