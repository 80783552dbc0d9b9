/*
 * A checked exception that adds no message or fields of its own.
 */
package org.fenveto.ads;

public class InitializeSdkException extends Exception {
}
