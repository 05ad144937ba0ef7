package org.valremex.mybatis.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 保留数据库空值字段注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Hold {
    /**
     * 标记prefix过滤
     * @return string
     */
    String prefix() default "";

    /**
     * 排除保留字段
     * @return string[]
     */
    String[] excludeFields() default {};
}
