// Stand-in for the A/B-test SDK's logging interface, which can't be had: the calls that the SDK
// makes on the logger it is given.
package com.yy.abtest;

public interface IYYABTestLog {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable throwable);
}
