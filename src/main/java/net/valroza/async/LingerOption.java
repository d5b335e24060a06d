/*
 * A mutable pair of an on/off flag and a count of seconds, read and changed through getters and
 * setters; nothing here checks the seconds, so zero or negative values are kept as given.
 */
package net.valroza.async;

/**
 * The linger setting of a socket: whether close waits for unsent data, and for how many seconds.
 */
public class LingerOption {
    private boolean enabled;
    private int seconds;

    public LingerOption(boolean enabled, int seconds) {
        this.enabled = enabled;
        this.seconds = seconds;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSeconds() {
        return this.seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
