/*
 * Starts the program by handing its command-line arguments unchanged to Launcher.main.
 */
package com.welvizo.launcher;

import app.Launcher;

public final class MainWrapper {
    public static void main(String[] args) {
        Launcher.main(args);
    }
}
