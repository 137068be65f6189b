package com.zenvavan.glocomgo.ui.chat;

/**
 * A file picked or shared for sending in chat, as FileUtils reads it from a content uri: the
 * LocalFileInfo that the message stores, under the name the pickers and workers use.
 */
public class Attachment extends LocalFileInfo {

    public Attachment(String fullPath, String contentType, String fileName, long fileSize) {
        super(fullPath, contentType, fileName, fileSize);
    }
}
