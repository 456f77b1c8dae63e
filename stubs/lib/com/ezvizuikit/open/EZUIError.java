/*
 * Stand-in for the EZVIZ UIKit SDK's EZUIError (vendor SDK not served by any registry): why the
 * player could not play, as a code and a message.
 */
package com.ezvizuikit.open;

public class EZUIError {

    private final int errorCode;
    private final String errorString;

    public EZUIError(int errorCode, String errorString) {
        this.errorCode = errorCode;
        this.errorString = errorString;
    }
}
