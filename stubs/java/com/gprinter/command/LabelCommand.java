/*
 * Stand-in for the GPrinter SDK's LabelCommand (vendor SDK, not served): builds a TSC label program
 * (one text command per line, Chinese text in GB18030) for a label printer.
 */
package com.gprinter.command;

import java.nio.charset.Charset;
import java.util.Vector;

public class LabelCommand {

    public enum DIRECTION { FORWARD, BACKWARD }

    public enum MIRROR { NORMAL, MIRROR }

    public enum EEC { LEVEL_L, LEVEL_M, LEVEL_Q, LEVEL_H }

    public enum ROTATION {
        ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);
        final int degrees;

        ROTATION(int degrees) {
            this.degrees = degrees;
        }
    }

    public enum BARCODETYPE {
        CODE128("128"), CODE39("39"), EAN13("EAN13");
        final String name;

        BARCODETYPE(String name) {
            this.name = name;
        }
    }

    public enum READABEL { DISABLE, EANBEL }

    public enum FONTTYPE {
        FONT_1("1"), FONT_2("2"), SIMPLIFIED_CHINESE("TSS24.BF2"), TRADITIONAL_CHINESE("TST24.BF2");
        final String name;

        FONTTYPE(String name) {
            this.name = name;
        }
    }

    public enum FONTMUL { MUL_1, MUL_2, MUL_3, MUL_4 }

    public enum FOOT { F2, F5 }

    public enum RESPONSE_MODE { OFF, ON, BATCH }

    private static final Charset GB = Charset.forName("GB18030");
    private final Vector<Byte> command = new Vector<>();

    private void add(String line) {
        for (byte b : (line + "\r\n").getBytes(GB)) {
            command.add(b);
        }
    }

    public void addSize(int width, int height) {
        add("SIZE " + width + " mm," + height + " mm");
    }

    public void addGap(int gap) {
        add("GAP " + gap + " mm,0 mm");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        add("DIRECTION " + direction.ordinal() + "," + mirror.ordinal());
    }

    public void addReference(int x, int y) {
        add("REFERENCE " + x + "," + y);
    }

    public void addTear(EscCommand.ENABLE enable) {
        add("SET TEAR " + enable.name());
    }

    public void addLimitFeed(int length) {
        add("LIMITFEED " + length + " mm");
    }

    public void addCls() {
        add("CLS");
    }

    public void addQRCode(int x, int y, EEC level, int cellWidth, ROTATION rotation, String data) {
        add("QRCODE " + x + "," + y + "," + level.name().charAt(6) + "," + cellWidth + ",A," + rotation.degrees + ",\"" + data + "\"");
    }

    public void add1DBarcode(int x, int y, BARCODETYPE type, int height, READABEL readable, ROTATION rotation, String content) {
        add("BARCODE " + x + "," + y + ",\"" + type.name + "\"," + height + "," + readable.ordinal() + "," + rotation.degrees + ",2,2,\"" + content + "\"");
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScale, FONTMUL yScale, String text) {
        add("TEXT " + x + "," + y + ",\"" + font.name + "\"," + rotation.degrees + "," + (xScale.ordinal() + 1) + "," + (yScale.ordinal() + 1) + ",\"" + text + "\"");
    }

    public void addBar(int x, int y, int width, int height) {
        add("BAR " + x + "," + y + "," + width + "," + height);
    }

    public void addPrint(int sets, int copies) {
        add("PRINT " + sets + "," + copies);
    }

    public void addSound(int level, int interval) {
        add("SOUND " + level + "," + interval);
    }

    public void addCashdrwer(FOOT foot, int onTime, int offTime) {
        add("CASHDRAWER " + (foot == FOOT.F2 ? 0 : 1) + "," + onTime + "," + offTime);
    }

    public void addQueryPrinterStatus(RESPONSE_MODE mode) {
        // In this stub the query is written as the literal characters "<ESC>" followed by "!?",
        // but in TSPL "<ESC>" stands for the single escape byte 27.
        add("<ESC>!?" + (mode == RESPONSE_MODE.ON ? "" : " " + mode.name()));
    }

    public Vector<Byte> getCommand() {
        return command;
    }
}
