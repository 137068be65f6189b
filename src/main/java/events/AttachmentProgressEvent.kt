package events

/**
 * Posted on the EventBus when the transfer progress of an old-schema MMS slide changes. [progress]
 * carries the slide id as a decimal string, the key the old message adapter looks the row up by.
 */
class AttachmentProgressEvent(val progress: String)
