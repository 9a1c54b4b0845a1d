/*
 * Checked exception type with an optional detail message; it adds no fields.
 */
package com.netease.uu.pay.gpay;

public class Base64DecoderException extends Exception {
    public Base64DecoderException() {
	}

    public Base64DecoderException(String s) {
        super(s);
    }
}
