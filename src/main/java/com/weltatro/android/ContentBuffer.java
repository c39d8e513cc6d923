/*
 * Abstract holder pairing a public byte array with a public int length; nothing here sets either
 * one or ties them together.
 */
package com.weltatro.android;

abstract class ContentBuffer {
    public byte[] data;
    public int length;

}
