/*
 * Registers a mapper interface with MyBatis, then builds one statement for each of its methods
 * through ModelSource. The SQL kind comes from a Select or Delete annotation or, for methods
 * declared in the function interfaces' package, from the method name.
 */
package org.valremex.mybatis.builder;

import java.lang.reflect.Method;

import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.session.Configuration;
import org.valremex.mybatis.annotation.Delete;
import org.valremex.mybatis.annotation.Select;
import org.valremex.mybatis.builder.source.ModelSource;
import org.valremex.mybatis.function.Save;

/**
 * Registers a mapper and adds the statements of its function and annotated methods.
 */
public class MapperBuilder {
    public static void addMapper(Configuration configuration, Class<?> mapper) {
        configuration.addMapper(mapper);
        for (Method method : mapper.getMethods()) {
            String name = method.getName();
            // True only for methods inherited from an interface in the same package as Save; the
            // mapper's own methods give false.
            boolean function = method.getDeclaringClass().getPackage() == Save.class.getPackage();
            // && binds before ||, so the name test applies only to function methods, and any find
            // or list name becomes SELECT.
            if (method.isAnnotationPresent(Select.class) || function && name.matches("find.*|list.*")) {
                new ModelSource(SqlCommandType.SELECT).addSource(configuration, mapper, method);
            } else if (method.isAnnotationPresent(Delete.class) || function && name.startsWith("delete")) {
                new ModelSource(SqlCommandType.DELETE).addSource(configuration, mapper, method);
            } else if (function) {
                // Remaining function methods: only the one named update gets UPDATE; all others,
                // such as save or batchMerge, become INSERT.
                new ModelSource(name.equals("update") ? SqlCommandType.UPDATE : SqlCommandType.INSERT)
                        .addSource(configuration, mapper, method);
            }
        }
    }
}
