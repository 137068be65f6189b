/*
 * An empty final class with no fields or methods.
 */
package com.zenvavan.glocomgo.pwcommand;

public final class AllCertificatesAllowedEvent {}
