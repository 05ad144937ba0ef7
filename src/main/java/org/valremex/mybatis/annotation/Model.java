package org.valremex.mybatis.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 模型类注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Model {
    /**
     * 模型对应的表名
     * @return String
     */
    String table();

    /**
     * 模型非数据库字段
     */
    String[] excludeFields() default {};
}
