// Stand-in for the phone maker's DirectGraphics, which no registry serves: only the mirrored image
// drawing that GameScreen calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
    int FLIP_HORIZONTAL = 8192;

    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
