/*
 * Empty final class with no declared members or state of any kind.
 */
package com.zenvavan.glocomgo;

public final class NoOpHolderJ {
}
