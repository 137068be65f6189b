/*
 * Declares an empty final class with no members.
 */
package com.zenvavan.glocomgo.pwcommand;

public final class PwConstants2 {
}
