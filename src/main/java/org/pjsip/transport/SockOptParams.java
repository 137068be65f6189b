package org.pjsip.transport;

/**
 * Socket options applied to a transport's sockets (pj_sockopt_params). None are set by the app, so
 * the list that native code reads is empty.
 */
public class SockOptParams {

    @Override
    public String toString() {
        return "SockOptParams{}";
    }
}
