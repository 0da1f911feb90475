/*
 * Runtime field annotation that ORMModel reads by reflection to find a model's columns and their
 * names; only public fields are scanned.
 */
package com.fenmetec.ganji.friendship.hz_common_library.net.api.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ORMModel字段对应的列名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBColumn {
	String name();
}
