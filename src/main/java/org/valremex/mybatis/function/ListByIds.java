package org.valremex.mybatis.function;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * List By Ids function
 */
@FunctionalInterface
public interface ListByIds<T, I> {

    /**
     * 根据主键集合查询
     * @param ids ids
     * @return T list
     */
    List<T> findByIds(@Param("ids") List<I> ids);
}
