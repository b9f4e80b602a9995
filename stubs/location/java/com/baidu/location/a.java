// Stand-in for the location SDK (com.baidu.location) as the app calls it; not the SDK's code.
package com.baidu.location;

/**
 * Service mode of the location client. Immediat: one fix per request.
 */
public enum a {
	Immediat
}
