/*
 * Chooses the concrete fetched-message class from the JSON "type" string and hands the same
 * element back to Gson's context to fill that class.
 */
package com.zenvavan.glocomgo.pw.model;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

/**
 * Class to custom deserialize of {@link BaseFetchedChatMessage} based on message type.
 */
public class ChatFetchedMessageTypeModelDeserializer implements JsonDeserializer<BaseFetchedChatMessage> {
    @Override
    public BaseFetchedChatMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        BaseFetchedChatMessage fetchedMessage = null;
        // Expects each element to be a JSON object that has a string "type" member.
        String type = json.getAsJsonObject().get("type").getAsString();

        if ("text".equals(type)) {
            fetchedMessage = context.deserialize(json, TextFetchedChatMessage.class);
        } else if ("event".equals(type)) {
            fetchedMessage = context.deserialize(json, EventFetchedChatMessage.class);
        } else if ("file".equals(type)) {
            fetchedMessage = context.deserialize(json, FileFetchedChatMessage.class);
        }

        // Any type other than "text", "event" or "file" leaves fetchedMessage null, so the caller
        // gets null for that element.
        return fetchedMessage;
    }
}
