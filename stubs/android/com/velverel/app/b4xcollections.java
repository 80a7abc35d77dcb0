// Stand-in for the B4XCollections library: the modules only declare it; no member is called.
package com.velverel.app;

public class b4xcollections {
}
