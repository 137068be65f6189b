package events

/**
 * The file server answered that a message's file is gone (HTTP 410); id is the message id.
 */
data class RemovedFromServerEvent(val id: String?)
