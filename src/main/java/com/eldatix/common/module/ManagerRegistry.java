/*
 * Process-wide registry that keeps, for each interface type, a list of module objects in the order
 * they were registered; register appends, so registering the same module twice lists it twice.
 */
package com.eldatix.common.module;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @file ManagerRegistry.java
 * @brief <p>模块登记表：按接口类型保存各模块实例，按登记顺序取出</p>
 */
public class ManagerRegistry {

	private static final ManagerRegistry instance = new ManagerRegistry();

	private final Map<Class<?>, List<Object>> modules = new HashMap<Class<?>, List<Object>>();

	public static ManagerRegistry getInstance() {
		return instance;
	}

	public synchronized <T> void register(Class<T> type, T module) {
		List<Object> list = modules.get(type);
		if (list == null) {
			list = new ArrayList<Object>();
			modules.put(type, list);
		}
		list.add(module);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> getModules(Class<T> type) {
		// A new list is built on each call, so callers may change it without touching the
		// registry; an unknown type gives an empty list.
		List<T> result = new ArrayList<T>();
		List<Object> list = modules.get(type);
		if (list != null) {
			for (Object module : list) {
				result.add((T) module);
			}
		}
		return result;
	}

}
