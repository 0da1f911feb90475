/*
 * Holds the login name and password that LoginManage saves and reads.
 */
package com.fenmetec.ganji.friendship.hz_common_library.model;

public class LoginInfo {
	/**
	 * phone number
	 */
	public String loginName;
	/**
	 * password
	 */
	public String loginPassword;
}
