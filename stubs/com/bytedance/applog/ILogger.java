// Stand-in for the AppLog analytics SDK (com.bytedance.applog): the log sink.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
