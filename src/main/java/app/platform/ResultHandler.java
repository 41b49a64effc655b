/*
 * Abstract callback that receives a single result of type T through accept.
 */
package app.platform;

public abstract class ResultHandler<T> {

	public abstract void accept(T result);

}
