/*
 * Gson deserializer that accepts either an array of error objects or one bare object and always
 * returns a list. Each element goes through the context, so ErrorsResponse's SerializedName keys
 * still apply. A one-object input gives a one-entry list.
 */
package com.welvalor.somfy.entities.response;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ErrorsTypeAdapter implements JsonDeserializer<List<ErrorsResponse>> {

    @Override
    public List<ErrorsResponse> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        List<ErrorsResponse> list = new ArrayList<>();
        if (json.isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray()) {
                list.add((ErrorsResponse) context.deserialize(e, ErrorsResponse.class));
            }
        } else if (json.isJsonObject()) {
            list.add((ErrorsResponse) context.deserialize(json, ErrorsResponse.class));
        } else {
            // Any other element kind, such as a string or number, throws. The message names the
            // JsonElement subclass, not the value.
            throw new RuntimeException("Unexpected JSON type: " + json.getClass());
        }
        return list;
    }
}
