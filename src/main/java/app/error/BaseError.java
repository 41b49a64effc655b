/*
 * Error base type whose handle method body is empty, so it does nothing unless overridden.
 */
package app.error;

import app.platform.DisplayNamed;

public class BaseError {

    public void handle(DisplayNamed displayNamed) {

    }
}
