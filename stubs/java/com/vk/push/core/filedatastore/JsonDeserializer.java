package com.vk.push.core.filedatastore;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the VK push SDK's file data store reader type (not served by any registry): only the member called. */
public interface JsonDeserializer<T> {
    T fromJson(JSONObject json) throws JSONException;
}
