package com.zenvavan.glocomgo.ui.chat;

/**
 * What the chat screen's attachment menu asks its activity for: the media picker, the camera and
 * the document picker.
 */
public interface ChatViewCallback {
    void openMediaPicker(String mediaScreenTitle);
    void openCamera();
    void openDocumentPicker();
}
