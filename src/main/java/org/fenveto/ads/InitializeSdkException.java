package org.fenveto.ads;

public class InitializeSdkException extends Exception {
    public InitializeSdkException(String message) {
        super(message);
    }
}
