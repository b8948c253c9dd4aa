/* Stand-in for the laser framework's ApiException (not available here). */
package com.yqbsoft.laser.service.esb.core;

public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
}
