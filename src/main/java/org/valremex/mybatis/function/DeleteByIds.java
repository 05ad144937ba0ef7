package org.valremex.mybatis.function;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Delete By Ids function
 */
@FunctionalInterface
public interface DeleteByIds<T> {
    /**
     * 根据主键List删除
     * @param ids ids
     * @return int
     */
    int deleteByIds(@Param("ids") List<T> ids);
}
