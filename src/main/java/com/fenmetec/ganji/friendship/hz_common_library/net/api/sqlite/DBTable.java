/*
 * Runtime class annotation naming the table that ORMModel uses for a model; tableName needs it
 * present on the class.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.api.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ORMModel子类对应的表名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DBTable {
	String name();
}
