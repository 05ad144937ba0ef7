package org.valremex.mybatis.function;

import org.apache.ibatis.annotations.Param;

/**
 * Delete By Id function
 */
@FunctionalInterface
public interface DeleteById<T> {
    /**
     * 根据主键删除
     * @param id 主键
     * @return int
     */
    int deleteById(@Param("id") T id);
}
