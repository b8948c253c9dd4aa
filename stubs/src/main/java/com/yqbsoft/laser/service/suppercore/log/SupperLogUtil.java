/* Stand-in for the laser framework's SupperLogUtil (not available here): logs through java.util.logging. */
package com.yqbsoft.laser.service.suppercore.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Error logs at WARNING; a Throwable argument becomes the record's exception, with the last one
 * winning.
 */
public class SupperLogUtil {

    private final Logger log;

    public SupperLogUtil(Class<?> clazz) {
        this.log = Logger.getLogger(clazz.getName());
    }

    public void error(Object code, Object... args) {
        write(Level.WARNING, code, args);
    }

    public void info(Object code, Object... args) {
        write(Level.INFO, code, args);
    }

    private void write(Level level, Object code, Object... args) {
        StringBuilder sb = new StringBuilder(String.valueOf(code));
        Throwable thrown = null;
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                thrown = (Throwable) arg;
            } else {
                sb.append(' ').append(arg);
            }
        }
        log.log(level, sb.toString(), thrown);
    }
}
