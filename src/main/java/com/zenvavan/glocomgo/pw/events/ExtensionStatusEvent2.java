/*
 * Reports whether an extension's status is on, as a TypedEvent2 that Gson fills with an extension
 * string and a status string.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.annotations.SerializedName;

public class ExtensionStatusEvent2 extends TypedEvent2 {
  @SerializedName(value = "extension")
  private String extension;
  
  @SerializedName(value = "status")
  private String status;
  
  public String getExtension() {
    return this.extension;
  }
  
  public boolean isOn() {
    String status = this.status;
    boolean on;
    // The match ignores case, so ON or On count as on, while a null status or any other text gives
    // false.
    if (status != null && status.equalsIgnoreCase("on")) {
      on = true;
    } else {
      on = false;
    }
    
    return on;
  }

}
