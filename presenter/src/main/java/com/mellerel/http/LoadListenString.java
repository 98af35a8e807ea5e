/*
 * Progress callbacks for one POST: start, the loaded body, or a failure text.
 */
package com.mellerel.http;

public interface LoadListenString {

	void start_load_string();

	void loaded_string(String string);

	void load_default_string(String string);
}
