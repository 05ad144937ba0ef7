package org.valremex.mybatis.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * DELETE类型接口方法语句注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Delete {
    /**
     * 方法参数字段与数据库映射where字段，value格式 {param1:field1,param2:field2}
     * @return string
     */
    String where();

    /**
     * 数组，list参数所对应的数据库in字段
     * @return string
     */
    String in() default "";
}
