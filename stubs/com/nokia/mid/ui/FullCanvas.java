package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the Nokia UI API's FullCanvas (a device API that no package registry serves): a
 * Canvas that takes the whole screen. Unlike the device's class it accepts Commands, since the
 * game puts its soft keys on the canvas as Commands.
 */
public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
