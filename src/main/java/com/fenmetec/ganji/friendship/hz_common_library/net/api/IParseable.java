/*
 * Declares a single parse method that takes the plain response body text.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.api;

public interface IParseable {
	void parse(String plainBody);
}
