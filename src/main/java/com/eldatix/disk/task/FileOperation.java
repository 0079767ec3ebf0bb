package com.eldatix.disk.task;

/**
 * 文件操作枚举
 */
public enum FileOperation {
    READ, //读取文件
    WRITE, //写入文件
    WRITE_FORCE, //强制写入文件
    APPEND, //追加文件
    APPEND_MORE, //批量追加文件
    DELETE, //删除文件
    DELETE_FILES, //批量删除文件
    INFO, //文件信息
    RENAME, //重命名
    CUSTOM //自定义回调
}
