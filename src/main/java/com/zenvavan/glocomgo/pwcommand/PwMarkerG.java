/*
 * An empty class with no fields or methods that other classes may extend.
 */
package com.zenvavan.glocomgo.pwcommand;

public class PwMarkerG {}
