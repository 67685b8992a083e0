// Stand-in for Vimeo networking (com.vimeo.networking.logging.LogProvider): the interface the app implements.
package com.vimeo.networking.logging;

public interface LogProvider {

    void e(String error);

    void e(String error, Exception exception);

    void d(String debug);

    void v(String verbose);
}
