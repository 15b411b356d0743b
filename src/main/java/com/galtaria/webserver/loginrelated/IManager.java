/*
 * Declares destory, the single teardown method that implementers provide.
 */
package com.galtaria.webserver.loginrelated;

public interface IManager {

	void destory();

}
