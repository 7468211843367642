// Stand-in for the Pushwoosh push service SDK (com.pushwoosh): the callback that receives the
// outcome of a request to the push service.
package com.pushwoosh.function;

public interface Callback<T, E extends Exception> {

    void process(Result<T, E> result);
}
