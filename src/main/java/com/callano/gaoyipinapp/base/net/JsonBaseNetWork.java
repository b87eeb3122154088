/*
 * Declares an empty class with no fields or methods.
 */
package com.callano.gaoyipinapp.base.net;

public class JsonBaseNetWork {
}
