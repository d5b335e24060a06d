/*
 * Holds one static int mode, read through getMode; the class has no setter and cannot be
 * instantiated.
 */
package app.forms;

/**
 * Licensing mode of the running library: 2 means licensed. No licence key is ever loaded in this
 * build, so the mode stays 0 (evaluation): pages get the evaluation stamp and collections keep
 * the four-item limit.
 */
final class RuntimeEnv {

    /**
     * Volatile, so every thread reads the latest value.
     */
    private static volatile int mode = 0;

    private RuntimeEnv() {
    }

    static int getMode() {
        return mode;
    }
}
