package com.evrabex.wisecloudurl.apicalls.utility;

/**
 * Thrown by WiSeCloudNetworkRequest's setters for a value they refuse. Unchecked.
 */
public class WiSeCloudIllegalArgumentException extends IllegalArgumentException {

    public WiSeCloudIllegalArgumentException(String message) {
        super(message);
    }
}
