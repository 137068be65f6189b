/*
 * Declares an empty final class with no fields or methods.
 */
package com.talbefen;

public final class EmptyStubGamma { }
