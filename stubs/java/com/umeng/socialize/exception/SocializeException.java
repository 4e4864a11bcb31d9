// Stand-in for Umeng's SocializeException.
package com.umeng.socialize.exception;
public class SocializeException extends Exception {
    public SocializeException(String message) { super(message); }
}
