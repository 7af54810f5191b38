// Stand-in for DataFixerUpper's Codec, which no registry here serves: decode-only, from Gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

@FunctionalInterface
public interface Codec<A> {

    Codec<String> STRING = json -> {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) return json.getAsString();
        throw new IllegalArgumentException("Not a string: " + json);
    };

    Codec<Integer> INT = json -> {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) return json.getAsInt();
        throw new IllegalArgumentException("Not a number: " + json);
    };

    /**
     * Returns the value itself and signals failure by throwing, whereas DataFixerUpper's Codec
     * decodes through DynamicOps into a DataResult.
     */
    A decode(JsonElement json);

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return json -> {
            Map<K, V> map = new LinkedHashMap<>();
            for (var e : MapCodec.object(json).entrySet()) {
                map.put(keyCodec.decode(new JsonPrimitive(e.getKey())), valueCodec.field(e.getKey(), e.getValue()));
            }
            return map;
        };
    }

    default Codec<List<A>> listOf() {
        return json -> {
            if (!json.isJsonArray()) throw new IllegalArgumentException("Not a list: " + json);
            List<A> list = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) list.add(decode(e));
            return list;
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return obj -> {
            if (!obj.has(name)) throw new IllegalArgumentException("Missing field '" + name + "'");
            return field(name, obj.get(name));
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return obj -> obj.has(name) ? Optional.of(field(name, obj.get(name))) : Optional.empty();
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return obj -> optionalFieldOf(name).decode(obj).orElse(defaultValue);
    }

    /** Decodes the value of field {@code name}, naming the field in any error. */
    private A field(String name, JsonElement value) {
        try {
            return decode(value);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Field '" + name + "': " + e.getMessage(), e);
        }
    }
}
