/* Stand-in for the laser framework's SupperApiException (not available here). */
package com.yqbsoft.laser.service.suppercore;

public class SupperApiException extends RuntimeException {

    public SupperApiException(String message) {
        super(message);
    }
}
