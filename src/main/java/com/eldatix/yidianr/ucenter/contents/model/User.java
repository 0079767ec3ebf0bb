/*
 * Serializable model holding one public string field, uname, and no behavior.
 */
package com.eldatix.yidianr.ucenter.contents.model;

import java.io.Serializable;

public class User implements Serializable {
    public String uname;
}
