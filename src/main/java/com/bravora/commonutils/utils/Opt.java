/*
 * Wraps one possibly null reference, in the manner of java.util.Optional, with its own Function
 * and Consumer types. Every empty instance is the one shared EMPTY object. map keeps emptiness: an
 * empty Opt never calls the mapper, and a mapper returning null gives empty.
 */
package com.bravora.commonutils.utils;

/**
 * A value that may be absent, with the few steps the screens chain on it.
 */
public final class Opt<T> {

    public interface Function<T, R> {
        R apply(T value);
    }

    public interface Consumer<T> {
        void accept(T value);
    }

    /**
     * Holds no value, so handing it out as any Opt<T> never yields a value of the wrong type.
     */
    private static final Opt<?> EMPTY = new Opt<>(null);

    private final T value;

    private Opt(T value) {
        this.value = value;
    }

    /**
     * The value must not be null.
     */
    public static <T> Opt<T> of(T value) {
        if (value == null) {
            // Fails at once instead of making an empty Opt.
            throw new NullPointerException();
        }
        return new Opt<>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> Opt<T> ofNullable(T value) {
        return value == null ? (Opt<T>) EMPTY : new Opt<>(value);
    }

    public <R> Opt<R> map(Function<? super T, ? extends R> mapper) {
        // For example, ofNullable("a").map(s -> null) gives the empty Opt, and the mapper is never
        // called on an empty one.
        return value == null ? ofNullable(null) : ofNullable(mapper.apply(value));
    }

    /**
     * The value; fails when there is none.
     */
    public T get() {
        if (value == null) {
            throw new java.util.NoSuchElementException("No value present");
        }
        return value;
    }

    public T orElse(T other) {
        // other may itself be null and is then returned as is.
        return value != null ? value : other;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }
}
