/*
 * Checked exception with no message or cause, since only the implicit no-argument constructor
 * exists.
 */
package com.netease.uu.gp.pay.gpay;

public class Base64DecoderException
extends Exception {
}
