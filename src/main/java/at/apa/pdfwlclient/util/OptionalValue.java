package at.apa.pdfwlclient.util;

import java.util.NoSuchElementException;

/**
 * A container object which may or may not contain a non-null value. If a value is present,
 * isPresent() will return true and get() will return the value.
 */
public class OptionalValue<T> {
    /**
     * Null alone means empty; there is no separate flag, so of(null) and empty() behave
     * identically.
     */
    private T value;

    /**
     * Constructs an empty instance.
     */
    private OptionalValue() {
        this.value = null;
    }

    /**
     * Constructs an instance with the value present.
     */
    private OptionalValue(T value) {
        this.value = value;
    }

    /**
     * Returns an empty Optional instance.  No value is present for this Optional.
     *
     * API Note:
     * Though it may be tempting to do so, avoid testing if an object is empty by comparing with
     * == or !=. Instead, use isPresent().
     *
     * @return an empty Optional. No value is present for this Optional.
     */
    public static <T> OptionalValue<T> empty() {
        // Each call creates a new instance, so == never matches even between two empty values.
        return new OptionalValue<T>();
    }

    /**
     * Returns an Optional holding the specified value; a null value yields an empty Optional.
     *
     * @return an Optional holding the value
     */
    public static <T> OptionalValue<T> of(T value) {
        return new OptionalValue<T>(value);
    }

    /**
     * Return true if there is a value present, false otherwise.
     *
     * @return true if there is a value present, false otherwise
     */
    public boolean isPresent() {
        // This is the only emptiness test; get() throws NoSuchElementException when this is false.
        return value != null;
    }

    /**
     * If a value is present in this Optional, returns the value, otherwise throws NoSuchElementException.
     *
     * @return the non null value held by this Optional
     * @throws NoSuchElementException if there is no value present
     *
     * See: isPresent()
     */
    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }

        return value;
    }
}
