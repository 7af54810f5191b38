// Stand-in for DataFixerUpper's MapCodec, which no registry here serves: decode-only, from a Gson JsonObject.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

@FunctionalInterface
public interface MapCodec<A> {

    A decode(JsonObject obj);

    default Codec<A> codec() {
        return json -> decode(object(json));
    }

    default MapCodec<A> fieldOf(String name) {
        return codec().fieldOf(name);
    }

    /** The getter would serve encoding, which this stand-in leaves to the stream codecs. */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this);
    }

    static JsonObject object(JsonElement json) {
        if (!json.isJsonObject()) throw new IllegalArgumentException("Not an object: " + json);
        return json.getAsJsonObject();
    }
}
