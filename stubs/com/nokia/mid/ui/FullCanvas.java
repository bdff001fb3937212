package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the Nokia UI API's FullCanvas (a device API that no package registry serves): a
 * plain Canvas. Unlike the device's class it accepts Commands and keeps the soft-key bar, since
 * the game puts its soft keys on the canvas as Commands and a full-screen canvas would hide them
 * from the soft keys.
 */
public abstract class FullCanvas extends Canvas {
}
