package com.zenvavan.glocomgo.pw.model;

/**
 * A class to store the conferences response.
 */
public class ConferencesResponse extends PwResponse {
}
