/*
 * Generic callback that takes no arguments and produces a value of type T each time call() runs.
 */
package cn.org.renvodex.mvp.model.globalerror;

public interface Supplier<T> {

    T call();
}
