package com.zenvavan.glocomgo.pw.events;

import pn.c_2;

public class ExtensionStatusEvent extends TypedEvent2 {

    @c_2("status")
    private String status;

    @c_2("extension")
    private String extension;


    public String getExtension() {
        return extension;
    }


    /**
     * Case-insensitive; null or any value other than "on" means off.
     */
    public boolean isOn() {
        return status != null && status.equalsIgnoreCase("on");
    }
}
