/*
 * Holds the single role_type string that DoHandle.setData puts into its broadcast JSON.
 */
package com.mellerel.common.bean;

public class GameInfor {

	private String role_type;

	public String getRole_type() {
		return role_type;
	}

	public void setRole_type(String role_type) {
		this.role_type = role_type;
	}
}
