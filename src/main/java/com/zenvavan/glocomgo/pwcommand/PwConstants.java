/*
 * Connection states used by PwConnection, numbered in lifecycle order so isAtLeastState() can
 * compare them with >=.
 */
package com.zenvavan.glocomgo.pwcommand;

public final class PwConstants {

    public static final int DISCONNECTED    = 0;
    public static final int CONNECTING      = 1;
    public static final int CONNECTED       = 2;
    public static final int AUTHING         = 3;
    public static final int AUTHED          = 4;
    public static final int INITIALIZING    = 5;
    public static final int INITIALIZED     = 6;

}
