package com.norvilor.helper;

import com.belrefen.logging.Logger2;

/**
 * The app's log; writes through Logger2.
 */
public class Logger {

    public static void info(String msg) {
        Logger2.info(msg);
    }
}
