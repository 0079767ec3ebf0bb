package com.eldatix.common.service;

/**
 * @file Provider.java
 * @brief <p>服务提供者：每次 get 返回服务实例</p>
 */
public interface Provider<T> {
	/**
	 * ServiceRegistry calls this on every get, with no caching in between.
	 */
	T get();
}
