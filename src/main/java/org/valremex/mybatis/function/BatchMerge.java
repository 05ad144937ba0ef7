package org.valremex.mybatis.function;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Batch Merge function
 */
@FunctionalInterface
public interface BatchMerge<T>{
    /**
     * 批量合并
     *
     * @param list 存储对象
     * @return 成功数
     */
    int batchMerge(@Param("list") List<T> list);
}
