/*
 * Supplies a map of key-value pairs for KvSourceMerger to combine.
 */
package com.eldatix.kv.combine;

import java.util.Map;

public interface KvSource {
  Map<String, String> getAll();
}
