package com.zenvavan.glocomgo.pw.model;

/**
 * Class for calls header on call list.
 */
public class CallHeader extends AbstractCall {
}
