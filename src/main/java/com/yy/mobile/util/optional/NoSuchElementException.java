/*
 * Checked exception that only passes its message string up to Exception.
 */
package com.yy.mobile.util.optional;

public class NoSuchElementException extends Exception{
    public NoSuchElementException(String message){
        super(message);
    }
}
