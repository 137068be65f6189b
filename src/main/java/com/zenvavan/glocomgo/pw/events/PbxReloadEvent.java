/*
 * A marker event with no fields, where only the type carries meaning.
 */
package com.zenvavan.glocomgo.pw.events;

public class PbxReloadEvent {
  public PbxReloadEvent() {
  }

  @Override
  public String toString() {
    return "PBXReloadEvent{" + '}';
  }
}
