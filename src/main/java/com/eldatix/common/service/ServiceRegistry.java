/*
 * Process-wide registry that maps an interface type to one Provider; a later register for the same
 * type replaces the earlier provider.
 */
package com.eldatix.common.service;

import java.util.HashMap;
import java.util.Map;

/**
 * @file ServiceRegistry.java
 * @brief <p>服务登记表：按接口类型保存提供者；未登记的服务取出为 null</p>
 */
public class ServiceRegistry {

	private static final ServiceRegistry instance = new ServiceRegistry();

	private final Map<Class<?>, Provider<?>> providers = new HashMap<Class<?>, Provider<?>>();

	public static ServiceRegistry getInstance() {
		return instance;
	}

	public synchronized <T> void register(Class<T> type, Provider<? extends T> provider) {
		providers.put(type, provider);
	}

	public synchronized <T> T get(Class<T> type) {
		Provider<?> provider = providers.get(type);
		// The provider is asked on every call, while the registry lock is held; cast checks the
		// instance against the requested type.
		return (provider == null) ? null : type.cast(provider.get());
	}

}
