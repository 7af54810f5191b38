// Stand-in for DataFixerUpper's RecordCodecBuilder, which no registry here serves: decodes each field, then
// applies the constructor; an exception the constructor throws passes through.
package com.mojang.serialization.codecs;

import com.mojang.serialization.MapCodec;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    /**
     * Keeps only the decoder, whereas DataFixerUpper's builder also keeps the getter for encoding.
     */
    private final MapCodec<F> field;

    public RecordCodecBuilder(MapCodec<F> field) {
        this.field = field;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static final class Instance<O> {
        /**
         * Only two- and seven-field groups exist here, whereas DataFixerUpper offers one to
         * sixteen fields.
         */
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(a.field, b.field);
        }

        public <A, B, C, D, E, F, G> P7<O, A, B, C, D, E, F, G> group(RecordCodecBuilder<O, A> a,
                RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g) {
            return new P7<>(a.field, b.field, c.field, d.field, e.field, f.field, g.field);
        }
    }

    public record P2<O, A, B>(MapCodec<A> a, MapCodec<B> b) {
        public MapCodec<O> apply(Instance<O> instance, BiFunction<A, B, O> function) {
            return obj -> function.apply(a.decode(obj), b.decode(obj));
        }
    }

    public record P7<O, A, B, C, D, E, F, G>(MapCodec<A> a, MapCodec<B> b, MapCodec<C> c, MapCodec<D> d,
                                             MapCodec<E> e, MapCodec<F> f, MapCodec<G> g) {
        public MapCodec<O> apply(Instance<O> instance, Function7<A, B, C, D, E, F, G, O> function) {
            return obj -> function.apply(a.decode(obj), b.decode(obj), c.decode(obj), d.decode(obj),
                    e.decode(obj), f.decode(obj), g.decode(obj));
        }
    }

    @FunctionalInterface
    public interface Function7<A, B, C, D, E, F, G, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g);
    }
}
