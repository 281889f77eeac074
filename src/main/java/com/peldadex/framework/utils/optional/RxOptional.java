package com.peldadex.framework.utils.optional;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * Optional-style wrapper over an Observable expected to emit zero or one item; every accessor
 * blocks until the source completes.
 */
public class RxOptional<T> {

    Observable<T> obs;

    public RxOptional(Observable<T> obs) {
        this.obs = obs;
    }

    /**
     * Returns an {@code Optional} with the specified non-null value.
     *
     * @param value value to represent in the {@code Optional}
     * @return An {@code Optional} with the non-null value
     * @throws NullPointerException if value is null
     */
    public static <T> RxOptional<T> of(T value) {
        if(value == null) throw new NullPointerException();
        return new RxOptional<T>(Observable.just(value));
    }

    /**
     * Returns an {@code Optional} representing the specified value, which may be null.
     *
     * @param value value to represent in the {@code Optional}
     * @return An {@code Optional} representing the specified value, which may be null
     */
    public static <T> RxOptional<T>  ofNullable(T value) {
        return (value == null) ? empty() : new RxOptional<T> (Observable.just(value));
    }

    /**
     * Returns an empty {@code RxOptional} instance.
     *
     * @return An empty {@code RxOptional}
     */
    public static <T> RxOptional<T>  empty() {
        return new RxOptional<T> (Observable.<T>empty());
    }

    /**
     * If a value is present in this {@code RxOptional}, returns {@code true}, otherwise {@code false}.
     *
     * @return {@code true} if there is a value present, otherwise {@code false}
     */
    public boolean isPresent() {
        // Blocks until the source completes, which matters when obs is asynchronous.
        return !obs.isEmpty().toBlocking().single();
    }

    /**
     * If a value is present in this {@code RxOptional}, returns the value,
     * otherwise throws {@code NoSuchElementException}.
     *
     * @return The non-null value held by this {@code RxOptional}
     * @throws java.util.NoSuchElementException if there is no value present
     *
     */
    public T get() {
        // single() throws NoSuchElementException on an empty source and IllegalArgumentException
        // when more than one item is emitted.
        return obs.toBlocking().single();
    }

    /**
     * Return the value if present, the other otherwise.
     * @param other the value to return if empty
     * @return the value if present, the other otherwise
     */
    public T orElse(T other) {
        return obs.defaultIfEmpty(other).toBlocking().single();
    }

    public T orElseCall(Func0<? extends T> other) {
        // Subscribes twice, once in isPresent and once in get, so a cold source runs twice.
        return isPresent() ? get() : other.call();
    }

    public <X extends Throwable> T orElseThrow(Func0<? extends X> other) throws X {
        if(!isPresent())
            throw other.call();
        else
            return get();
    }

    public RxOptional<T> filter(final Func1<? super T, Boolean> predicate) {
        requireNonNull(predicate);
        // A value rejected by the predicate becomes null, and ofNullable then turns that into an
        // empty result.
        return RxOptional.ofNullable(obs.filter(new Func1<T, Boolean>() {
            @Override
            public Boolean call(T t) {
                return predicate.call(t);
            }
        }).toBlocking().singleOrDefault(null));
    }

    public <U> RxOptional<U> map(final Func1<? super T, ? extends U> mapper) {
        requireNonNull(mapper);
        // A mapper that returns null yields an empty result, not an error.
        return RxOptional.ofNullable(obs.map(new Func1<T, U>() {
            @Override
            public U call(T t) {
                return mapper.call(t);
            }
        }).toBlocking().singleOrDefault(null));
    }

    public <U> RxOptional<U> flatMap(final Func1<? super T, RxOptional<U>> mapper) {
        requireNonNull(mapper);
        return obs.flatMap(new Func1<T, Observable<RxOptional<U>>>() {
            @Override
            public Observable<RxOptional<U>> call(T t) {
                // The mapper must return a non-null RxOptional, or a NullPointerException is
                // raised.
                return Observable.just(requireNonNull(mapper.call(t)));
            }
        }).toBlocking().singleOrDefault(RxOptional.<U>empty());
    }

    public static <T> T requireNonNull(T obj) {
        if(obj == null)
            throw new NullPointerException();
        return obj;
    }
}
