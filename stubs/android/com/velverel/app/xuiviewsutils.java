// Stand-in for the XUI Views library's utilities: the modules only declare it; no member is called.
package com.velverel.app;

public class xuiviewsutils {
}
