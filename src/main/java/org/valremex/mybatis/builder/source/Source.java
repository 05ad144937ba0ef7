/*
 * Contract for adding one mapper method's source to a MyBatis Configuration and naming its SQL
 * command type.
 */
package org.valremex.mybatis.builder.source;

import java.lang.reflect.Method;

import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.session.Configuration;

public interface Source {
    void addSource(Configuration configuration, Class<?> mapper, Method method);

    SqlCommandType getType();
}
