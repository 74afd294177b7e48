package com.teldefen.android.dingdang.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 积分注解
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface ScoreField {
	/** 分值类型默认值. */
	int DEFAULT_TYPE = -1;
	
	/** 分数. */
	int score() default 0;
	
	/** 分值类型(积分来源). */
	int type() default DEFAULT_TYPE;
}
