// Stand-in for the phone maker's tone device, which no registry serves and which is not rebuilt
// here: it takes the melody it is given and sounds nothing. Stopping tells the listener event 1,
// the melody has stopped.
package com.nokia.mid.sound;

public class Sound {
    private SoundListener listener;

    public Sound(byte[] data, int type) {
    }

    public void init(byte[] data, int type) {
    }

    public void play(int loop) {
    }

    public void stop() {
        if (listener != null) {
            listener.soundStateChanged(this, 1);
        }
    }

    public void setSoundListener(SoundListener listener) {
        this.listener = listener;
    }
}
