// Stand-in for the phone maker's FullCanvas, which no registry serves: a Canvas that covers the
// whole screen, here through MIDP 2 full-screen mode.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
