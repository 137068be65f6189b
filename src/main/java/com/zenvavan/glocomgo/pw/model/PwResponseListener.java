/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package com.zenvavan.glocomgo.pw.model;

public interface PwResponseListener {
}
