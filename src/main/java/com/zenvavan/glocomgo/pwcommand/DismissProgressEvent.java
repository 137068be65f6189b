package com.zenvavan.glocomgo.pwcommand;

/**
 * Asks the login screen to close its progress dialog.
 */
public final class DismissProgressEvent {}
