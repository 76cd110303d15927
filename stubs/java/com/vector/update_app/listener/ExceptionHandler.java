// Stand-in for the update_app library (com.vector.update_app): told of an error during the check.
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
