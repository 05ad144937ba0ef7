package org.valremex.mybatis.function;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Batch Save function
 */
@FunctionalInterface
public interface BatchSave<T> {
    /**
     * 批量save
     * @param list list
     * @return int
     */
    int batchSave(@Param("list") List<T> list);
}
