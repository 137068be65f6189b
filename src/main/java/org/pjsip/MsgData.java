/*
 * Mutable bundle of extra message content: body text, content type, target URI and a list of
 * headers, passed as msgData to the Pjsua call-hold methods.
 */
package org.pjsip;

import java.util.ArrayList;

public class MsgData {

    private String messageBody;
    private String contentType;
    private String targetUri;
    /**
     * Starts as an empty list, and getHeaders returns that same list, so callers add headers in
     * place; setHeaders replaces it, null included.
     */
    private ArrayList<Header> headers = new ArrayList<>();

    public String getContentType() {
        return contentType;
    }

    public ArrayList<Header> getHeaders() {
        return headers;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public String getTargetUri(){
        return targetUri;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setHeaders(ArrayList<Header> headers) {
        this.headers = headers;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public void setTargetUri(String targetUri){
        this.targetUri = targetUri;
    }
}
