/*
 * Wraps one shared Gson whose only custom rule is how JSON becomes a String field. All other types
 * use Gson's defaults, and parse errors come back as null instead of exceptions.
 */
package com.mellario.video.framework.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * JSON 工具（Gson）。JSON 名与字段名一致；String 字段遇到对象或数组时保留其 JSON 文本
 */
public class JsonUtil {

    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(String.class, new TypeAdapter<String>() {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
                // Reads the whole nested value and serialises it again. For example, {"a":1} in a
                // String field becomes the text {"a":1}.
                return JsonParser.parseReader(in).toString();
            }
            // Numbers come back as their JSON text, so 3.50 stays "3.50". Booleans become "true"
            // or "false".
            return token == JsonToken.BOOLEAN ? String.valueOf(in.nextBoolean()) : in.nextString();
        }
    }).create();

    /**
     * 解析失败（空串、非 JSON、类型不符）返回 null
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJSON(Object object) {
        return GSON.toJson(object);
    }
}
