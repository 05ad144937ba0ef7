package org.valremex.mybatis.function;

import org.apache.ibatis.annotations.Param;

/**
 * Find By Id function
 */
@FunctionalInterface
public interface FindById<T, I> {

    /**
     * 根据ID查询
     * @param id 主键
     * @return T
     */
    T findById(@Param("id") I id);
}
