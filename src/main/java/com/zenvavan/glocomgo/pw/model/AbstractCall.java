package com.zenvavan.glocomgo.pw.model;

/**
 * A super (abstract) class for {@link Call}, {@link CallHeader} and {@link Conference}.
 */
public abstract class AbstractCall {
}
