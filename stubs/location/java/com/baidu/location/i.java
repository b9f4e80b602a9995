// Stand-in for the location SDK (com.baidu.location) as the app calls it; not the SDK's code.
package com.baidu.location;

/**
 * Receives each location reply as JSON text:
 * {"content":{"point":{"x":lon,"y":lat},"radius":metres,"addr":{"detail":address}}}.
 */
public interface i {
	void a(String json);
}
