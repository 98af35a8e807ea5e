/*
 * Shared log tags and the channel id that DoHandle.send stamps on every broadcast.
 */
package com.mellerel.superutil;

public class Constant {

	public static final String CHANNEL_ID = "test";
	public static final String tagWarn = "mellerel_warn";
	public static final String tagError = "mellerel_error";
}
