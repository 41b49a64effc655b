/*
 * Generic one-way conversion from a value of type F to type T.
 */
package app.proto;

public interface Converter<F, T> {

    T convert(F from);

}
