/*
 * Base checked exception that the app's own exception types extend.
 */
package cn.org.renvodex.exception;

public class CustomException extends Exception {
    public CustomException() {
        super();
    }
}
