package com.zenvavan.glocomgo.pwcommand;

/**
 * Posted when the PBX socket's certificate chain or host name is not trusted; the login screen
 * then asks whether to allow all certificates.
 */
public final class CertificateErrorEvent {}
